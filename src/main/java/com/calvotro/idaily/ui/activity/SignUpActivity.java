/*
 * Opens the sign-up screen: start() puts an init type into the launching intent, and onCreate
 * forwards it, with a page type of 0, as arguments to a SignFragment added to the fragment
 * container.
 */
package com.calvotro.idaily.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calvotro.idaily.BaseActivity;
import com.calvotro.idaily.R;
import com.calvotro.idaily.SignFragment;

public class SignUpActivity extends BaseActivity {

    @Override
    public void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fragment_container);
        // An intent without this extra, as when the activity is launched other than through
        // start(), yields init type 0.
        int initType = getIntent().getIntExtra("PARAM_INIT_TYPE", 0);
        Fragment fragment = new SignFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_PARAM_INIT_TYPE", initType);
        args.putInt("ARG_PARAM_PAGE_TYPE", 0);
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();
    }

    // define static start function for passing in params
    public static void start(Context context, int initType)
    {
        // The extra key written here must match the one onCreate reads back.
        Intent intent = new Intent(context, SignUpActivity.class);
        intent.putExtra("PARAM_INIT_TYPE", initType);
        context.startActivity(intent);
    }

}
