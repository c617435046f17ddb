package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertNull;

import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.models.RealmNewsTL;
import com.calvotro.server.StubServer;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Response;

public class ApiClientTest extends AppTestBase {

    /**
     * The timeline's page comes from the server, parsed, cached and posted; the next call posts the
     * cache first, and with the server gone its request posts nothing more.
     */
    @Test
    public void newsPageIsPostedAndCachedThenReadFirst() {
        ApiClient api = ApiClient.getInstance(app);
        api.requestWorldDataList(null, true);
        waitFor(() -> !posted.isEmpty());
        List<NewsModel> page = posted.get(0).getNewsList();
        assertEquals(10, page.size());
        assertEquals("Northern lights over Iceland", page.get(0).getTitle());
        assertEquals(StubServer.baseUrl() + "/img/1001.png", page.get(0).getCover_landscape());
        assertEquals(3, page.get(4).getAlbum().size());
        assertEquals("6", page.get(5).getCat());

        StubServer.stop();
        api.requestWorldDataList(null, true);
        assertEquals(2, posted.size());
        assertEquals(page.get(9).getTitle(), posted.get(1).getNewsList().get(9).getTitle());
        settle();
        assertEquals(2, posted.size());
    }

    /** An error reply or a garbled page posts nothing and caches nothing. */
    @Test
    public void errorOrGarbledReplyPostsNothing() {
        NewsResponseCallback callback = new NewsResponseCallback(ApiClient.getInstance(app), new Gson());
        callback.onResponse(null, Response.error(500, ResponseBody.create(null, "[]")));
        callback.onResponse(null, Response.success(ResponseBody.create(null, "<html>busy</html>")));
        settle();
        assertEquals(0, posted.size());
        assertNull(RealmNewsTL.findAll(RealmInstance.getDefaultInstance()));
    }
}
