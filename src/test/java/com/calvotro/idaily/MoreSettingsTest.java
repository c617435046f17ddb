package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.idaily.ui.activity.MainActivity;
import com.calvotro.idaily.ui.activity.MoreActivity;
import com.calvotro.idaily.ui.activity.SettingActivity;
import com.calvotro.idaily.ui.activity.SignUpActivity;
import com.calvotro.server.AppArea;
import com.calvotro.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreSettingsTest {

    static final String NEWER = "{\"version\": 6, \"title\": \"iDaily 6\", \"desc\": \"新版本\", \"confirm\": \"更新\"}";

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        ApiService2.appContext = app;
        ApiClient.getInstance(app).setContext(app).cacheKey = RealmInstance.getDefaultInstance();
    }

    @After
    public void tearDown() {
        AppArea.version = null;
        // The sizes are cached in statics: read them again from the next test's preferences.
        AppLaunchState.initialized = false;
        StubServer.stop();
    }

    /** The news text size chosen in the settings zooms the timeline's web-content row at once. */
    @Test
    public void newsTextSizeRedrawsTheTimeline() {
        MainActivity main = MainActivityTest.launch().get();
        ListView settings = openSettings(openMore(main));
        int row = 0;
        while (main.newsAdapter.newsList.get(row).getGuid() != 1010) {
            row++;
        }
        main.mRecyclerView.scrollToPosition(row);
        int position = row;
        MainActivityTest.waitFor(() -> zoom(main, position) == 100);

        settings.getChildAt(5).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        MainActivityTest.pump();
        assertEquals(4, AppLaunchState.getTextZoomState(app));
        assertEquals(app.getResources().getStringArray(R.array.text_size_list)[4],
                ((TextView) settings.getChildAt(5).findViewById(R.id.summary)).getText().toString());
        MainActivityTest.waitFor(() -> zoom(main, position) == 130);
    }

    /** The text zoom of the row's web content, 0 while the row is not laid out. */
    private static int zoom(MainActivity main, int row) {
        RecyclerView.ViewHolder holder = main.mRecyclerView.findViewHolderForAdapterPosition(row);
        return holder == null ? 0 : ((WebView) holder.itemView.findViewById(R.id.content)).getSettings().getTextZoom();
    }

    /** A newer version on the server: the start's check shows the dialog, whose update opens the store. */
    @Test
    public void theUpdateDialogShowsForANewerVersion() {
        AppArea.version = NEWER;
        MainActivity main = MainActivityTest.launch().get();
        MainActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("iDaily 6", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivityTest.pump();
        assertEquals("market://details?id=com.calvotro.idaily",
                shadowOf(main).getNextStartedActivity().getData().toString());
    }

    /** The same version: the settings row says it is the latest, and no dialog shows. */
    @Test
    public void theVersionRowShowsNoDialogForTheSameVersion() {
        MainActivity main = MainActivityTest.launch().get();
        ListView settings = openSettings(openMore(main));
        settings.getChildAt(2).performClick();
        MainActivityTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.update_latest), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theHonoredListShowsTheServersEntries() {
        MoreActivity more = openMore(MainActivityTest.launch().get());
        MainActivityTest.waitFor(() -> more.honoredView.getChildCount() > 0);
        assertEquals(6, more.honoredView.getChildCount());
        assertEquals("Google Play 年度最佳应用", ((TextView) more.honoredView.getChildAt(0)).getText().toString());
    }

    @Test
    public void signInAndRegisterOpenTheMatchingForm() {
        MoreActivity more = openMore(MainActivityTest.launch().get());
        more.findViewById(R.id.news_more_unsign_signin).performClick();
        Intent signIn = shadowOf(more).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(form(signIn).findViewById(R.id.layout_signin).isShown());

        more.findViewById(R.id.news_more_unsign_register).performClick();
        assertTrue(form(shadowOf(more).getNextStartedActivity()).findViewById(R.id.layout_signup).isShown());
    }

    /** The More screen, through a timeline row's "more" button. */
    static MoreActivity openMore(MainActivity main) {
        MainActivityTest.waitFor(() -> main.mRecyclerView.getChildCount() > 0);
        View more = null;
        for (int i = 0; more == null; i++) {
            more = main.mRecyclerView.getChildAt(i).findViewById(R.id.more);
        }
        more.performClick();
        return Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The sign screen's form page (page 1, where the sign-in / register buttons land). */
    static View form(Intent intent) {
        SignFragment fragment = (SignFragment) Robolectric.buildActivity(SignUpActivity.class, intent).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(1, fragment.viewPager.getCurrentItem());
        return fragment.pagerAdapter.pages.get(1);
    }

    private static ListView openSettings(MoreActivity more) {
        more.mButtonSetting.performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        ListView list = settings.findViewById(R.id.setting_list);
        shadowOf(list).populateItems();
        return list;
    }
}
