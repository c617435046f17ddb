package com.calvotro.idaily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotro.idaily.models.MessageNews;
import com.calvotro.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * The start command (tools/start.sh; not part of the test run, its name matches no test pattern):
 * starts the stand-in server, then the app as Android does, with the Application named in the
 * manifest and the activity the package manager resolves for the launcher intent; runs it until
 * the first page of news has arrived, prints the texts on screen and, in native graphics mode,
 * writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    volatile boolean arrived;

    /**
     * Before Robolectric makes the Application: the stand-in server, and the device's ANDROID_ID,
     * which a device always has and Robolectric's has not (AppApplication registers it at start).
     */
    @BeforeClass
    public static void device() {
        System.out.println("stand-in server: " + StubServer.start());
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    @Subscribe
    public void onNews(MessageNews message) {
        arrived = true;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        EventBus.getDefault().register(this);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher activity: " + launcher.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        for (int i = 0; i < 1000 && !arrived; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(arrived ? "first page arrived; on screen:" : "no page arrived; on screen:");
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } else {
            System.out.println("no screenshot: Robolectric's native graphics are not on this machine");
        }
        EventBus.getDefault().unregister(this);
        StubServer.stop();
    }

    static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
