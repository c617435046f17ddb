/*
 * Shows the "more" screen: a toolbar with a back button, setting, share and feedback buttons, an
 * honored list, and a sign-in area that flips between a signed-in profile card and
 * sign-in/register links. onCreate registers with EventBus, binds views, builds the honored view
 * and starts a background UserInfoLoadTask. Later changes arrive as events: a sticky
 * MessageHonored fills or clears the honored view, a CSMessageUserRefresh rebuilds the profile
 * card, and a CSMessageUserSignOut switches back to the links. updateSignInView is the single
 * place that rebuilds the sign-in area, and it reads the userEntity field as well as its
 * parameter.
 */
package com.calvotro.idaily.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_app.models.MessageHonored;
import com.calvotro.clover_cloud.models.message.CSMessageUserRefresh;
import com.calvotro.clover_cloud.models.message.CSMessageUserSignOut;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.clover_common.ViewHelper;
import androidx.appcompat.app.AlertDialog;
import com.calvotro.idaily.ApiClient;
import com.calvotro.idaily.AppUtils;
import com.calvotro.idaily.BaseActionBarActivity;
import com.calvotro.idaily.DialogNeutralListener;
import com.calvotro.idaily.DialogPositiveListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.calvotro.idaily.FeedbackClickListener;
import com.calvotro.idaily.HonoredView;
import com.calvotro.idaily.LogoutDialogListener;
import com.calvotro.idaily.R;
import com.calvotro.idaily.SettingClickListener;
import com.calvotro.idaily.ShareClickListener;
import com.calvotro.idaily.UserInfoLoadTask;
import com.calvotro.idaily.UserSessionStore;
import com.calvotro.idaily.ui.views.DefaultImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;

import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

public class MoreActivity extends BaseActionBarActivity {

    @BindView(R.id.news_more_btn_setting)
    public TextView mButtonSetting;
    @BindView(R.id.news_more_btn_feedback)
    public TextView mButtonFeedback;
    @BindView(R.id.news_more_btn_share)
    public TextView mButtonShare;
    @BindView(R.id.news_more_wrapper)
    public LinearLayout mWrapper;
    @BindView(R.id.news_more_sign_in_wrapper)
    public LinearLayout mSignInWrapper;

    /**
     * Logged-in user at creation, replaced on each CSMessageUserRefresh; updateSignInView reads
     * the bio from this field, not from its user argument.
     */
    public CSUserEntity userEntity;
    /**
     * Created in onCreate after EventBus registration, so it can still be null when
     * onMessageHonored first runs.
     */
    public HonoredView honoredView;
    /**
     * Last model from a MessageHonored event; null means the honored view is cleared.
     */
    public HonoredModel honoredModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // EventBus hands any stored sticky MessageHonored to the subscriber during register,
        // before honoredView exists, which is why onMessageHonored checks honoredView for null.
        EventBus.getDefault().register(this);
        // Must run before mWrapper and mSignInWrapper are used below; it fills the @BindView
        // fields through MoreActivity_ViewBinding.
        ButterKnife.bind(this);
        initToolbar();

        userEntity = UserSessionStore.getLoginUser(this);

        honoredView = new HonoredView(this , AppUtils.getHonoredList(this));
        honoredView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT ,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // The honored view goes into mWrapper; AbsListView.LayoutParams gives it full width and
        // wrap-content height.
        mWrapper.addView(honoredView);

        // rootView comes from BaseActionBarActivity, and these are the shared title bar views set
        // up by initToolbar.
        ImageView backBtn = (ImageView) rootView.findViewById(R.id.news_title_bar_ordering_img);
        TextView titleText = (TextView) rootView.findViewById(R.id.news_title_bar_ordering_text);
        titleText.setTextSize(16);
        Typeface typeface = titleText.getTypeface();
        titleText.setTypeface(typeface, Typeface.BOLD);
        titleText.setText(R.string.title_bar_more_label);

        backBtn.setOnClickListener(v -> finish());

        // Settings
        mButtonSetting.setOnClickListener(new SettingClickListener(this));

        // Share
        mButtonShare.setOnClickListener(new ShareClickListener(this));

        // Feedback
        mButtonFeedback.setOnClickListener(new FeedbackClickListener(this));

        // Getting the client on the main thread and passing it in means the task itself does not
        // need a Context.
        ApiClient apiClient = ApiClient.getInstance(this);
        // Lazily create the shared executor
        if (AppUtils.executorService == null) {
            // AppUtils.executorService is a static shared with the rest of the app; a cached pool
            // grows threads as needed and reuses idle ones.
            AppUtils.executorService = Executors.newCachedThreadPool();
        }
        AppUtils.executorService.execute(new UserInfoLoadTask(apiClient));

