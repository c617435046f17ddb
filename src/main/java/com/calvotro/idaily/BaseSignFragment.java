/*
 * Builds a two-page sign-in and sign-up screen: page 0 holds the choice buttons, page 1 holds both
 * forms, and only one form is visible at a time. A single click listener routes taps by view id,
 * validates the visible form through validateInput and, when an action listener is set, sends the
 * request through the shared user manager with its reusable callback. A keyboard helper lifts the
 * inner container so the submit button and the focused field stay above the soft keyboard, and
 * onDestroy detaches it. onCreate fills initType and pageType from the arguments, and initViews
 * reads them to pick the close button, top margins and starting page. Several methods cast this
 * fragment to SignFragment, so subclasses must be SignFragment.
 */
package com.calvotro.idaily;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.calvotro.clover_cloud.R;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.idaily.ui.activity.WebViewActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Callback;

/**
 * Abstract base whose subclass supplies how a field frame shows and clears an error;
 * applyViewStyle calls clearFieldError while initViews is still running.
 */
public abstract class BaseSignFragment extends BaseAuthFragment {

    public ImageView imageLogo;
    public ImageView imageBack;
    public TextView signupButton;
    public TextView signinButton;
    public TextView textClose;
    public TextView privacyText;
    public CheckBox confirmCheck;

    public View hintView;
    /**
     * Held weakly; both keyboard callbacks call get() and skip the animation when the container
     * has already been collected.
     */
    public WeakReference<ViewGroup> innerContainer;
    public ViewGroup titleContainer;

    /**
     * Shared by the four buttons and the forgotten-password link; it tells them apart by view id.
     */
    public View.OnClickListener clickListener;

    public SignPagerAdapter pagerAdapter;
    public ViewPager viewPager;

    // 1 opens the sign-in form, 2 the sign-up form
    public int initType;
    // 0 shows the close button and offsets for the status bar
    public int pageType;

    /**
     * -1 means not yet computed; the first onPageScrolled replaces it with -22 dp in pixels, and
     * the title slides by that amount toward the form page.
     */
    public int translationOffset = -1;

    /**
     * Requests are sent only when this is set, and the click handler casts it to
     * SignFragment.ActionHandler to reach the fragment and its submit button.
     */
    public SignActionListener actionListener;

    public int inputState = 0;

    /**
     * Kept so onDestroy can remove the helper's layout listener and drop its callback.
     */
    public KeyboardHelper keyboardHelper;

    /**
     * Declares no methods; the click handler casts any instance to SignFragment.ActionHandler
     * before using it.
     */
    public interface SignActionListener {

    }

