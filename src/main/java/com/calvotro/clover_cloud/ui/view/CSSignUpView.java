/*
 * Inflates the sign-up page, checks that every required child view is present, and builds a
 * SignUpBinding from them. It then sets the link color, wires the sign-up button to a click
 * action, and fills the agreement text with two clickable spans. The wording and character ranges
 * of those spans depend on the device language. The spans and the button action are given this
 * view. The owner must set the three callback properties before anything reads them, because their
 * getters throw while they are unset.
 */
package com.calvotro.clover_cloud.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_cloud.R;
import com.calvotro.idaily.ClickListenerAdapter;
import com.calvotro.idaily.SignUpBinding;
import com.calvotro.idaily.BaseLayout;
import com.calvotro.idaily.SignUpClickAction;
import com.calvotro.idaily.Language;
import com.calvotro.idaily.UserAgentClickableSpan;
import com.calvotro.idaily.PrivacyClickableSpan;
import com.calvotro.idaily.LocaleUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CSSignUpView extends BaseLayout {
   /**
    * Assigned only after every lookup succeeds, so a constructed instance always has a binding.
    */
   public final SignUpBinding binding;
   /**
    * Holds an ARGB int; the constructor sets it by parsing a hex string, and setClickableTextColor
    * can replace it later.
    */
   public int clickableTextColor;
   /**
    * These three callbacks start null with no default; each getter throws until the matching
    * setter has been called.
    */
   public Function1<? super View, Unit> onPrivacyNotChecked;
   public Function1<? super View, Unit> openPrivacyPage;
   public Function1<? super View, Unit> openUserAgentPage;

   public CSSignUpView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attributeSet, "attrs");
      View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.cs_include_signup_page, this, false);
      this.addView(rootView);
      // viewId is reassigned before each lookup, so when one returns null it names the view that
      // failed; for example, a missing cs_text_privacy ends the chain there and the exception
      // reports that ID.
      int viewId = R.id.cs_button_signup;
      TextView signUpButton = rootView.findViewById(viewId);
      if (signUpButton != null) {
         viewId = R.id.cs_check_confirm;
         // If cs_check_confirm exists but is not a CSCenterCheckBox, the assignment fails with
         // ClassCastException instead of the missing-view message.
         CSCenterCheckBox confirmCheckBox = rootView.findViewById(viewId);
         if (confirmCheckBox != null) {
            viewId = R.id.cs_image_signup_email;
            // The icons are not stored in the binding, but a missing one still stops construction.
            ImageView emailIcon = rootView.findViewById(viewId);
            if (emailIcon != null) {
               viewId = R.id.cs_image_signup_name;
               ImageView nameIcon = rootView.findViewById(viewId);
               if (nameIcon != null) {
                  viewId = R.id.cs_image_signup_password;
                  ImageView passwordIcon = rootView.findViewById(viewId);
                  if (passwordIcon != null) {
                     viewId = R.id.cs_text_privacy;
                     TextView privacyText = rootView.findViewById(viewId);
                     if (privacyText != null) {
                        viewId = R.id.cs_view_signup_email;
                        LinearLayout emailLayout = rootView.findViewById(viewId);
                        if (emailLayout != null) {
                           viewId = R.id.cs_view_signup_name;
                           LinearLayout nameLayout = rootView.findViewById(viewId);
                           if (nameLayout != null) {
                              viewId = R.id.cs_view_signup_password;
                              LinearLayout passwordLayout = rootView.findViewById(viewId);
                              if (passwordLayout != null) {
                                 viewId = R.id.edit_signup_email;
                                 EditText emailEdit = rootView.findViewById(viewId);
                                 if (emailEdit != null) {
                                    viewId = R.id.edit_signup_name;
                                    EditText nameEdit = rootView.findViewById(viewId);
                                    if (nameEdit != null) {
                                       viewId = R.id.edit_signup_password;
                                       EditText passwordEdit = rootView.findViewById(viewId);
                                       if (passwordEdit != null) {
                                          LinearLayout rootLayout = (LinearLayout)rootView;
                                          this.binding = new SignUpBinding(signUpButton, confirmCheckBox, privacyText, emailLayout, nameLayout, passwordLayout, emailEdit, nameEdit, passwordEdit);
                                          // Color.parseColor reads a #RRGGBB string as a fully
                                          // opaque color.
                                          this.clickableTextColor = Color.parseColor("#EA7027");
                                          signUpButton.setOnClickListener(new ClickListenerAdapter(new SignUpClickAction(1, this)));
                                          // Re-read and null-checked because both language lookups
                                          // below need a non-null Context.
                                          Context viewContext = this.getContext();
                                          Intrinsics.checkNotNullExpressionValue(viewContext, "context");
                                          String agreementText;
                                          int userAgentStart;
                                          int userAgentEnd;
                                          int privacyStart;
                                          int privacyEnd;
                                          // Character ranges of the terms and privacy links inside the agreement text
                                          if (LocaleUtils.getLanguage(viewContext) != Language.ZH_HANS && LocaleUtils.getLanguage(viewContext) != Language.ZH_HANT) {
                                             // Any language other than ZH_HANS or ZH_HANT falls
                                             // back to this text. The ranges are start-inclusive
                                             // and end-exclusive. 10..32 starts after the first
                                             // opening quote and stops at its closing quote,
                                             // covering the 22-character terms title. 37..44
                                             // covers the 7 letters of Privacy.
                                             agreementText = "Agree to \"iCity Terms of Service\" & \"Privacy\"";
                                             userAgentStart = 10;
                                             userAgentEnd = 32;
                                             privacyStart = 37;
                                             privacyEnd = 44;
                                          } else {
                                             // The same rule applies here: 3..9 covers the six
                                             // characters inside the first pair of corner brackets
                                             // and 13..19 the six inside the second. Editing
                                             // either string means recounting its offsets.
                                             agreementText = "同意「用户使用协议」以及「隐私保护政策」";
                                             userAgentStart = 3;
                                             userAgentEnd = 9;
                                             privacyStart = 13;
                                             privacyEnd = 19;
                                          }

                                          SpannableString spannable = new SpannableString(agreementText);
                                          // setSpan throws if a range runs past the text, so the
                                          // offsets must stay within the 45-character English
                                          // string or the 20-character Chinese string. The two
                                          // ranges do not overlap, so a tap hits at most one link.
                                          spannable.setSpan(new UserAgentClickableSpan(this), userAgentStart, userAgentEnd, 0);
                                          spannable.setSpan(new PrivacyClickableSpan(this), privacyStart, privacyEnd, 0);
                                          privacyText.setText(spannable);
                                          // Without LinkMovementMethod the TextView would not pass
                                          // taps on to the ClickableSpan objects, and the links
                                          // would do nothing.
                                          privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                                          return;
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null; the message carries the resource name of the
      // last ID tried.
      String resourceName = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public final SignUpBinding getBinding() {
      return this.binding;
   }

   public final int getClickableTextColor() {
      return this.clickableTextColor;
   }

   public final Function1<View, Unit> getOnPrivacyNotChecked() {
      // An unset callback raises UninitializedPropertyAccessException naming the property; the
      // following throw null is never reached because that call always throws.
      Function1 listener = this.onPrivacyNotChecked;
      if (listener == null) {
         Intrinsics.throwUninitializedPropertyAccessException("onPrivacyNotChecked");
         throw null;
      }

      return listener;
   }

   public final Function1<View, Unit> getOpenPrivacyPage() {
      Function1 listener = this.openPrivacyPage;
      if (listener == null) {
         Intrinsics.throwUninitializedPropertyAccessException("openPrivacyPage");
         throw null;
      }

      return listener;
   }

   public final Function1<View, Unit> getOpenUserAgentPage() {
      Function1 listener = this.openUserAgentPage;
      if (listener == null) {
         Intrinsics.throwUninitializedPropertyAccessException("openUserAgentPage");
         throw null;
      }

      return listener;
   }

   public final void setClickableTextColor(int clickableTextColor) {
      this.clickableTextColor = clickableTextColor;
   }

   public final void setOnPrivacyNotChecked(Function1<? super View, Unit> function1) {
      // Null is rejected, so once a callback has been set it can be replaced but never made unset
      // again.
      Intrinsics.checkNotNullParameter(function1, "<set-?>");
      this.onPrivacyNotChecked = function1;
   }

   public final void setOpenPrivacyPage(Function1<? super View, Unit> function1) {
      Intrinsics.checkNotNullParameter(function1, "<set-?>");
      this.openPrivacyPage = function1;
   }

   public final void setOpenUserAgentPage(Function1<? super View, Unit> function1) {
      Intrinsics.checkNotNullParameter(function1, "<set-?>");
      this.openUserAgentPage = function1;
   }
}