        // Signed-in requires both a stored user JSON and a non-null userEntity; if either is
        // missing, the sign-in and register links are shown.
        updateSignInView(UserSessionStore.getUserJson(this) != null, userEntity);
    }

    /**
     * Sticky, so an event posted before this screen opened is still delivered at registration;
     * MAIN mode runs it on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageHonored(MessageHonored event){

        honoredModel = event.getHonoredModel();

        // A null model clears the honored view's children without hiding it.
        if (honoredModel == null){
            if (honoredView != null) {
                honoredView.removeAllViews();
            }
        }else {
            if (honoredView != null) {
                // Posting puts the update in the view's message queue, so it runs after the
                // current layout pass instead of inside the event call.
                honoredView.post(new Runnable() {
                    @Override
                    public void run() {
                        honoredView.setVisibility(View.VISIBLE);
                        honoredView.setData(honoredModel);
                    }
                });
            }
        }

        //消耗该粘性事件
        EventBus eventBus = EventBus.getDefault();
        MessageHonored stickyEvent;
        // The bus locks its sticky events itself for reads and removals.
        stickyEvent = eventBus.getStickyEvent(MessageHonored.class);
        if (stickyEvent != null) {
            // The event is removed only when a sticky MessageHonored is stored, so later
            // registrations do not get it again; removeStickyEvent(event) removes it only if the
            // stored instance equals this one.
            eventBus.removeStickyEvent(event);
        }
    }

    // Update sign in view
    public final void updateSignInView(boolean signedIn, CSUserEntity user) {
        // Returns without doing anything when view binding has not filled the wrapper.
        if (mSignInWrapper == null) {
            return;
        }

        if (signedIn && user != null) {
            ViewGroup signInView = (ViewGroup) mSignInWrapper.findViewWithTag("signed");
            if (signInView == null) {
                mSignInWrapper.removeAllViews();
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                signInView = (ViewGroup) layoutInflater.inflate(
                        R.layout.view_more_sign_in_signed, null);
                DefaultImageView imageView = (DefaultImageView) signInView .findViewById(R.id.news_more_signed_avatar);
                // Tapping the avatar opens a dialog with OK, cancel and logout buttons; the
                // ViewHelper helper wraps the click so repeated taps are filtered.
                ViewHelper.setOnClickListenerWithoutDuplicate(imageView, v -> {
                    int viewId = v.getId();
                    if (viewId == R.id.news_more_signed_avatar) {
                        final AlertDialog.Builder builder =
                                new AlertDialog.Builder(this);
                        builder.setPositiveButton(R.string.ok,
                                new DialogPositiveListener(this));
                        builder.setNeutralButton(R.string.cancel,
                                new DialogNeutralListener(this));
                        builder.setNegativeButton(R.string.logout,
                                new LogoutDialogListener(this));
                        builder.show();
                    }
                });
                signInView.setTag("signed");
                mSignInWrapper.addView(signInView);
            }

            DraweeView coverView = (DefaultImageView) signInView
                    .findViewById(R.id.news_more_signed_cover);
            DraweeView avatarView = (DefaultImageView) signInView
                    .findViewById(R.id.news_more_signed_avatar);
            TextView nickname = (TextView) signInView
                    .findViewById(R.id.news_title_bar_ordering_text);
            TextView username = (TextView) signInView
                    .findViewById(R.id.news_more_signed_username);
            TextView signature = (TextView) signInView
                    .findViewById(R.id.news_more_lable_signature);
            View signWrapper = signInView
                    .findViewById(R.id.news_more_signed_signwarpper);
            // Passing the old controller lets Fresco reuse it; tap-to-retry reloads the cover when
            // the image fails.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(user.getCover())
                    .setTapToRetryEnabled(true)
                    .setOldController(coverView.getController())
                    .build();
            coverView.setController(controller);
            controller = Fresco.newDraweeControllerBuilder()
                    .setUri(user.getAvatar())
                    .setTapToRetryEnabled(true)
                    .setOldController(avatarView.getController())
                    .build();
            avatarView.setController(controller);
            nickname.setText(user.getNickname());
            username.setText("@" + user.getUsername());
            // Caps the signature's width at the screen width less ViewHelper.dp2px(46).
            int width = ViewHelper.getScreenWidth(this)
                    - ViewHelper.dp2px(46);
            signature.setMaxWidth(width);

            // The bio row is hidden when info, the bio or an empty bio is missing; this reads the
            // field, so the refresh handler sets userEntity before calling here.
            if (userEntity.getInfo() == null
                    || userEntity.getInfo().getBio() == null
                    || userEntity.getInfo().getBio().equals("")) {
                signWrapper.setVisibility(View.GONE);
            } else {
                signWrapper.setVisibility(View.VISIBLE);
                signature.setText(userEntity.getInfo().getBio());
            }
        } else {
            ViewGroup signInView = (ViewGroup) mSignInWrapper
                    .findViewWithTag("unsign");
            if (signInView == null) {
                mSignInWrapper.removeAllViews();
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                signInView = (ViewGroup) layoutInflater.inflate(
                        R.layout.view_more_sign_in_unsign, null);
                TextView signin = (TextView) signInView
                        .findViewById(R.id.news_more_unsign_signin);
                TextView signup = (TextView) signInView
                        .findViewById(R.id.news_more_unsign_register);
                // Sign in passes action 1 to SignUpActivity and register passes 2, the forms
                // BaseSignFragment opens for them. Clicks from any other view are ignored.
                View.OnClickListener l = v -> {
                    int id = v.getId();
                    int action;
                    switch (id) {
                        case R.id.news_more_unsign_signin:
                            action = 1;
                            break;
                        case R.id.news_more_unsign_register:
                            action = 2;
                            break;
                        default:
                            return;
                    }
                    SignUpActivity.start(this, action);
                };
                signin.setOnClickListener(l);
                signup.setOnClickListener(l);

                signInView.setTag("unsign");
                mSignInWrapper.addView(signInView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from holding this finished activity or calling its
        // subscribers.
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MoreActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSMessageUserRefresh message) {
        CSUserEntity loginUser = message.getUserEntity();
        userEntity =loginUser;
        updateSignInView(true, loginUser);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSMessageUserSignOut message) {
        // Passing false and null always selects the unsigned layout, whatever userEntity still
        // holds.
        updateSignInView(false, null);
    }


}