    public BaseSignFragment() {
        // The base class inflates this layout; initViews then looks up its ids.
        layoutId = R.layout.cs_fragment_sign_up;
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, ViewGroup view) {
        titleContainer = (ViewGroup) view.findViewById(R.id.cs_title_container);
        innerContainer = new WeakReference<>((ViewGroup) view.findViewById(R.id.cs_inner_container));
        hintView = view.findViewById(R.id.cs_view_hint);
        viewPager = (ViewPager) view.findViewById(R.id.cs_view_pager);
        imageBack = (ImageView) view.findViewById(R.id.cs_image_back);
        imageLogo = (ImageView) view.findViewById(R.id.cs_image_logo);
        textClose = (TextView) view.findViewById(R.id.cs_text_close);
        // Both pieces are inflated without a parent because the pager adapter attaches them as
        // pages 0 and 1.
        View viewButtons = inflater.inflate(R.layout.cs_include_signup_buttons, null);
        View viewPages = inflater.inflate(R.layout.cs_include_signup_pages, null);
        final View layoutSignUp = viewPages.findViewById(R.id.layout_signup);
        final View layoutSignIn = viewPages.findViewById(R.id.layout_signin);
        TextView signUpButton = (TextView) viewButtons.findViewById(R.id.cs_button_sign_up);
        TextView signInButton = (TextView) viewButtons.findViewById(R.id.cs_button_sign_in);
        signupButton = (TextView) layoutSignUp.findViewById(R.id.cs_button_signup);
        signinButton = (TextView) layoutSignIn.findViewById(R.id.cs_button_signin);
        privacyText = (TextView) layoutSignUp.findViewById(R.id.cs_text_privacy);
        confirmCheck = (CheckBox) layoutSignUp.findViewById(R.id.cs_check_confirm);
        final EditText edit_signin_name = (EditText) layoutSignIn.findViewById(R.id.edit_signin_name);
        final EditText edit_signin_password = (EditText) layoutSignIn.findViewById(R.id.edit_signin_password);
        TextView text_forget = (TextView) layoutSignIn.findViewById(R.id.cs_text_forget);
        final EditText edit_signup_email = (EditText) layoutSignUp.findViewById(R.id.edit_signup_email);
        final EditText edit_signup_name = (EditText) layoutSignUp.findViewById(R.id.edit_signup_name);
        final EditText edit_signup_password = (EditText) layoutSignUp.findViewById(R.id.edit_signup_password);
        final View cs_view_signup_email = layoutSignUp.findViewById(R.id.cs_view_signup_email);
        final View cs_view_signup_name = layoutSignUp.findViewById(R.id.cs_view_signup_name);
        final View cs_view_signup_password = layoutSignUp.findViewById(R.id.cs_view_signup_password);
        final View cs_view_signin_name = layoutSignIn.findViewById(R.id.cs_view_signin_name);
        final View cs_view_signin_password = layoutSignIn.findViewById(R.id.cs_view_signin_password);

        ImageView cs_image_signup_email = (ImageView) layoutSignUp.findViewById(R.id.cs_image_signup_email);
        ImageView cs_image_signup_name = (ImageView) layoutSignUp.findViewById(R.id.cs_image_signup_name);
        ImageView cs_image_signup_password = (ImageView) layoutSignUp.findViewById(R.id.cs_image_signup_password);
        final ImageView cs_image_signin_name = (ImageView) layoutSignIn.findViewById(R.id.cs_image_signin_name);
        final ImageView cs_image_signin_password = (ImageView) layoutSignIn.findViewById(R.id.cs_image_signin_password);

        // The sign-up form is the default; the initType switch at the end of initViews may swap
        // it.
        layoutSignUp.setVisibility(View.VISIBLE);
        layoutSignIn.setVisibility(View.GONE);

        // pageType 0 is also the default when no arguments were passed, since onCreate leaves the
        // field at 0.
        if (pageType == 0) {
            textClose.setVisibility(View.VISIBLE);
            textClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            textClose.setVisibility(View.GONE);
        }

        // The hint text is created in code, centred with an 8 dp margin on every side, and added
        // to the hint frame.
        FrameLayout hvFrame = (FrameLayout) hintView;
        SignFragment signFragment = (SignFragment) this;
        if (hvFrame != null) {
            TextView hvText = new TextView(signFragment.getContext());
            hvText.setTextSize(16);
            hvText.setText(R.string.cs_sign_hint);
            hvText.setGravity(Gravity.CENTER_HORIZONTAL);
            hvText.setTextColor(signFragment.getResources().getColor(R.color.cs_hint_text));
            final FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = ViewHelper.dp2px(8f);
            flp.topMargin = margin;
            flp.bottomMargin = margin;
            flp.leftMargin = margin;
            flp.rightMargin = margin;
            flp.gravity = Gravity.CENTER_HORIZONTAL;
            hvFrame.addView(hvText, flp);

            // Posting queues the task on the UI thread, so it runs after this setup has returned
            // and the new text view has been through layout.
            hvText.post(new HintHeightTask(signFragment, hvFrame));
        }

        final ViewGroup rootView = view;
        KeyboardHelper helper = new KeyboardHelper(getActivity());
        helper.listener = new KeyboardHelper.KeyboardListener() {
            @Override public void onKeyboardShown(int height) {
                // The keyboard can report a change after the fragment is detached; stopping here
                // avoids using a missing context.
                if (!isAdded()) return;
                View v;
                int[] loc = new int[2];
                int fixedHeight;
                // The bottom edge of the visible form's submit button in screen pixels is the
                // point that must stay above the keyboard.
                if(layoutSignUp.getVisibility() == View.VISIBLE) {
                    v = layoutSignUp;
                    signupButton.getLocationOnScreen(loc);
                    fixedHeight = loc[1] + signupButton.getHeight();
                }else {
                    v = layoutSignIn;
                    signinButton.getLocationOnScreen(loc);
                    fixedHeight = loc[1] + signinButton.getHeight();
                }
                final View focusedView = v.findFocus();

                Context context = getContext();
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                int bottomHeight = dm.heightPixels;
                // The space left under the button once the keyboard is up; a negative value is how
                // far the form must rise. On a 2000 px screen, a button ending at 1400 px with an
                // 800 px keyboard gives 2000 - 1400 - 800 = -200, a 200 px lift.
                int innerMoveY = (bottomHeight - fixedHeight - height);
                if(focusedView != null) {
                    int[] focusedLoc = new int[2];
                    focusedView.getLocationOnScreen(focusedLoc);
                    int fixedFocusedY = focusedLoc[1] + focusedView.getHeight();

                    context = getContext();
                    DisplayMetrics dm2 = new DisplayMetrics();
                    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm2);
                    int bottomFocusedHeight = dm2.heightPixels;
                    // This is the room below the focused field's bottom edge. When it is less than
                    // the keyboard height, the difference lifts the form further. A field ending
                    // at 1300 px on a 2000 px screen with an 800 px keyboard lifts it 800 - 700 = 100
                    // px more.
                    int focusedMoveY = (bottomFocusedHeight - fixedFocusedY);
                    if(focusedMoveY < height) {
                        innerMoveY -= (height - focusedMoveY);
                    }
                }
                // lift the form so the button and the focused field stay above the keyboard
                ViewGroup inner = innerContainer.get();
                // Only upward moves are applied; when the button already clears the keyboard, the
                // container keeps its current translation.
                if(inner != null && innerMoveY < 0) {
                    inner.animate().translationY(innerMoveY).setDuration(200).start();
                }
                if (getActivity() != null) {
                    // Any translation on the window's decor view is cleared, so the inner
                    // container's animation is the only vertical offset left on screen.
                    getActivity().getWindow().getDecorView().setTranslationY(0f);
                }
            }

            @Override public void onKeyboardHidden(int height) {
                int[] loc1 = new int[2];
                int[] loc2 = new int[2];
                rootView.getLocationInWindow(loc1);
                rootView.getLocationOnScreen(loc2);

                // Whatever lift was applied, the container slides back to its resting position
                // over the same 200 ms.
                ViewGroup inner = innerContainer.get();
                if(inner != null) {
                    inner.animate().translationY(0).setDuration(200).start();
                }
            }
        };
        keyboardHelper = helper;

