/*
 * Tests extend this base to get a freshly reset app and a running StubServer. They drive screens
 * with launch, timeline, openMore, next and signForm, since Robolectric only records the intents
 * that taps start. Replies arrive on OkHttp threads, so pump, waitFor and settle step the main
 * looper and the clock until a condition holds or the client's dispatcher is empty. The row,
 * position, grid and text helpers then locate views by adapter position, item guid or id.
 */
package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.idaily.models.MessageNews;
import com.calvotro.idaily.ui.activity.MainActivity;
import com.calvotro.idaily.ui.activity.MoreActivity;
import com.calvotro.idaily.ui.activity.SignUpActivity;
import com.calvotro.idaily.ui.application.AppApplication;
import com.calvotro.idaily.ui.utils.FontHelper;
import com.calvotro.server.AppArea;
import com.calvotro.server.StubServer;
import com.calvotro.server.TrackArea;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import io.realm.BaseRealm;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Each test of the app starts it as a new process: Robolectric keeps statics from test to test, so first
 * the app's process-wide state is set back to a new start's, the stand-in server starts, and only then is
 * the Application made (lazily: AppApplication.onCreate runs here, as the process starts). After the test
 * the activities it started are destroyed (so they leave EventBus), the requests under way end, and the
 * server stops. Below, the helpers the tests share.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {

    /** Every class with static fields that are not final (javap over target/classes), the stand-ins' too. */
    private static final Class<?>[] STATIC_STATE = {AppApplication.class, AppLaunchState.class,
            IntroConfigStore.class, FavoriteManager.class, CacheHolder.class, AppUtils.class, BaseCloudUserManager.class,
            UrlConfig.class, FontHelper.class, RealmInstance.class, BaseRealm.class,
            AnalyticsTrackerManager.class, AppArea.class};

    /**
     * Set again in every newProcess, after the statics have been reset.
     */
    protected Application app;
    /** The timeline pages the app posted in this test. */
    protected final List<MessageNews> posted = new ArrayList<>();
    /**
     * Controllers in the order they were kept; endProcess closes them from the last back to the
     * first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void newProcess() throws IllegalAccessException {
        for (Class<?> type : STATIC_STATE) {
            for (Field field : type.getDeclaredFields()) {
                // Only static fields that are not final can be assigned here; singletons held in
                // final fields are reset by hand further down.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    // Element 0 of a new one-element array of the field's type holds that type's
                    // default, so one expression serves every primitive and reference type.
                    field.set(null, Array.get(Array.newInstance(field.getType(), 1), 0)); // null, false or 0
                }
            }
        }
        // These server collections are emptied in place, because the reset loop above leaves final
        // fields alone.
        TrackArea.HITS.clear();
        AppArea.DEVICE_TOKENS.clear();
        // The default EventBus outlives tests like any static, so sticky events posted by an
        // earlier test are dropped.
        EventBus.getDefault().removeAllStickyEvents();
        StubServer.start();
        // A device has an ANDROID_ID (Robolectric has none); AppApplication registers it at start.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        app = RuntimeEnvironment.getApplication();
        // The singletons in final fields outlive the process: their per-process state as a new one has it.
        ApiClient api = ApiClient.getInstance(app).setContext(app);
        api.realm = RealmInstance.getDefaultInstance();
        api.splashController = null;
        LocationHolder.getInstance(app).setContext(app).needInit = true;
        // The cloud user manager drops the API object and user callback that an earlier test may
        // have set.
        CloudUserManager.SingletonHolder.instance.cloudApi = null;
        CloudUserManager.SingletonHolder.instance.userCallback = null;
        // Any MessageNews posted before this line, during onCreate itself, is not collected in
        // posted.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onNews(MessageNews message) {
        posted.add(message);
    }

    @After
    public void endProcess() {
        // Closes the newest first, so an activity opened from another is destroyed before the one
        // that opened it.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        // Lets requests the activities left running finish, and their replies run, before the
        // server they talk to stops.
        settle();
        StubServer.stop();
        EventBus.getDefault().unregister(this);
    }

    /** Kept to be destroyed after the test. */
    protected <T extends Activity> ActivityController<T> keep(ActivityController<T> controller) {
        started.add(controller);
        return controller;
    }

    /** The activity the package manager names for the launcher intent, as the home screen starts it (not yet created). */
    @SuppressWarnings("unchecked")
    protected ActivityController<MainActivity> launcher() {
        // Resolving the launcher from the manifest keeps tests on whatever activity the launcher
        // intent names; asSubclass throws if that class is not an Activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (ActivityController<MainActivity>) keep(Robolectric.buildActivity(type, intent));
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion instead of surfacing as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** The launcher activity created, started, resumed and visible. */
    protected ActivityController<MainActivity> launch() {
        return launcher().setup();
    }

    /** The launcher activity once the timeline shows the server's items. */
    protected MainActivity timeline() {
        MainActivity main = launch().get();
        // The adapter fills only after the startup request's reply reaches the main thread, which
        // waitFor keeps pumping.
        waitFor(() -> main.newsAdapter.getItemCount() > 0);
        return main;
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // Keeping the controller makes endProcess destroy this activity after the test.
        return keep(Robolectric.buildActivity(type, intent)).setup();
    }

    /** The intent of the activity started last, which must be of that class. */
    protected Intent nextIntent(Class<? extends Activity> type) {
        // The shadow consumes the intent it returns, so two calls never see the same start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Comparing class names catches a tap that started a different screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity started last (by a tap), as Android starts it. */
    protected <T extends Activity> T next(Class<T> type) {
        // Robolectric records starts without running them, so the activity is built here from the
        // recorded intent.
        return start(type, nextIntent(type)).get();
    }

    /** The text the share sheet (a chooser) started last offers. */
    protected String sharedText() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser wraps the real share intent in EXTRA_INTENT; the text is that inner intent's
        // EXTRA_TEXT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The More screen, through a timeline row's "more" button. */
    protected MoreActivity openMore(MainActivity main) {
        // Rows exist only once the list has laid them out.
        waitFor(() -> main.mRecyclerView.getChildCount() > 0);
        View more = null;
        // Scans the laid-out rows from the top and stops at the first one that has a more button.
        for (int i = 0; more == null; i++) {
            more = main.mRecyclerView.getChildAt(i).findViewById(R.id.more);
        }
        more.performClick();
        return next(MoreActivity.class);
    }

    /** The sign-in / register screen the last tap started: its fragment. */
    protected SignFragment signForm() {
        // The sign form sits in the activity's fragment_container once setup has run.
        return (SignFragment) next(SignUpActivity.class).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Fresco's pipeline on Java heap buffers (this JVM has none of its native code); before the launch. */
    protected void frescoOnHeap() {
        // BUFFER_MEMORY keeps pooled image bytes in Java buffers instead of native memory.
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        config.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(app, config.build());
    }

    /**
     * Runs the main looper's due tasks, then moves the clock on 10 ms, as frames pass on a device
     * (the pull-to-refresh scroller posts itself until its time is up, so idle() would never end).
     */
    public static void pump() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 100 tasks per pump, so a task that reposts itself at once cannot keep this loop
        // running forever.
        for (int n = 0; n < 100 && !looper.isIdle(); n++) {
            looper.runOneTask();
        }
        // Moving the clock releases delayed tasks for the next pump.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
    }

    /** Pumps until the condition holds (replies come from other threads); fails after 20 s or more. */
    public static void waitFor(BooleanSupplier condition) {
        // Each pass sleeps 10 ms of real time so other threads can work, and moves the clock 10
        // ms. The 2000 passes therefore give replies at least 20 s.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            pump();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more, so a condition met on the very last pass still passes.
        assertTrue("condition not met", condition.getAsBoolean());
    }

    /** Until no request of the app's client is under way or queued, and their replies have run. */
    public static void settle() {
        // Watches the dispatcher of the client the app itself uses, which holds the calls started
        // on background threads.
        Dispatcher requests = ApiClient.getInstance(RuntimeEnvironment.getApplication()).client.dispatcher();
        waitFor(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        // Reply callbacks may have posted to the main looper; one more pump runs them.
        pump();
    }

    /** The row at position, scrolled to the top and laid out (a late reply may have asked for a new layout). */
    public static View row(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // While a layout is pending, holders may still move, so the holder is read only after
        // layout settles.
        waitFor(() -> !list.isLayoutRequested() && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The timeline's row of that item. */
    public static View row(MainActivity main, int guid) {
        return row(main.mRecyclerView, position(main, guid));
    }

    public static int position(MainActivity main, int guid) {
        // A linear search of the adapter's list; the index found is an adapter position, which
        // row(RecyclerView, int) scrolls to.
        for (int i = 0; i < main.newsAdapter.newsList.size(); i++) {
            if (main.newsAdapter.newsList.get(i).getGuid() == guid) {
                return i;
            }
        }
        // An unknown guid fails here instead of leading to a wrong row.
        throw new AssertionError("no item " + guid);
    }

    /** A drawer day's thumbnail grid. */
    public static ViewGroup grid(RecyclerView days, int day) {
        // getChildAt counts laid-out children, so day is an index among the rows on screen, not an
        // adapter position.
        return days.getChildAt(day).findViewById(R.id.grid_image);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        // Searching from the decor view finds ids anywhere in the window.
        return text(activity.getWindow().getDecorView(), id);
    }
}
