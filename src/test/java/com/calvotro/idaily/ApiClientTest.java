package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calvotro.idaily.models.MessageNews;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.server.StubServer;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    final BlockingQueue<MessageNews> posted = new LinkedBlockingQueue<>();
    ApiClient api;

    @Subscribe
    public void onNews(MessageNews message) {
        posted.add(message);
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RealmInstance.init(app);
        // The client is a process-wide singleton: point it at this test's app and Realm.
        api = ApiClient.getInstance(app).setContext(app);
        api.cacheKey = RealmInstance.getDefaultInstance();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        StubServer.stop();
    }

    /**
     * The timeline's page comes from the server, parsed, cached and posted; the next call posts the
     * cache first, and with the server gone its request posts nothing more.
     */
    @Test
    public void newsPageIsPostedAndCachedThenReadFirst() throws Exception {
        StubServer.start();
        api.requestWorldDataList(null, true);
        List<NewsModel> page = next().getNewsList();
        assertEquals(10, page.size());
        assertEquals("Northern lights over Iceland", page.get(0).getTitle());
        assertEquals(StubServer.baseUrl() + "/img/1001.png", page.get(0).getCover_landscape());
        assertEquals(3, page.get(4).getAlbum().size());
        assertEquals("6", page.get(5).getCat());

        StubServer.stop();
        api.requestWorldDataList(null, true);
        assertEquals(page.get(9).getTitle(), posted.poll().getNewsList().get(9).getTitle());
        while (api.client.dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(posted.poll());
    }

    MessageNews next() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            MessageNews message = posted.poll(10, TimeUnit.MILLISECONDS);
            if (message != null) {
                return message;
            }
        }
        throw new AssertionError("no MessageNews posted");
    }
}