        // Each view is styled by its id; ids with no match are left unchanged, and the five field
        // frames have their error state cleared.
        applyViewStyle(view);
        applyViewStyle(hintView);
        applyViewStyle(imageLogo);
        applyViewStyle(signUpButton);
        applyViewStyle(signInButton);
        applyViewStyle(signupButton);
        applyViewStyle(privacyText);
        applyViewStyle(signinButton);
        applyViewStyle(text_forget);
        applyViewStyle(cs_view_signup_email);
        applyViewStyle(cs_view_signup_name);
        applyViewStyle(cs_view_signup_password);
        applyViewStyle(cs_view_signin_name);
        applyViewStyle(cs_view_signin_password);
        applyViewStyle(cs_image_signup_email);
        applyViewStyle(cs_image_signup_name);
        applyViewStyle(cs_image_signup_password);
        applyViewStyle(cs_image_signin_name);
        applyViewStyle(cs_image_signin_password);

        clickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                final int vid = v.getId();
                // Both choice buttons only pick which form is visible and then move the pager to
                // the form page.
                if (vid == R.id.cs_button_sign_up) {
                    layoutSignUp.setVisibility(View.VISIBLE);
                    layoutSignIn.setVisibility(View.GONE);
                    viewPager.setCurrentItem(1);
                } else if (vid == R.id.cs_button_sign_in) {
                    layoutSignUp.setVisibility(View.GONE);
                    layoutSignIn.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(1);
                } else if (vid == R.id.cs_button_signup) {
                    // Earlier error marks are cleared first; fields are then checked in order, and
                    // the first one that fails is marked and stops the submission.
                    clearFieldError(cs_view_signup_email);
                    clearFieldError(cs_view_signup_name);
                    clearFieldError(cs_view_signup_password);
                    final String email = validateInput(BaseSignFragment.this, edit_signup_email);
                    if (email == null) {
                        showFieldError(cs_view_signup_email);
                        return;
                    }
                    final String username = validateInput(BaseSignFragment.this, edit_signup_name);
                    if (username == null) {
                        showFieldError(cs_view_signup_name);
                        return;
                    }
                    final String password = validateInput(BaseSignFragment.this, edit_signup_password);
                    if (password == null) {
                        showFieldError(cs_view_signup_password);
                        return;
                    }
                    // Without the terms box ticked, nothing is sent, and the prompt is posted to
                    // the decor view so it runs after this click has been handled.
                    if (!confirmCheck.isChecked()) {
                        final SignFragment signFragment = (SignFragment) BaseSignFragment.this;
                        signFragment.requireActivity().getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                signFragment.promptConfirmTerms();
                            }
                        });
                        return;
                    }
                    // With no action listener the form is still validated and the keyboard still
                    // hidden, but no request goes out.
                    if (actionListener != null) {
                        SignFragment.ActionHandler handler = (SignFragment.ActionHandler) actionListener;
                        if (v instanceof TextView) {
                            // keep the original label in the tag while the request runs
                            handler.fragment.submitButton = (TextView) v;
                            handler.fragment.submitButton.setEnabled(false);
                            TextView submitButton = handler.fragment.submitButton;
                            submitButton.setTag(submitButton.getText());
                            handler.fragment.submitButton.setText(R.string.cs_submitting);
                        }
                        // One callback instance is made lazily and kept on the user manager, so
                        // every sign-up and sign-in request reports to the same object.
                        CloudUserManager userManager = CloudHelper.getUserManager(handler.fragment.getContext());
                        CloudUserApi userApi = userManager.userApi;
                        if (userManager.userCallback == null) {
                            userManager.userCallback = new UserResponseCallback(userManager);
                        }
                        Callback<NetResponse> callback = userManager.userCallback;
                        Map<String, String> commonParams = userManager.getCommonParams();
                        // The password is sent twice to fill the confirmation field. The common
                        // parameters are added last, so any key they share with the form entries
                        // replaces the form value.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("user[email]", email);
                        params.put("user[username]", username);
                        params.put("user[password]", password);
                        params.put("user[confirm_password]", password);
                        params.putAll(commonParams);
                        userApi.signUp(params, new HashMap<>()).enqueue(callback);
                    }
                    // Runs after any request has been queued; enqueue returns at once, so the
                    // keyboard hides while the request is still in flight.
                    hideKeyboard(BaseSignFragment.this, v);
                } else if (vid == R.id.cs_button_signin) {
                    clearFieldError(cs_view_signin_name);
                    clearFieldError(cs_view_signin_password);
                    // Sign-in checks the login first, then the password, using the same
                    // mark-and-stop rule as sign-up but without a terms check.
                    final String name = validateInput(BaseSignFragment.this, edit_signin_name);
                    if (name == null) {
                        showFieldError(cs_view_signin_name);
                        return;
                    }
                    final String password = validateInput(BaseSignFragment.this, edit_signin_password);
                    if (password == null) {
                        showFieldError(cs_view_signin_password);
                        return;
                    }
                    if (actionListener != null) {
                        SignFragment.ActionHandler handler = (SignFragment.ActionHandler) actionListener;
                        if (v instanceof TextView) {
                            handler.fragment.submitButton = (TextView) v;
                            handler.fragment.submitButton.setEnabled(false);
                            TextView submitButton = handler.fragment.submitButton;
                            submitButton.setTag(submitButton.getText());
                            handler.fragment.submitButton.setText(R.string.cs_submitting);
                        }
                        CloudUserManager userManager = CloudHelper.getUserManager(handler.fragment.getContext());
                        CloudUserApi userApi = userManager.userApi;
                        if (userManager.userCallback == null) {
                            userManager.userCallback = new UserResponseCallback(userManager);
                        }
                        Callback<NetResponse> callback = userManager.userCallback;
                        Map<String, String> commonParams = userManager.getCommonParams();
                        HashMap<String, String> params = new HashMap<>();
                        // The login key carries whatever the user typed, which validateInput has
                        // accepted as either an e-mail address or a user name.
                        params.put("user[login]", name);
                        params.put("user[password]", password);
                        params.putAll(commonParams);
                        userApi.signIn(params, new HashMap<>()).enqueue(callback);
                    }
                    hideKeyboard(BaseSignFragment.this, v);
                } else if (vid == R.id.cs_text_forget) {
                    // The reset page is opened only when an action listener is set, because its
                    // fragment supplies the context.
                    if (actionListener != null) {
                        WebViewActivity.start(((SignFragment.ActionHandler) actionListener).fragment.getContext(),
                                AppUtils.getServerHost() + "/m/users/password/new?_auth_required=1&_default_nav=1");
                    }
                }
            }
        };

        signUpButton.setOnClickListener(clickListener);
        signInButton.setOnClickListener(clickListener);
        signupButton.setOnClickListener(clickListener);
        signinButton.setOnClickListener(clickListener);
        text_forget.setOnClickListener(clickListener);


        // Chinese text is chosen when the country is CN or the language is zh, so both a zh locale
        // for another country and an en locale for CN get it.
        Configuration configuration = getContext().getResources().getConfiguration();
        Locale locale = configuration.locale;
        boolean isChinese = false;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if(country.equals("CN") || language.equals("zh")) {
            isChinese = true;
        }
        SpannableString ss;
        int serviceStartPoint;
        int serviceEndPoint;
        int privacyStartPoint;
        int privacyEndPoint;
        // The offsets are hard-coded character indexes into each literal and cover only the link
        // titles inside their quote marks. In the English text, index 9 is the opening quote, so
        // the span runs from 10 up to the closing quote at 32. Editing either literal means
        // recounting all four numbers.
        if(isChinese) {
            ss = new SpannableString("同意「用户使用协议」以及「隐私保护政策」");
            serviceStartPoint = 3;
            serviceEndPoint = 9;
            privacyStartPoint = 13;
            privacyEndPoint = 19;
        } else {
            ss = new SpannableString("Agree to \"iCity Terms of Service\" & \"Privacy\"");
            serviceStartPoint = 10;
            serviceEndPoint = 32;
            privacyStartPoint = 37;
            privacyEndPoint = 44;
        }
        // Both spans draw in the link colour without an underline and open their page in the
        // in-app web view, with the address taken from UrlConfig.
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SignFragment signFragment = (SignFragment)BaseSignFragment.this;
                WebViewActivity.start(signFragment.getContext(), UrlConfig.getInstance(signFragment.getContext()).getTermsUrl());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(((SignFragment)BaseSignFragment.this).getContext().getResources().getColor(R.color.cs_link));
                ds.setUnderlineText(false);
            }
        };
        // Flags 0 give the default span behaviour; the span is fixed to the characters between the
        // two offsets.
        ss.setSpan(termsSpan, serviceStartPoint, serviceEndPoint, 0);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SignFragment signFragment = (SignFragment)BaseSignFragment.this;
                WebViewActivity.start(signFragment.getContext(), UrlConfig.getInstance(signFragment.getContext()).getPrivacyUrl());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(((SignFragment)BaseSignFragment.this).getContext().getResources().getColor(R.color.cs_link));
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(privacySpan, privacyStartPoint, privacyEndPoint, 0);
        privacyText.setText(ss);
        // A ClickableSpan receives taps only when the text view has a link movement method.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        // The order fixes the page indexes: 0 is the choice buttons and 1 is the forms, which the
        // setCurrentItem calls in this method rely on.
        ArrayList<View> pagers = new ArrayList<View>();
        pagers.add(viewButtons);
        pagers.add(viewPages);
        pagerAdapter = new SignPagerAdapter(pagers);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                int topOffset = AppUtils.dpToPx(38);
                // While a drag is in progress the title drops 38 dp and the hint is hidden.
                // onPageScrolled then overwrites the title offset on each frame. At rest on the
                // first page they go back; on the form page they stay as onPageScrolled left them.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    titleContainer.setTranslationY(topOffset);
                    hintView.setAlpha(0);
                    imageBack.setAlpha(1f);
                } else if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() == 0) {
                    titleContainer.setTranslationY(0);
                    hintView.setAlpha(1);
                    imageBack.setAlpha(0f);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Computed here rather than in a field initializer because the pixel conversion is
                // done only once pages start scrolling.
                if (translationOffset == -1) {
                    translationOffset = AppUtils.dpToPx(22) * -1;
                }
                // On page 0 the offset runs from 0 to 1 toward the form page, so everything
                // blends. With a -66 px offset, a swipe at 0.5 puts the title at -33 px and shows
                // both the hint and the back arrow at alpha 0.5.
                if (position == 0) {
                    titleContainer.setTranslationY(translationOffset * positionOffset);
                    hintView.setAlpha(1f - positionOffset);
                    imageBack.setAlpha(positionOffset);
                } else if (position == 1) {
                    titleContainer.setTranslationY(translationOffset);
                }
                // Any scroll hides the keyboard; when the fragment has no view yet, getView
                // returns null and hideKeyboard returns at once.
                hideKeyboard(BaseSignFragment.this, getView());
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        // The back arrow returns to the choice page, which fades it out again through the scroll
        // callbacks.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        // The margins are set in a posted task so the window's visible frame is measured after the
        // view is attached. When pageType is 0, its top (the status bar height) is added: a 72 px
        // bar plus 18 dp at 3x density gives 72 + 54 = 126 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            imageBack.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams bLP = (FrameLayout.LayoutParams) imageBack.getLayoutParams();
                    FrameLayout.LayoutParams cLP = (FrameLayout.LayoutParams) textClose.getLayoutParams();

                    int topMargin = 0;
                    if (pageType == 0) {
                        Window window = getActivity().getWindow();
                        Rect outRect = new Rect();
                        window.getDecorView().getWindowVisibleDisplayFrame(outRect);
                        topMargin = outRect.top;
                    }

                    bLP.topMargin = topMargin + AppUtils.dpToPx(18);

                    cLP.topMargin = topMargin + AppUtils.dpToPx(18);

                    imageBack.setLayoutParams(bLP);
                    textClose.setLayoutParams(cLP);
                }
            });
        } else {
            FrameLayout.LayoutParams bLP = (FrameLayout.LayoutParams) imageBack.getLayoutParams();
            FrameLayout.LayoutParams cLP = (FrameLayout.LayoutParams) textClose.getLayoutParams();
            bLP.topMargin = AppUtils.dpToPx(18);
            cLP.topMargin = AppUtils.dpToPx(18);
        }
        // Styled after the margin setup, so the close button gets its background and text colour
        // whether or not it is visible.
        applyViewStyle(imageBack);
        applyViewStyle(textClose);

        // 1 opens sign-in, 2 opens sign-up; any other value, including the 0 used when no argument
        // was given, returns early and leaves the pager on the choice page.
        switch (initType) {
            case 1:
                layoutSignUp.setVisibility(View.GONE);
                layoutSignIn.setVisibility(View.VISIBLE);
                break;
            case 2:
                layoutSignUp.setVisibility(View.VISIBLE);
                layoutSignIn.setVisibility(View.GONE);
                break;
            default:
                return;
        }
        viewPager.setCurrentItem(1);
    }

    /**
     * Works in two steps: the view id is mapped to a numeric code, and the code picks the style.
     * Ids that map to no case in the switch, or to code 0, leave the view as it is. Codes 1, 2 and
     * 4 cast the view to TextView, and codes from 101 to 106 cast it to ImageView.
     */
    public final void applyViewStyle(View view) {
        if (view == null) return;
        int vid = view.getId();
        int viewCode = 0;
        if (vid == R.id.cs_view_container) {
            viewCode = 200;
        } else if (vid == R.id.cs_button_sign_up) {
            viewCode = 1;
        } else if (vid == R.id.cs_button_sign_in) {
            viewCode = 2;
        } else if (vid == R.id.cs_button_signin || vid == R.id.cs_button_signup) {
            viewCode = 1;
        } else if (vid == R.id.cs_text_forget) {
            viewCode = 3;
        } else if (vid == R.id.cs_text_close){
            viewCode = 4;
        } else if (vid == R.id.cs_view_hint) {
            viewCode = 201;
        } else if (vid == R.id.cs_image_signup_email) {
            viewCode = 101;
        } else if (vid == R.id.cs_image_signup_name) {
            viewCode = 102;
        } else if (vid == R.id.cs_image_signup_password) {
            viewCode = 103;
        } else if (vid == R.id.cs_image_signin_name) {
            viewCode = 104;
        } else if (vid == R.id.cs_image_signin_password) {
            viewCode = 105;
        } else if (vid == R.id.cs_image_logo) {
            viewCode = 106;
        } else if (vid == R.id.cs_image_back) {
            viewCode = 107;
        } else if (vid == R.id.cs_text_privacy) {
            viewCode = 108;
        } else if (vid == R.id.cs_view_signup_email
                || vid == R.id.cs_view_signup_name
                || vid == R.id.cs_view_signup_password
                || vid == R.id.cs_view_signin_name
                || vid == R.id.cs_view_signin_password) {
            clearFieldError(view);
            return;
        }
        // The cast is done before the switch, so calling this on any fragment that is not a
        // SignFragment fails even for views that would not be styled.
        SignFragment signFragment = (SignFragment) this;
        switch (viewCode) {
            case 200:
                view.setBackgroundColor(signFragment.getContext().getResources().getColor(R.color.splash_background));
                break;
            case 106:
                ((ImageView) view).setImageResource(R.drawable.cs_logo);
                break;
            case 1:
                view.setBackgroundResource(R.drawable.cs_button_primary_bg);
                ((TextView) view).setTextColor(signFragment.getResources().getColor(R.color.cs_button_primary_text));
                break;
            case 2:
                view.setBackgroundResource(R.drawable.cs_button_secondary_bg);
                ((TextView) view).setTextColor(signFragment.getResources().getColor(R.color.cs_button_secondary_text));
                break;
            case 4:
                view.setBackgroundResource(R.drawable.cs_close_bg);
                ((TextView) view).setTextColor(signFragment.getResources().getColor(R.color.cs_close_text));
                break;
            case 101:
                ((ImageView) view).setImageResource(R.drawable.cs_ic_email);
                break;
            // The user name icon serves both the sign-up name field and the sign-in login field,
            // and the password icon serves both password fields.
            case 102:
            case 104:
                ((ImageView) view).setImageResource(R.drawable.cs_ic_name);
                break;
            case 103:
            case 105:
                ((ImageView) view).setImageResource(R.drawable.cs_ic_password);
                break;
        }
    }

    /**
     * Called with the frame of the first field that failed validation, so the subclass can mark
     * it.
     */
    public abstract void showFieldError(View view);

    /**
     * Called on every field frame of a form before that form is validated, and once per frame
     * during styling.
     */
    public abstract void clearFieldError(View view);

    /**
     * Returns the raw text when it passes the rule for this field's id, or null when it fails.
     * Every failure shows a toast except a bad sign-in login, and an EditText with no matching id
     * only has to be non-empty. For example, a sign-up name "abcdefg" (7 characters) and
     * "1abcdefg" are both rejected, while "abcdefg1" passes.
     */
    public static String validateInput(BaseSignFragment fragment, EditText editText) {
        if (editText == null) {
            return null;
        }
        String value = editText.getText().toString();
        int viewId = editText.getId();
        if (viewId == R.id.edit_signup_name) {
            if (value.length() < 8) {
                Toast.makeText(fragment.getContext(), R.string.cs_user_sign_up_error_name, Toast.LENGTH_SHORT).show();
                return null;
            }
            char c = value.charAt(0);
            if (Character.isDigit(c)) {
                Toast.makeText(fragment.getContext(), R.string.cs_user_sign_up_error_name_number, Toast.LENGTH_SHORT).show();
                return null;
            }
        } else if (viewId == R.id.edit_signin_password || viewId == R.id.edit_signup_password) {
            if (value.length() < 6) {
                Toast.makeText(fragment.getContext(), R.string.cs_user_sign_up_error_password, Toast.LENGTH_SHORT).show();
                return null;
            }
        } else if (viewId == R.id.edit_signup_email) {
            if (!AppUtils.isEmail(value)) {
                Toast.makeText(fragment.getContext(), R.string.cs_user_sign_up_error_email, Toast.LENGTH_SHORT).show();
                return null;
            }
        } else if (viewId == R.id.edit_signin_name) {
            // sign-in accepts either an e-mail address or a user name
            if (!AppUtils.isEmail(value)) {
                boolean validUserName = false;
                if (value != null && value.length() != 0) {
                    try {
                        validUserName = Pattern.compile("[A-Za-z][A-Za-z0-9]*_?[A-Za-z0-9]+").matcher(value).matches();
                    } catch (Exception e) {
                    }
                }
                if (!validUserName) {
                    return null;
                }
            }
        } else if (value.length() == 0) {
            return null;
        }
        return value;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set as soon as the fragment attaches, so pan mode is in place before any field can take
        // focus and open the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key reads as 0, which keeps the choice page open and, for pageType, shows
            // the close button.
            initType = getArguments().getInt("ARG_PARAM_INIT_TYPE");
            pageType = getArguments().getInt("ARG_PARAM_PAGE_TYPE");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Hides the soft keyboard for the window that holds focusedView. A null view or a detached
     * fragment makes it return without doing anything, and HIDE_NOT_ALWAYS leaves a keyboard the
     * user opened explicitly on screen.
     */
    public static void hideKeyboard(BaseSignFragment baseSignFragment, View focusedView) {
        if(focusedView == null || baseSignFragment.getContext() == null) return;
        InputMethodManager imm = (InputMethodManager) baseSignFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The helper's layout listener is removed from its root's tree observer and its callback
        // is cleared, so no keyboard event can reach this fragment after it is destroyed.
        KeyboardHelper helper = keyboardHelper;
        if(helper != null) {
            View helperRoot = helper.rootView;
            if (helperRoot != null && helper.layoutListener != null) {
                helperRoot.getViewTreeObserver().removeOnGlobalLayoutListener(helper.layoutListener);
            }
            helper.listener = null;
            keyboardHelper = null;
        }
    }
}
