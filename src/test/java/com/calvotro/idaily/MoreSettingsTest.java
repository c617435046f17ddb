/*
 * Exercises the More screen and the Settings screen reached from MainActivity: text zoom, the
 * update check, the honored list and the sign-in forms. Settings rows are found by their child
 * index after populateItems lays the ListView out, so index 5 is the text-size row and index 2 the
 * version row. The update-check tests differ only in AppArea.version, which is set before launch
 * because the check runs during the start.
 */
package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.idaily.ui.activity.MainActivity;
import com.calvotro.idaily.ui.activity.MoreActivity;
import com.calvotro.idaily.ui.activity.SettingActivity;
import com.calvotro.server.AppArea;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreSettingsTest extends AppTestBase {

    /**
     * Version-6 update JSON; assigning it to AppArea.version before launch makes the start's check
     * show the update dialog.
     */
    static final String NEWER = "{\"version\": 6, \"title\": \"iDaily 6\", \"desc\": \"新版本\", \"confirm\": \"更新\"}";

    /** The news text size chosen in the settings zooms the timeline's web-content row at once. */
    @Test
    public void newsTextSizeRedrawsTheTimeline() {
        MainActivity main = launch().get();
        ListView settings = openSettings(openMore(main));
        // The row of guid 1010 has a WebView under R.id.content whose zoom can be read.
        int position = position(main, 1010);
        main.mRecyclerView.scrollToPosition(position);
        // The row must be laid out at the default zoom of 100 first, so the later 130 proves the
        // change redrew it.
        waitFor(() -> zoom(main, position) == 100);

        // Row 5 opens the text-size dialog, and item 4 is chosen. The stored state becomes 4, the
        // summary shows text_size_list[4], and the row's zoom becomes 130.
        settings.getChildAt(5).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        // Lets the choice's callbacks run before the stored state and the summary are read.
        pump();
        assertEquals(4, AppLaunchState.getTextZoomState(app));
        assertEquals(app.getResources().getStringArray(R.array.text_size_list)[4], text(settings.getChildAt(5), R.id.summary));
        waitFor(() -> zoom(main, position) == 130);
    }

    /** The text zoom of the row's web content, 0 while the row is not laid out. */
    private static int zoom(MainActivity main, int row) {
        RecyclerView.ViewHolder holder = main.mRecyclerView.findViewHolderForAdapterPosition(row);
        // A row not laid out has no holder, so 0 is returned and waitFor keeps polling instead of
        // failing.
        return holder == null ? 0 : ((WebView) holder.itemView.findViewById(R.id.content)).getSettings().getTextZoom();
    }

    /** A newer version on the server: the start's check shows the dialog, whose update opens the store. */
    @Test
    public void theUpdateDialogShowsForANewerVersion() {
        // Set before launch, since the version check runs during the start.
        AppArea.version = NEWER;
        MainActivity main = launch().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("iDaily 6", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The positive button starts the store intent; pump lets it be recorded before
        // getNextStartedActivity reads it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump();
        // A market URI naming the app's package.
        assertEquals("market://details?id=com.calvotro.idaily", shadowOf(main).getNextStartedActivity().getData().toString());
    }

    /** The same version: the settings row says it is the latest, and no dialog shows. */
    @Test
    public void theVersionRowShowsNoDialogForTheSameVersion() {
        MainActivity main = launch().get();
        ListView settings = openSettings(openMore(main));
        // Row 2 is the version row; with AppArea.version unchanged, the reply is the same version.
        settings.getChildAt(2).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.update_latest), ShadowToast.getTextOfLatestToast());
        // No dialog was shown at any point in this test, only the toast.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The server's six honored entries become six child views of honoredView, in order, each a
     * TextView with the entry's text.
     */
    @Test
    public void theHonoredListShowsTheServersEntries() {
        MoreActivity more = openMore(launch().get());
        waitFor(() -> more.honoredView.getChildCount() > 0);
        assertEquals(6, more.honoredView.getChildCount());
        assertEquals("Google Play 年度最佳应用", ((TextView) more.honoredView.getChildAt(0)).getText().toString());
    }

    /**
     * Each button opens the sign screen at its form page; a different layout must be shown for
     * sign-in and for register.
     */
    @Test
    public void signInAndRegisterOpenTheMatchingForm() {
        MoreActivity more = openMore(launch().get());
        more.findViewById(R.id.news_more_unsign_signin).performClick();
        assertTrue(form().findViewById(R.id.layout_signin).isShown());

        more.findViewById(R.id.news_more_unsign_register).performClick();
        assertTrue(form().findViewById(R.id.layout_signup).isShown());
    }

    /** The sign screen the tap started: its form page (page 1, where the sign-in / register buttons land). */
    View form() {
        // signForm() returns the sign screen that the last tap started.
        SignFragment fragment = signForm();
        assertEquals(1, fragment.viewPager.getCurrentItem());
        // The page view itself, so the caller can check which layout in it is shown.
        return fragment.pagerAdapter.pages.get(1);
    }

    private ListView openSettings(MoreActivity more) {
        more.mButtonSetting.performClick();
        ListView list = next(SettingActivity.class).findViewById(R.id.setting_list);
        // ListView creates no children until it is laid out; populateItems does that, so
        // getChildAt(n) returns a real row.
        shadowOf(list).populateItems();
        return list;
    }
}
