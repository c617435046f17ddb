/*
 * Shows images for one tag. start() passes a tag id and a display name as extras. onCreate uses
 * the name as the action-bar title in bold 16sp text. When an id is present, it hands both values
 * to a SimpleImageFragment in mode 1 inside the fragment container.
 */
package com.calvotro.idaily.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.calvotro.idaily.BaseActionBarActivity;
import com.calvotro.idaily.R;
import com.calvotro.idaily.ui.fragment.SimpleImageFragment;

public class TagListActivity extends BaseActionBarActivity {

    public String tagId;
    public String tagName;

    @Override
    public void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tag_list);

        // Read tag params
        Intent intent = getIntent();
        // Both fields stay null when the activity is launched without the matching extras.
        tagId = intent.getStringExtra("PARAM_TAG_ID");
        tagName = intent.getStringExtra("PARAM_TAG_NAME");

        ButterKnife.bind(this);
        initActionBar();

        ImageView mViewBack= actionBarView.findViewById(R.id.view_action_bar_back);

        TextView tv = actionBarView.findViewById(R.id.view_action_bar_title);
        tv.setTextSize(16f);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        // A missing name leaves the title empty, since TextView shows null text as an empty
        // string.
        tv.setText(tagName);

        // click back
        mViewBack.setOnClickListener(v -> finish());

        // List result from search tag
        String tag = tagId;
        // Without a tag id no fragment is placed, so the screen shows only the action bar and what
        // the layout itself contains.
        if (tag != null) {

            // Fragment for Search tag.
            Fragment fragment = new SimpleImageFragment();
            Bundle args = new Bundle();
            args.putString("ARG_TAG", tag);
            args.putString("ARG_TAG_NAME", tagName);
            args.putInt("ARG_MODE", 1);
            fragment.setArguments(args);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace removes any fragment the container already holds, such as one restored after
            // recreation, so the new fragment is not stacked on top of an old one.
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        }

    }

    public static void start(Context context, String id, String name) {
        Intent intent = new Intent(context, TagListActivity.class);
        intent.putExtra("PARAM_TAG_ID", id);
        intent.putExtra("PARAM_TAG_NAME", name);
        context.startActivity(intent);
    }

}
