/*
 * Runs the app end to end under Robolectric instead of checking it: it prints the server's base
 * URL and the Application class, launches the launcher activity, and pumps the main looper until
 * the inherited posted list is non-empty or a time limit passes. It then walks the window's view
 * tree and prints every visible text. In native graphics mode it also draws that tree into a
 * bitmap and saves it as a PNG. The qualifiers in @Config fix the screen at 360 by 640 dp at
 * xhdpi, which is 720 by 1280 pixels at xhdpi's 2x density.
 */
package com.calvotro.idaily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotro.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * The start command (tools/start.sh; not part of the test run, its name matches no test pattern):
 * starts the stand-in server, then the app as Android does (AppTestBase), with the Application named in
 * the manifest and the activity the package manager resolves for the launcher intent; runs it until
 * the first page of news has arrived, prints the texts on screen and, in native graphics mode,
 * writes target/start-screen.png.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + StubServer.baseUrl());
        System.out.println("application: " + app.getClass().getName());
        frescoOnHeap(); // the host's part: this JVM lacks Fresco's native code, which the app's set-up asks for
        Activity activity = launch().get();
        System.out.println("launcher activity: " + activity.getClass().getName());
        // Each round runs the tasks queued on the main looper, then sleeps 10 ms so that work on
        // other threads, such as network replies, can post back to it. The loop ends as soon as
        // posted holds anything, and 2000 rounds cap the wait at about 20 s of sleep.
        for (int i = 0; i < 2000 && posted.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything posted after the last check, or after a timeout, so the
        // texts are read from a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(!posted.isEmpty() ? "first page arrived; on screen:" : "no page arrived; on screen:");
        // The decor view is the window's root, so the walk and the screenshot cover the action bar
        // as well as the content.
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            // The bitmap takes the decor view's laid-out size. If the view had not been laid out,
            // its width and height would be 0 and createBitmap would throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } else {
            System.out.println("no screenshot: Robolectric's native graphics are not on this machine");
        }
    }

    /**
     * Prints a depth-first walk of the tree, one line per non-empty TextView, with two spaces of
     * indent and newlines turned into spaces. A view that is not shown, or has no visible
     * rectangle, returns before the recursion, so its whole subtree is skipped. Buttons and edit
     * boxes are TextViews, so their texts are printed too.
     */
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
