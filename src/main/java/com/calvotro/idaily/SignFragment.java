/*
 * Handles the sign-in form's display and its result. It listens on the default EventBus for
 * CSMessageUserState between onCreate and onDestroy. Success closes the hosting activity; failure
 * re-enables the submit button, restores its label and shows the message.
 */
package com.calvotro.idaily;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvotro.clover_cloud.models.message.CSMessageUserState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The sign-up / sign-in form (BaseSignFragment): a field in error gets the error colour, and the
 * sign-in result closes the screen or shows the message and gives the submit button back.
 */
public class SignFragment extends BaseSignFragment {

    public TextView submitButton;

    /** Sends the validated form through the account client. */
    public static class ActionHandler implements SignActionListener {
        public final SignFragment fragment;

        public ActionHandler(SignFragment fragment) {
            this.fragment = fragment;
        }
    }

    public SignFragment() {
        // Set in the constructor so the base class has a handler before any lifecycle callback
        // runs.
        actionListener = new ActionHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps the bus from holding the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showFieldError(View view) {
        view.setBackgroundColor(getResources().getColor(R.color.cs_field_error));
    }

    @Override
    public void clearFieldError(View view) {
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    public void promptConfirmTerms() {
        Toast.makeText(getContext(), R.string.cs_confirm_terms, Toast.LENGTH_SHORT).show();
    }

    /**
     * MAIN delivery lets the handler touch views and finish the activity safely from any posting
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserState(CSMessageUserState state) {
        if (state.isSuccess()) {
            requireActivity().finish();
            return;
        }
        // submitButton may be unset, so the restore is skipped then; the button's tag must hold
        // its original label, or the cast fails.
        if (submitButton != null) {
            submitButton.setEnabled(true);
            submitButton.setText((CharSequence) submitButton.getTag());
        }
        Toast.makeText(getContext(), state.getMessage(), Toast.LENGTH_LONG).show();
    }
}
