/*
 * Debug screen for a presentation fragment: it sets its layout and, only on a fresh start, builds
 * a fragment transaction by hand that adds a PresentationFragment, given a null ad JSON argument,
 * into the container view, then commits it without allowing state loss.
 */
package com.calvotro.clover_app.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calvotro.clover_app.R;
import com.calvotro.idaily.PresentationFragment;

public final class CSPresentationDebugActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cspresentation_debug);
        // A recreated activity gets its fragment back from the saved state.
        if (bundle != null) return;
        Fragment fragment = new PresentationFragment();
        Bundle arguments = new Bundle();
        // The key is stored with a null value, so the fragment receives no ad JSON.
        arguments.putString("ARG_PARAM_AD_JSON", null);
        fragment.setArguments(arguments);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Dereferences the manager so that a null one fails here with a NullPointerException.
        fragmentManager.getClass();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        // Opcode 1 is the add operation; the null tag means the fragment can't be looked up by tag
        // later.
        transaction.doAddOp(R.id.container, fragment, null, 1);
        // false disallows state loss, as a plain commit() does, so committing after the state is
        // saved throws.
        transaction.commitInternal(false);
    }
}
