/*
 * Tests the splash that MainActivity puts over its window at launch: either the built-in one
 * (img_title) or the ad described by the intro config that an earlier start saved to preferences
 * along with its zip. Tests create the activity without starting it, so the splash can be seen
 * before its animations run, and finish() then runs the start and advances the main looper until
 * the splash has left. The other tests edit the saved config JSON and save it back, clearing
 * IntroConfigStore.loaded so the next create reads it again as a new process would.
 */
package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.idaily.ui.activity.MainActivity;
import com.calvotro.idaily.ui.activity.WebViewActivity;
import com.calvotro.server.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The launch splash over MainActivity's window: the built-in one, or the ad of the intro config. */
public class SplashTest extends AppTestBase {

    /**
     * The preferences that hold PREFERENCE_INTRO_JSON.
     */
    SharedPreferences prefs;
    /**
     * The ad's zip in the app's files directory; savedItem() and the first test wait for it to
     * exist.
     */
    File zip;
    /**
     * The parsed config; savedItem() fills it and saveConfig() writes it back.
     */
    JsonObject config;

    @Before
    public void files() {
        prefs = app.getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", 0);
        zip = new File(app.getFilesDir(), "spring.zip");
    }

    /**
     * The first start shows the built-in splash and saves the config and its zip; the next start shows
     * the ad, whose tap opens its website; each splash leaves the window when it is done.
     */
    @Test
    public void firstStartSavesTheAdWhichTheNextStartShows() {
        ActivityController<MainActivity> first = create();
        // Built-in splash on the first start, as nothing is saved yet.
        assertNotNull(first.get().getWindow().getDecorView().findViewById(R.id.img_title));
        // The start saves the zip and the config in the background; both must be there before the
        // second start.
        waitFor(() -> zip.exists() && prefs.contains("PREFERENCE_INTRO_JSON"));
        finish(first, R.id.img_title, 3);

        ActivityController<MainActivity> next = create();
        // The ad's view comes from the clover_app library's resources.
        ImageView ad = next.get().getWindow().getDecorView().findViewById(com.calvotro.clover_app.R.id.image_splash);
        assertNotNull(ad.getDrawable());
        assertNull(next.get().getWindow().getDecorView().findViewById(R.id.img_title));
        ((View) ad.getParent()).performClick();
        assertEquals("https://idaily.example/spring", nextIntent(WebViewActivity.class).getStringExtra("PARAM_URL"));
        finish(next, com.calvotro.clover_app.R.id.image_splash, 2);
    }

    /** When the saved item's end date has passed, a new process shows the built-in splash, though its zip is saved. */
    @Test
    public void expiredItemFallsBackToTheBuiltInSplash() {
        // Dates are Unix seconds as strings: the item started two days ago and ended one day ago
        // (86400 s per day), so it has expired.
        JsonObject item = savedItem();
        long now = System.currentTimeMillis() / 1000;
        item.addProperty("start_date", String.valueOf(now - 2 * 86400));
        item.addProperty("end_date", String.valueOf(now - 86400));
        saveConfig();

        ActivityController<MainActivity> next = create();
        assertNotNull(next.get().getWindow().getDecorView().findViewById(R.id.img_title));
        assertNull(next.get().getWindow().getDecorView().findViewById(com.calvotro.clover_app.R.id.image_splash));
    }

    /** An ad whose last frame is missing from its zip leaves the window (no crash, no splash left over). */
    @Test
    public void adWithAFrameMissingFromItsZipLeaves() {
        JsonObject item = savedItem();
        JsonArray frames = item.getAsJsonArray("animation");
        // Points the last frame at a file name that is not in the saved zip.
        frames.get(frames.size() - 1).getAsJsonObject().addProperty("portrait_2x_568h", "spring_3.png");
        saveConfig();
        finish(create(), com.calvotro.clover_app.R.id.image_splash, 3);
    }

    /** A zip the server answers with an error for is not saved (an empty file would pass for it). */
    @Test
    public void zipAnsweredWithAnErrorIsNotSaved() {
        // Requests a zip that the server answers with an error.
        ApiClient.getInstance(app).downLoadIntroFile(StubServer.baseUrl() + "/splash/none.zip", "none.zip");
        settle();
        // Nothing is written, so a later start cannot take an empty file for a saved zip.
        assertFalse(new File(app.getFilesDir(), "none.zip").exists());
    }

    /** The config's item once a first start has saved the config and its zip. */
    JsonObject savedItem() {
        ActivityController<MainActivity> first = create();
        waitFor(() -> zip.exists() && prefs.contains("PREFERENCE_INTRO_JSON"));
        // Closing the first activity leaves only the saved files and the config for the next
        // create to use.
        first.close();
        config = new JsonParser().parse(prefs.getString("PREFERENCE_INTRO_JSON", null)).getAsJsonObject();
        // The first item of the config's items array; changes to it show in config, which
        // saveConfig writes back.
        return config.getAsJsonArray("items").get(0).getAsJsonObject();
    }

    /** The config as changed, for a new process to read. */
    void saveConfig() {
        // commit writes at once, so the next create reads the edited JSON.
        prefs.edit().putString("PREFERENCE_INTRO_JSON", config.toString()).commit();
        // Clearing the flag makes the store parse the config again, as a new process would.
        IntroConfigStore.loaded = false;
    }

    /** onCreate only: setup() would run the splash's animations to their end at once. */
    ActivityController<MainActivity> create() {
        // launcher() builds the controller for the launcher activity; stopping at create keeps the
        // splash in place.
        return launcher().create();
    }

    /** The rest of the start, then the splash's animations run; afterwards the splash is gone. */
    void finish(ActivityController<MainActivity> controller, int splashView, int seconds) {
        controller.start().resume().visible();
        // Advances the main looper by the given seconds, long enough for the splash's animations:
        // 3 for the built-in one, 2 for the ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        assertNull(controller.get().getWindow().getDecorView().findViewById(splashView));
        // Closing ends the activity before the next create.
        controller.close();
    }
}
