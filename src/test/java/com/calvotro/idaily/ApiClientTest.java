/*
 * Feeds NewsResponseCallback a server error and a successful reply whose body is HTML rather than
 * JSON. It then checks that no MessageNews reached the base class's subscriber and that no
 * timeline JSON was stored in the database.
 */
package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvotro.idaily.models.RealmNewsTL;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Response;

public class ApiClientTest extends AppTestBase {

    /** An error reply or a garbled page posts nothing and caches nothing. */
    @Test
    public void errorOrGarbledReplyPostsNothing() {
        NewsResponseCallback callback = new NewsResponseCallback(ApiClient.getInstance(app), new Gson());
        callback.onResponse(null, Response.error(500, ResponseBody.create(null, "[]")));
        callback.onResponse(null, Response.success(ResponseBody.create(null, "<html>busy</html>")));
        // Waits for any request the callback may have started to end, and for its replies to run,
        // before checking.
        settle();
        assertEquals(0, posted.size());
        assertNull(RealmNewsTL.findJson(RealmInstance.getDefaultInstance()));
    }
}
