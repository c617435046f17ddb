/*
 * Shows one image full screen with zoom, loaded by Fresco into a PhotoDraweeView. Callers open it
 * through start, which puts the image URI into the intent under PARAM_URI. onCreate reads the URI
 * back, binds the view with ButterKnife and attaches a controller built from it. Load events go to
 * BigImageListener and taps on the photo go to PhotoTapListener, and both receive this activity.
 * Below API level 21, a zoom-in animation plays on entry and a zoom-out animation plays in finish.
 */
package com.calvotro.idaily.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.clhaze.R;
import com.calvotro.idaily.BaseActivity;
import com.calvotro.idaily.BigImageListener;
import com.calvotro.idaily.PhotoTapListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import me.relex.photodraweeview.Attacher;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Activity 放大图片界面
 */
public class BigImageActivity extends BaseActivity {
     public Attacher attacher;
     @BindView(R.id.image)
     public PhotoDraweeView mImageView;
     public String imageUri;

    /**
     * 启动 BigImageActivity
     *
     * @param context activity
     * @param uri     图像 uri
     */
    public static void start(BaseActivity context, String uri) {
        // A null URI opens nothing, so the activity is never started from here without the extra.
        if (uri == null) {
            return;
        }

        Intent intent = new Intent(context, BigImageActivity.class);
        intent.putExtra(PARAM_URI, uri);
        if (Build.VERSION.SDK_INT >= 21) {
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }

    }

    private static final String PARAM_URI = "PARAM_URI";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        // Must come after setContentView, because the binding looks up R.id.image in the inflated
        // layout; mImageView is null until then.
        ButterKnife.bind(this);
        imageUri = getIntent().getStringExtra(PARAM_URI);

        // Passing 0 as the exit animation means the outgoing screen does not animate while this
        // one zooms in.
        if (Build.VERSION.SDK_INT < 21) {
            // 进入的动画效果
            overridePendingTransition(R.anim.model_image_zoom_in, 0);
        }

        // The view's current controller is passed as the old one so Fresco can reuse it, and
        // tap-to-retry lets a failed load be restarted by tapping.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setUri(imageUri)
                .setTapToRetryEnabled(true)
                .setOldController(mImageView.getController());

        builder.setControllerListener(new BigImageListener(this));

        mImageView.setController(builder.build());

        mImageView.setOnPhotoTapListener(new PhotoTapListener(this));
    }


    @Override
    public void finish() {
        super.finish();

        // overridePendingTransition must follow super.finish() to replace the exit animation of
        // this finish; 0 leaves the screen underneath unanimated.
        if (Build.VERSION.SDK_INT < 21) {
            // 结束的动画效果
            overridePendingTransition(0, R.anim.model_image_zoom_out);
        }
    }
}
