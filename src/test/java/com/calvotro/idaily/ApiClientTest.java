package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;

import com.calvotro.idaily.models.NewsModel;
import com.calvotro.server.StubServer;

import java.util.List;

import org.junit.Test;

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
}
