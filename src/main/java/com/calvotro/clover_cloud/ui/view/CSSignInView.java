/*
 * Inflates the sign-in page into this layout, checks that every view it needs is present, and
 * wires the sign-in button and the forgot-password text to click actions. The constructor does
 * everything in one pass. It either throws at the first missing view or builds a SignInBinding and
 * attaches the listeners.
 */
package com.calvotro.clover_cloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_cloud.R;
import com.calvotro.idaily.ClickListenerAdapter;
import com.calvotro.idaily.SignInBinding;
import com.calvotro.idaily.BaseLayout;
import com.calvotro.idaily.SignInClickAction;
import com.calvotro.idaily.ForgetPasswordAction;

import kotlin.jvm.internal.Intrinsics;

public final class CSSignInView extends BaseLayout {
   /**
    * Assigned only at the end of a successful constructor, so every constructed instance has a
    * binding.
    */
   public final SignInBinding binding;

   public CSSignInView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attributeSet, "attrs");
      // Inflating against this view with attachToRoot false gives the page layout params from this
      // parent without attaching it; addView then attaches it.
      View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.cs_include_signin_page, this, false);
      this.addView(rootView);
      // viewId is overwritten before each lookup, so it still holds the ID that failed when a
      // lookup returns null; for example, if cs_text_forget is absent, the nesting stops there and
      // the exception names that resource.
      int viewId = R.id.cs_button_signin;
      TextView signInButton = rootView.findViewById(viewId);
      if (signInButton != null) {
         viewId = R.id.cs_image_signin_name;
         // The icons do not go into the binding, but a missing one still stops construction.
         ImageView nameIcon = rootView.findViewById(viewId);
         if (nameIcon != null) {
            viewId = R.id.cs_image_signin_password;
            ImageView passwordIcon = rootView.findViewById(viewId);
            if (passwordIcon != null) {
               viewId = R.id.cs_text_forget;
               TextView forgetText = rootView.findViewById(viewId);
               if (forgetText != null) {
                  viewId = R.id.cs_view_signin_name;
                  LinearLayout nameLayout = rootView.findViewById(viewId);
                  if (nameLayout != null) {
                     viewId = R.id.cs_view_signin_password;
                     LinearLayout passwordLayout = rootView.findViewById(viewId);
                     if (passwordLayout != null) {
                        viewId = R.id.edit_signin_name;
                        EditText nameEdit = rootView.findViewById(viewId);
                        if (nameEdit != null) {
                           viewId = R.id.edit_signin_password;
                           EditText passwordEdit = rootView.findViewById(viewId);
                           if (passwordEdit != null) {
                              // The cast requires the page's root view to be a LinearLayout; any
                              // other root type throws ClassCastException here.
                              LinearLayout rootLayout = (LinearLayout)rootView;
                              this.binding = new SignInBinding(signInButton, forgetText, nameLayout, passwordLayout, nameEdit, passwordEdit);
                              signInButton.setOnClickListener(new ClickListenerAdapter(new SignInClickAction(0, this)));
                              forgetText.setOnClickListener(new ClickListenerAdapter(new ForgetPasswordAction(this)));
                              return;
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null; getResourceName turns the stored ID into a
      // readable resource name for the message.
      String resourceName = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public final SignInBinding getBinding() {
      return this.binding;
   }
}
