package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotro.clover_app.models.CSMessageUpdateInfo;
import com.calvotro.idaily.models.MessageTextSizeChanged;
import com.calvotro.idaily.ui.activity.MoreActivity;
import com.calvotro.idaily.ui.activity.SettingActivity;
import com.calvotro.idaily.ui.activity.SignUpActivity;
import com.calvotro.server.AppArea;
import com.calvotro.server.StubServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreSettingsTest {

    Application app;
    MoreActivity more;
    final BlockingQueue<Object> posted = new LinkedBlockingQueue<>();

    @Subscribe
    public void onTextSize(MessageTextSizeChanged message) {
        posted.add(message);
    }

    @Subscribe
    public void onUpdate(CSMessageUpdateInfo message) {
        posted.add(message);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        ApiService2.appContext = app;
        ApiClient.getInstance(app).setContext(app).cacheKey = RealmInstance.getDefaultInstance();
        EventBus.getDefault().register(this);
        more = Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppArea.version = null;
        StubServer.stop();
    }

    @Test
    public void newsTextSizeIsSavedAndAnnounced() {
        ListView list = openSettings();
        list.getChildAt(5).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(4);
        assertEquals(4, AppLaunchState.getTextZoomState(app));
        assertTrue(posted.poll() instanceof MessageTextSizeChanged);
        assertEquals(app.getResources().getStringArray(R.array.text_size_list)[4],
                ((TextView) list.getChildAt(5).findViewById(R.id.summary)).getText().toString());
    }

    @Test
    public void theVersionRowOffersOnlyANewerVersion() throws Exception {
        ListView list = openSettings();
        list.getChildAt(2).performClick();
        CSMessageUpdateInfo same = waitForUpdate();
        assertTrue(same.isSuccess());
        assertNull(same.getInfo());

        AppArea.version = "{\"version\": 6, \"title\": \"iDaily 6\", \"desc\": \"新版本\", \"confirm\": \"更新\"}";
        list.getChildAt(2).performClick();
        assertEquals("iDaily 6", waitForUpdate().getInfo().getTitle());
    }

    @Test
    public void theHonoredListShowsTheServersEntries() {
        waitFor(() -> more.honoredView.getChildCount() > 0);
        assertEquals("Google Play 年度最佳应用", ((TextView) more.honoredView.getChildAt(0)).getText().toString());
        assertEquals(6, more.honoredView.getChildCount());
    }

    @Test
    public void signInAndRegisterOpenTheMatchingForm() {
        more.findViewById(R.id.news_more_unsign_signin).performClick();
        Intent signIn = shadowOf(more).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signIn.getComponent().getClassName());
        SignFragment form = (SignFragment) Robolectric.buildActivity(SignUpActivity.class, signIn).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(1, form.viewPager.getCurrentItem());
        assertTrue(form.pagerAdapter.pages.get(1).findViewById(R.id.layout_signin).isShown());

        more.findViewById(R.id.news_more_unsign_register).performClick();
        form = (SignFragment) Robolectric.buildActivity(SignUpActivity.class, shadowOf(more).getNextStartedActivity())
                .setup().get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(form.pagerAdapter.pages.get(1).findViewById(R.id.layout_signup).isShown());
    }

    private ListView openSettings() {
        more.mButtonSetting.performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        ListView list = settings.findViewById(R.id.setting_list);
        shadowOf(list).populateItems();
        return list;
    }

    private CSMessageUpdateInfo waitForUpdate() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object message = posted.poll();
            if (message instanceof CSMessageUpdateInfo) {
                return (CSMessageUpdateInfo) message;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no update info");
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
