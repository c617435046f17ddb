/*
 * Abstract base screen for first-time sync setup. It shows one or two SyncInitFragment pages in a
 * ViewPager, chosen by a page type read from the launch intent, and turns the answer reported by a
 * page into a sync mode string. Subclasses receive the mode through onSyncModeSelected and do the
 * actual restore in restoreBackup, which runs on an executor thread. Fade animations play on enter
 * and on finish.
 */
package com.calvotro.clover_cloud.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvotro.clover_cloud.R;
import com.calvotro.idaily.AppUtils;
import com.calvotro.idaily.BaseActivity;
import com.calvotro.idaily.SyncInitFragment;
import com.calvotro.idaily.SyncInitPagerAdapter;
import com.calvotro.idaily.SyncUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CSBaseSyncInitActivity extends BaseActivity implements
        SyncInitFragment.Listener {

    /**
     * The list handed to the pager adapter; restoreNotebookSync resumes its first item after a
     * restore.
     */
    public List<Fragment> fragments;
    public ViewPager mViewPager;
    public String backupJson;
    public int pageType;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_csbase_sync_init);
        mViewPager = findViewById(R.id.view_pager);
        overridePendingTransition(R.anim.cs_activity_fade_enter_anim, 0);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, pageType stays 0, no case below matches, and the pager gets an empty
        // adapter.
        if (bundle != null) {
            pageType = bundle.getInt("ARG_PAGE_TYPE");
            bundle.getInt("ARG_BACKUP_VERSION");
            backupJson = bundle.getString("ARG_BACKUP_JSON");
        }
        fragments = new ArrayList<>();

        // 页面类型决定要显示的引导页
        switch (pageType) {
            // Type 1 gives two pages, so page 0 can move on to page 1.
            case 1:
                fragments.add(SyncInitFragment.newInstance(0));
                fragments.add(SyncInitFragment.newInstance(1));
                break;
            case 2:
                fragments.add(SyncInitFragment.newInstance(2));
                break;
            case 3:
                fragments.add(SyncInitFragment.newInstance(3));
                break;
        }
        mViewPager.setAdapter(new SyncInitPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.cs_activity_fade_exit_anim);
    }

    /**
     * The pageType parameter is the reporting page's own type, not the field. With type 1 the
     * pager holds pages 0 and 1, so moving to item 1 from page 0 is valid.
     */
    @Override public void onSyncResult(boolean restore, int pageType, int syncModeChoice) {
        if (pageType == 0) {
            // 确认后翻到下一页
            if (restore) {
                mViewPager.setCurrentItem(1);
            }

        } else if (pageType == 1) {
            String selectedMode;
            // Choice 1 gives merge, 2 server_trump, 3 local_trump, and any other value merge.
            switch (syncModeChoice) {
                case 1:
                    selectedMode = "merge";
                    break;
                case 2:
                    selectedMode = "server_trump";
                    break;
                case 3:
                    selectedMode = "local_trump";
                    break;
                default:
                    selectedMode = "merge";
                    break;
            }
            onSyncModeSelected(selectedMode);
            SyncUtils.setSyncFinished(this, true);
            finish();
        } else if (pageType == 2) {
            if (restore) {
                String selectedMode;
                switch (syncModeChoice) {
                    case 1:
                        selectedMode = "merge";
                        break;
                    case 2:
                        selectedMode = "local_trump";
                        break;
                    default:
                        selectedMode = "merge";
                        break;
                }
                restoreNotebookSync(backupJson, selectedMode);
            }
            finish();
        } else if (pageType == 3 && restore) {
            onSyncModeSelected("local_trump");
            SyncUtils.setSyncFinished(this, true);
            finish();
        }
    }

    /**
     * Receives one of merge, server_trump or local_trump.
     */
    public abstract void onSyncModeSelected(String syncMode);

    /**
     * Restores on an executor thread, then calls onSyncModeSelected and the fragment's onResume
     * (only while the fragment is still added) on the main thread.
     */
    private void restoreNotebookSync(final String backup, final String syncMode) {
        AppUtils.getExecutor().execute(new Runnable() {
            @Override public void run() {
                restoreBackup(backup, syncMode);
                // The sync is marked finished on the worker thread after restoreBackup returns,
                // before the UI callback runs; by then the activity may already have finished,
                // hence the isAdded check below.
                SyncUtils.setSyncFinished(CSBaseSyncInitActivity.this, true);

                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        onSyncModeSelected(syncMode);

                        if (null != fragments && fragments.size() > 0) {
                            Fragment fragment = fragments.get(0);
                            if (null != fragment && fragment.isAdded()) {
                                fragment.onResume();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Called off the main thread with the intent's backup JSON, which is null when no extras were
     * supplied.
     */
    public abstract void restoreBackup(String json, String syncMode);
}
