/*
 * Exercises sign-up, sign-in, sign-out and cloud favourite sync through the More screen. Before
 * each test, the launcher activity starts and a timeline row's more button opens More. More's
 * header buttons open SignFragment, whose second pager page holds the fields. Assertions read the
 * More header, AppApplication.authToken, UserSessionStore and the server's CloudArea records.
 */
package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvotro.idaily.models.RealmCollcetionNews;
import com.calvotro.idaily.ui.activity.MainActivity;
import com.calvotro.idaily.ui.activity.MoreActivity;
import com.calvotro.idaily.ui.application.AppApplication;
import com.calvotro.server.CloudArea;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class CloudAccountTest extends AppTestBase {

    ActivityController<MainActivity> main;
    MoreActivity more;
    /**
     * nanoTime gives each test instance a username of its own.
     */
    final String name = "reader" + System.nanoTime();

    @Before
    public void showMore() {
        main = launch();
        more = openMore(main.get());
    }

    @Test
    public void signUpThenSignOutAndSignInShowTheUserInMore() {
        signUp();
        // The header shows the username with an @ prefix, and the title bar shows it bare.
        assertEquals("@" + name, header(R.id.news_more_signed_username));
        assertEquals(name, header(R.id.news_title_bar_ordering_text));
        assertNotNull(AppApplication.authToken);

        // Logout (the avatar's dialog, then its confirmation) returns the header to signed out.
        more.findViewById(R.id.news_more_signed_avatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the first dialog's choice open the confirmation dialog before it is looked up.
        pump();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump();
        // Once signed out, the header offers the sign-in button again, and both the token and the
        // stored user are gone.
        assertNotNull(more.findViewById(R.id.news_more_unsign_signin));
        assertNull(AppApplication.authToken);
        assertNull(UserSessionStore.getLoginUser(app));

        SignFragment signIn = openForm(R.id.news_more_unsign_signin);
        fill(signIn, R.id.edit_signin_name, name);
        fill(signIn, R.id.edit_signin_password, "secret1");
        page(signIn, R.id.cs_button_signin).performClick();
        // The form's activity finishes only once the cloud accepts the credentials, so this waits
        // for the reply.
        waitFor(() -> signIn.requireActivity().isFinishing());
        assertEquals("@" + name, header(R.id.news_more_signed_username));
    }

    @Test
    public void wrongPasswordKeepsTheFormWithTheServersMessage() throws Exception {
        Map<String, String> account = new HashMap<>();
        account.put("user[email]", name + "@mail.example");
        account.put("user[username]", name);
        account.put("user[password]", "secret1");
        account.put("user[confirm_password]", "secret1");
        // The account is made synchronously through the user API, so only the password typed in
        // the form is wrong.
        CloudHelper.getUserManager(app).userApi.signUp(account, new HashMap<>()).execute();

        SignFragment form = openForm(R.id.news_more_unsign_signin);
        fill(form, R.id.edit_signin_name, name);
        fill(form, R.id.edit_signin_password, "wrong-password");
        TextView submit = (TextView) page(form, R.id.cs_button_signin);
        submit.performClick();
        // The button is enabled again once the failed reply has been handled, so waiting on it
        // waits for the reply.
        waitFor(submit::isEnabled);
        // The toast shows the message the server returned, unchanged.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(form.requireActivity().isFinishing());
        assertEquals(app.getString(R.string.cs_sign_in), submit.getText().toString());
        assertNotNull(more.findViewById(R.id.news_more_unsign_signin));
    }

    @Test
    public void anEmptyFieldOrUncheckedTermsSendNothing() {
        SignFragment form = openForm(R.id.news_more_unsign_register);
        fill(form, R.id.edit_signup_name, name);
        fill(form, R.id.edit_signup_password, "secret1");
        ((CheckBox) page(form, R.id.cs_check_confirm)).setChecked(true);
        TextView submit = (TextView) page(form, R.id.cs_button_signup);
        // With the email left empty, the click only colours that field's row as an error; nothing
        // is sent.
        submit.performClick();
        assertEquals(app.getResources().getColor(R.color.cs_field_error),
                ((ColorDrawable) page(form, R.id.cs_view_signup_email).getBackground()).getColor());

        fill(form, R.id.edit_signup_email, name + "@mail.example");
        ((CheckBox) page(form, R.id.cs_check_confirm)).setChecked(false);
        // Every field is now filled but the terms are unchecked, so a toast asks for them.
        submit.performClick();
        pump();
        assertEquals(app.getString(R.string.cs_confirm_terms), ShadowToast.getTextOfLatestToast());
        // The button stays enabled and keeps its label, which shows that no request started.
        assertTrue(submit.isEnabled());
        assertEquals(app.getString(R.string.cs_sign_up), submit.getText().toString());
    }

    /** A favourite made signed out is pushed at sign-in; back on the timeline its row shows the cloud's count. */
    @Test
    public void aFavouriteMadeSignedOutIsSyncedAfterSignInAndCounted() {
        int row = 1;
        // The cloud token is read before the tap, so the server's record can be matched to this
        // row.
        String token = main.get().newsAdapter.newsList.get(row).getCloudToken();
        // Tapped while signed out, so the favourite is stored only locally and left unsynced.
        row(main.get().mRecyclerView, row).findViewById(R.id.heart).performClick();

        signUp();
        waitFor(() -> CloudArea.FAVORITES.getOrDefault(name, Collections.emptySet()).contains(token));
        // listAllUnSynced returns null when the local database has nothing left to push.
        waitFor(() -> RealmCollcetionNews.listAllUnSynced(RealmInstance.getDefaultInstance()) == null);

        // Back from the More screen, the timeline loads again with the cloud's counts.
        main.pause().stop().restart().start().resume();
        // Waits until the reloaded row shows the count of 1 that the cloud now holds.
        waitFor(() -> {
            RecyclerView.ViewHolder holder = main.get().mRecyclerView.findViewHolderForAdapterPosition(row);
            return holder != null && "1".equals(text(holder.itemView, R.id.fav_count));
        });
    }

    /** A drag on the form page that comes to rest there leaves its back button shown and the hint hidden. */
    @Test
    public void theFormPageKeepsItsBackButtonAfterADrag() {
        SignFragment form = openForm(R.id.news_more_unsign_signin);
        assertEquals(1, form.viewPager.getCurrentItem());
        for (int state : new int[] {ViewPager.SCROLL_STATE_DRAGGING, ViewPager.SCROLL_STATE_IDLE}) {
            // setScrollState is private in ViewPager, so reflection feeds a drag and then rest to
            // whatever listens for scroll-state changes.
            ReflectionHelpers.callInstanceMethod(form.viewPager, "setScrollState", ClassParameter.from(int.class, state));
        }
        assertEquals(1f, form.imageBack.getAlpha(), 0f);
        assertEquals(0f, form.hintView.getAlpha(), 0f);
    }

    /** A keyboard over the focused field lifts the form until the field and its button clear it. */
    @Test
    public void theKeyboardLiftsTheFormAboveIt() {
        SignFragment form = openForm(R.id.news_more_unsign_signin);
        View field = page(form, R.id.edit_signin_password);
        field.requestFocus();
        pump();
        int screen = form.getResources().getDisplayMetrics().heightPixels;
        int[] at = new int[2];
        field.getLocationOnScreen(at);
        // The keyboard is sized to rise 10 px above the field's bottom: on an 800 px screen with
        // the field ending at 700, it is 110 px tall and its top at 690 covers the field.
        int keyboard = screen - (at[1] + field.getHeight()) + 10;
        form.signinButton.getLocationOnScreen(at);
        int buttonBottom = at[1] + form.signinButton.getHeight();
        form.keyboardHelper.listener.onKeyboardShown(keyboard);
        // Advances the clock 300 ms and runs what falls due, so a timed lift can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A lift makes translationY negative, so the button's shifted bottom must end at or above
        // the keyboard's top.
        assertTrue(buttonBottom + form.innerContainer.get().getTranslationY() <= screen - keyboard);
    }

    /** Registers through More's register form, which closes when the cloud answers. */
    private void signUp() {
        SignFragment form = openForm(R.id.news_more_unsign_register);
        fill(form, R.id.edit_signup_email, name + "@mail.example");
        fill(form, R.id.edit_signup_name, name);
        fill(form, R.id.edit_signup_password, "secret1");
        ((CheckBox) page(form, R.id.cs_check_confirm)).setChecked(true);
        page(form, R.id.cs_button_signup).performClick();
        waitFor(() -> form.requireActivity().isFinishing());
    }

    private SignFragment openForm(int button) {
        more.findViewById(button).performClick();
        return signForm();
    }

    private static View page(SignFragment form, int id) {
        // The fields live on the pager's page at index 1, the one the form opens on.
        return form.pagerAdapter.pages.get(1).findViewById(id);
    }

    private static void fill(SignFragment form, int id, String text) {
        ((EditText) page(form, id)).setText(text);
    }

    private String header(int id) {
        // Looks only inside the signed-in wrapper, which holds the header's username views.
        return text(more.mSignInWrapper, id);
    }
}
