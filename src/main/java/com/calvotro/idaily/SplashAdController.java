/*
 * Shows a splash screen over a root view. showSplash reads the intro config JSON held by
 * IntroConfigStore and looks for an item whose time window covers the current time. It plays that
 * item's frames from images held in the in-memory LruCache or read from a zip in the app's files
 * dir. Each frame fades in on the shared ImageView or on a new stacked one, and the last frame's
 * animator starts FadeOutListener, which fades the layout out and removes it. When no item plays,
 * showAnimatedSplash builds the built-in animated splash in the activity's decor view, casting the
 * listener to MainSplashListener to reach that activity. lastShowTime is kept between calls on one
 * instance to limit how often an item's splash is shown.
 */
package com.calvotro.idaily;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvotro.clover_app.models.IntroModel;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.idaily.ui.activity.MainActivity.MainSplashListener;
import com.calvotro.idaily.ui.activity.WebViewActivity;
import com.calvotro.idaily.ui.application.AppApplication.AppCacheHolder;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class SplashAdController {

    /**
     * Used to inflate the splash layout, locate the files dir, open the zip and show toasts.
     */
    public Context context;
    /**
     * Casts in the click handler and in showAnimatedSplash assume this is a MainSplashListener;
     * when it is null the built-in splash is skipped and splash clicks open nothing.
     */
    public SplashClickListener listener;
    public SplashFileCallback resultListener;

    public SplashAdController(Context context, SplashClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * With no listener, showAnimatedSplash returns at once and tapping a configured splash does
     * nothing.
     */
    public SplashAdController(Context context) {
        this.context = context;
    }

    /**
     * showDefault allows the built-in splash as a fallback; a color of 0 leaves the inflated
     * layout's own background.
     */
    public void showSplash(ViewGroup rootView, boolean showDefault, int color) {
        if (rootView == null) {
            return;
        }
        //获取布局資源
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so match-parent layout params are set by hand before it is
        // added to rootView.
        FrameLayout splashLayout = (FrameLayout) inflater.inflate(com.calvotro.clover_app.R.layout.cs_view_splash, null);
        splashLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        final ImageView iv = (ImageView) splashLayout.findViewById(com.calvotro.clover_app.R.id.image_splash);

        if (color!=0){
            splashLayout.setBackgroundColor(color);
        }
        //读取配置文件
        if (!IntroConfigStore.loaded) {
            // Loaded only once; later calls reuse the static introJson.
            IntroConfigStore.load(context);
        }
        String output = IntroConfigStore.introJson;
        // Stays true unless an active item gets as far as setting up its frames, and only then is
        // the fallback skipped.
        boolean show = true;
        if (output != null) {
            Gson gson = new Gson();
            IntroModel introModel = null;
            try {
                // A parse failure is swallowed and leaves introModel null, which is handled like
                // having no config and leads to the fallback.
                introModel = gson.fromJson(output, IntroModel.class);
            } catch (Exception e) {
            }
            if (introModel != null && introModel.getItems() != null) {
                for (final IntroModel.ItemsEntity item : introModel.getItems()) {
                    // Dates are in seconds and are turned into milliseconds to compare with
                    // currentTimeMillis, e.g. a start_date of "60" becomes 60000.
                    long startTime = Long.valueOf(item.getStart_date()) * 1000;
                    long endTime = Long.valueOf(item.getEnd_date()) * 1000;
                    long localTime = System.currentTimeMillis();
                    // Both ends are inclusive, so an item is active at exactly its start or end
                    // millisecond.
                    if (startTime <= localTime && endTime >= localTime) {
                        // The local zip is named by the last path segment of the item's file, e.g.
                        // "x/y/pack.zip" is read from getFilesDir() + "/pack.zip".
                        String filename = getFileName(item.getFile());
                        String file1 = context.getFilesDir() + "/" + filename;
                        File localFile = new File(file1);
                        if (!localFile.exists()) {
                            // The zip is not on disk yet, so the built-in splash is shown instead
                            // and any later items are not checked.
                            showAnimatedSplash(showDefault);
                            return;
                        }
                        long currentTime = System.currentTimeMillis();
                        // delay is in seconds: with a delay of 5 (5000 ms) and a last showing 3000
                        // ms ago, the method returns with no splash at all, not even the fallback.
                        int itemDelay = item.getDelay() * 1000;
                        if (currentTime - this.lastShowTime < itemDelay) {
                            return;
                        }
                        // Recorded before any frame is loaded, so a showing whose frames all fail
                        // still counts toward the delay.
                        lastShowTime = currentTime;

                        // Added before the frames load; match-parent params make it cover
                        // rootView.
                        rootView.addView(splashLayout);
                        splashLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    String website = item.getWebsite();
                                    if (website != null) {
                                        // The cast assumes the listener is a MainSplashListener; a
                                        // null website makes the tap do nothing.
                                        WebViewActivity.start(((MainSplashListener) listener).activity, website);
                                    }
                                }
                            }
                        });
                        //开始逐张显示图片
                        int index = 0;
                        // Holds the previous frame's image name to decide whether this frame
                        // reuses iv or gets its own stacked view.
                        String lastImg = null;
                        for (IntroModel.ItemsEntity.AnimationEntity animation : item.getAnimation()) {
                            ObjectAnimator animator = null;
                            // The same name serves as the memory-cache key and as the zip entry
                            // name.
                            final String currentImg = animation.getPortrait_2x_568h();

                            /*
                             * 图片读取顺序：
                             * 1. 内存缓存
                             * 2. Zip文件
                             */
                            CacheHolder cacheHolder = CacheHolder.instance;
                            Bitmap bitmap = null;
                            // The first lookup is by image name; a cache holder with no cache yet
                            // leaves bitmap null and goes on to the zip.
                            if (cacheHolder != null && ((AppCacheHolder) cacheHolder).getMemoryCache() != null) {
                                bitmap = (Bitmap) ((AppCacheHolder) cacheHolder).getMemoryCache().get(currentImg);
                            }
                            if (bitmap==null) {
                                file1 = context.getFilesDir() + "/" + filename;
                                File file = new File(file1);
                                if (file.exists()) {
                                    //获取内存缓存
                                    if (cacheHolder != null && ((AppCacheHolder) cacheHolder).getMemoryCache() != null) {
                                        bitmap = (Bitmap) ((AppCacheHolder) cacheHolder).getMemoryCache().get(currentImg);
                                    }
                                    if (bitmap==null) {
                                        //读取Zip文件
                                        InputStream in = null;
                                        ZipFile zf = null;
                                        try {
                                            String str = context.getFilesDir() + "/" + filename;
                                            // The entry name must match the frame's image name
                                            // exactly; a frame with no entry gets no bitmap.
                                            zf = new ZipFile(str);
                                            try (ZipInputStream zin = new ZipInputStream(context.openFileInput(filename))) {
                                                ZipEntry entry = zf.getEntry(currentImg);
                                                if (entry != null) {
                                                    in = zf.getInputStream(entry);
                                                }
                                            }
                                        } catch (IOException e) {
                                            // On an I/O error the message is toasted and bitmap
                                            // stays null, so this frame is skipped but the loop
                                            // still continues.
                                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                                        }

                                        if (in != null) {
                                            // decodeStream gives null for data it cannot decode,
                                            // and that frame then shows nothing.
                                            bitmap = BitmapFactory.decodeStream(in);
                                        }
                                        if (zf != null) {
                                            try {
                                                // Closes the entry's stream too.
                                                zf.close();
                                            } catch (IOException e) {
                                            }
                                        }
                                        if (cacheHolder != null) {
                                            if (((AppCacheHolder) cacheHolder).getMemoryCache() == null) {
                                                ((AppCacheHolder) cacheHolder).setMemoryCache(new LruCache<String, Bitmap>(3));
                                            }
                                            if (bitmap != null) {
                                                ((AppCacheHolder) cacheHolder).getMemoryCache().put(currentImg, bitmap);
                                            }
                                        }
                                    }
                                }
                            }

                            if (bitmap != null) {
                                // Seconds become milliseconds, and 300 ms is added to every delay:
                                // a duration of 0.5 and a delay of 1 give 500 ms starting after
                                // 1300 ms.
                                long duration = (long) (animation.getDuration() * 1000);
                                long delay = 300 + (long) (animation.getDelay() * 1000);
                                // Every animator is started in this loop, so each frame's delay
                                // counts from the same moment, not from the end of the previous
                                // frame.
                                if (lastImg == null || lastImg.equals(animation.getPortrait_2x_568h())) {
                                    // The first frame, or one that repeats the previous image,
                                    // fades iv up to alpha 1 from whatever alpha it has in the
                                    // layout.
                                    animator = ObjectAnimator.ofFloat(iv, "alpha", 1);
                                    iv.setImageBitmap(bitmap);
                                    animator.setDuration(duration);
                                    animator.setStartDelay(delay);
                                    animator.start();
                                } else {
                                    // A frame with a different image gets a new full-size view at
                                    // alpha 0, added on top so it fades in over the earlier
                                    // frames.
                                    final ImageView iv2 = new ImageView(context);
                                    iv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                                    iv2.setAlpha(0f);
                                    splashLayout.addView(iv2);
                                    animator = ObjectAnimator.ofFloat(iv2, "alpha", 1);
                                    iv2.setImageBitmap(bitmap);
                                    animator.setDuration(duration);
                                    animator.setStartDelay(delay);
                                    animator.start();
                                }
                            }
                            // Updated even when the bitmap was missing, so the next frame is
                            // compared with this frame's name.
                            lastImg = animation.getPortrait_2x_568h();

                            // Only the last frame's animator ends the splash. If that frame had no
                            // bitmap, animator is null and the layout is removed at once.
                            if (index == item.getAnimation().size() - 1) {
                                if (animator != null) {
                                    animator.addListener(new FadeOutListener(splashLayout, rootView));
                                } else {
                                    rootView.removeView(splashLayout);
                                }
                            }

                            index++;
                        }
                        // Set only after an active item's frames are set up, which suppresses the
                        // fallback below.
                        show = false;
                    }
                }
            }
        }
        if (show) {
            showAnimatedSplash(showDefault);
        }
    }

    /**
     * Starts at 0, so on the first call the delay check always passes.
     */
    public long lastShowTime;
    /**
     * Does nothing unless showDefault is true and the listener is set; the listener must be a
     * MainSplashListener because its activity supplies the inflater, the screen size and the
     * window.
     */
    public final void showAnimatedSplash(boolean showDefault) {
        if (!showDefault){
            return;
        }
        if (listener==null){
            return;
        }
        //显示动画（内置启动界面）
        LayoutInflater inflater = LayoutInflater.from(((MainSplashListener)listener).activity);
        FrameLayout splashLayout = (FrameLayout) inflater.inflate(R.layout.cs_view_splash_anim, null);
        //获取图片
        ImageView ivTitle = (ImageView) splashLayout.findViewById(R.id.img_title);
        ImageView ivBottom = (ImageView) splashLayout.findViewById(R.id.img_bottom);
        ImageView ivCharacter = (ImageView) splashLayout.findViewById(R.id.img_character);
        ImageView ivWords = (ImageView) splashLayout.findViewById(R.id.img_words);
        ImageView ivBg = (ImageView) splashLayout.findViewById(R.id.img_bg);

        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) ivTitle.getLayoutParams();
        // Margins are fractions of the screen height: a height of 2000 gives the title a 400 top
        // margin, the bottom image 160 and the character 1200.
        flp.topMargin = (int) (AppUtils.getScreenHeight(((MainSplashListener)listener).activity) * 0.2d);

        flp = (FrameLayout.LayoutParams) ivBottom.getLayoutParams();
        flp.bottomMargin = (int) (AppUtils.getScreenHeight(((MainSplashListener)listener).activity) * 0.08d);

        flp = (FrameLayout.LayoutParams) ivCharacter.getLayoutParams();
        flp.topMargin = (int) (AppUtils.getScreenHeight(((MainSplashListener)listener).activity) * 0.6d);
        flp = (FrameLayout.LayoutParams) ivCharacter.getLayoutParams();
        // The character is also kept 20% of the screen width from the right edge.
        flp.rightMargin = (int) (AppUtils.getScreenWidth(((MainSplashListener)listener).activity) * 0.2d);

        flp = (FrameLayout.LayoutParams) ivWords.getLayoutParams();
        // E.g. a width of 1080 with 52dp at 156 px gives (int)(507.6 - 156) = 351.
        flp.bottomMargin = (int) (AppUtils.getScreenWidth(((MainSplashListener)listener).activity)*0.47d-ViewHelper.dp2px(52));
        flp = (FrameLayout.LayoutParams) ivWords.getLayoutParams();
        // The negative left margin starts the words 52dp past the left edge.
        flp.leftMargin = ViewHelper.dp2px(52)*(-1);

        // nextInt(3) gives 0, 1 or 2, and each value picks one character drawable, so every case
        // sets an image.
        int random = new Random().nextInt(3);
        switch (random){
            case 0:
                ivCharacter.setImageResource(R.drawable.cs_splash_character1);
                break;
            case 1:
                ivCharacter.setImageResource(R.drawable.cs_splash_character2);
                break;
            case 2:
                ivCharacter.setImageResource(R.drawable.cs_splash_character3);
                break;
        }

        int offset = ViewHelper.dp2px(32);
        ivTitle.setAlpha(0.85f);
        ivTitle.setScaleX(0.85f);
        ivTitle.setScaleY(0.85f);
        // The title starts at 0.85 alpha and scale; the animator runs a value from 0.85 to 1 over
        // 2000 ms after 300 ms and passes each value to SplashTitleUpdateListener with the title,
        // the character and the 32dp offset.
        ValueAnimator fade = ValueAnimator.ofFloat(0.85f, 1);
        fade.setDuration(2000L);
        fade.addUpdateListener(new SplashTitleUpdateListener((MainSplashListener) listener, ivTitle, ivCharacter, offset));
        fade.addListener(new ImageResetListener((MainSplashListener) listener, ivTitle));
        fade.setStartDelay(300L);
        fade.start();

        //动画 - 确定背景图尺寸
        ViewGroup.LayoutParams layoutParams = ivBg.getLayoutParams();
        // The background keeps a 0.71 height-to-width ratio, e.g. 1080 wide gives 766 high.
        layoutParams.height = (int) (ViewHelper.getScreenWidth(((MainSplashListener)listener).activity) * 0.71f);
        layoutParams.width = ViewHelper.getScreenWidth(((MainSplashListener)listener).activity);

        //动画 - 滑动
        float distance = ViewHelper.getScreenWidth(((MainSplashListener)listener).activity) * 0.926f;
        ValueAnimator slide = ValueAnimator.ofFloat(0, 1f);
        slide.setDuration((long) (2000L * 1.0f));
        slide.addUpdateListener(new SplashWordsUpdateListener((MainSplashListener) listener, distance, ivWords));
        slide.setStartDelay(300L);
        slide.start();

        //等待超时后执行渐灭动画
        ViewGroup rootView = (ViewGroup)((MainSplashListener)listener).activity.getWindow().getDecorView();
        // 2300 ms is the 300 ms start delay plus the 2000 ms run, so the fade-out starts as the
        // title and slide animations end.
        int duration = (int) 2000L + 300;
        SplashExitCallback exitCallback = new SplashExitCallback((MainSplashListener) listener);
        if (rootView != null) {
            rootView.addView(splashLayout);

            // The layout fades to alpha 0 over 300 ms; SplashExitListener gets the root view, the
            // layout and the exit callback.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(splashLayout, "alpha", 0);
            alpha.setDuration(300L);
            alpha.addListener(new SplashExitListener(rootView, splashLayout, exitCallback));
            alpha.setStartDelay(duration);
            alpha.start();
        }
    }

    public interface SplashFileCallback {
        void onFileReady(String file, File cache, String imgName);
    }

    public interface SplashEventListener {


    }

    public interface SplashClickListener {


    }

    /**
     * Returns the URI's last path segment, or null when it has none.
     */
    public static String getFileName(String pathandname) {
        return Uri.parse(pathandname).getLastPathSegment();
    }


    //渐灭事件
    private static class FadeOutListener implements Animator.AnimatorListener {


        private final FrameLayout splashLayout;
        private final ViewGroup container;

        public FadeOutListener(FrameLayout splashLayout, ViewGroup container) {
            this.splashLayout = splashLayout;
            this.container = container;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The listener is attached only to the last frame's animator, so this runs once per
            // splash.
            animation.cancel();

            // Fades from the layout's current alpha to 0 over 300 ms and then removes the layout
            // through ViewRemovalListener.
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(splashLayout, "alpha", 0);
            fadeOut.setDuration(300);
            fadeOut.addListener(new ViewRemovalListener(this));
            fadeOut.start();

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        /**
         * Holds the outer listener so that, once the fade ends, it can reach its container and
         * layout.
         */
        private static class ViewRemovalListener extends AnimatorListenerAdapter {
            private final FadeOutListener fadeOutListener;

            public ViewRemovalListener(FadeOutListener listener) {
                fadeOutListener = listener;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeOutListener.container.removeView(fadeOutListener.splashLayout);
            }
        }

    }
}
