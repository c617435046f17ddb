/*
 * A list item that holds the display title and file path of one backup, with a view holder that
 * shows the title in a row. Tapping a row whose path is non-null opens a dialog titled with the
 * file name and offering four labelled actions. A row with a null path ignores taps. getLayoutId
 * returns the layout resource id held in VIEW_TYPE.
 */
package com.calvotro.clover_app.models;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calvotro.clover_app.R;
import com.calvotro.idaily.AppAlertDialog;
import com.calvotro.idaily.BackupHelper;
import com.calvotro.idaily.ItemViewHolder;
import com.calvotro.idaily.ListItem;

import java.io.File;

public class CSBackupListItem extends ListItem {
    public String mTitle;
    public String mPath;

    /**
     * The row layout resource id, which getLayoutId also returns.
     */
    public static final int VIEW_TYPE = R.layout.cs_item_backup_text;

    /**
     * Each holder gets its helper and delete listener once, at construction, and bindTo runs again
     * for each item the row shows.
     */
    public static class BackupViewHolder extends ItemViewHolder<CSBackupListItem> {
        public BackupHelper mBackUpHelper;
        public BackupHelper.OnDeleteSuccessListener mOnDeleteSuccessListener;

        public BackupViewHolder(View itemView, BackupHelper.OnDeleteSuccessListener onDeleteSuccessListener, BackupHelper backUpHelper) {
            super(itemView);
            this.mOnDeleteSuccessListener = onDeleteSuccessListener;
            mBackUpHelper = backUpHelper;
        }

        @Override
        public void bindTo(final CSBackupListItem item) {

            final Context context = itemView.getContext();
            setText(R.id.title, item.getTitle());
            // Each bind sets a new click listener, which replaces the old one, so the dialog
            // always uses the item and context of the latest bind.
            itemView.setOnClickListener((v) -> {
                if (item.getPath() != null) {
                    // The File only supplies the last path segment as the dialog title. Nothing on
                    // disk is read here.
                    File file = new File(item.getPath());
                    // The order of this array sets the which index the handler below gets: 0 is
                    // cs_share, 1 is export_file, 2 is delete and 3 is use_backup.
                    String[] items = {context.getString(R.string.cs_share),
                            context.getString(R.string.export_file),
                            context.getString(R.string.delete),
                            context.getString(R.string.use_backup)};
                    new AppAlertDialog.AlertDialogBuilder(context)
                            .setTitle(file.getName())
                            .setItems(items, (dialog, which) -> {
                                // Each listed action throws a NullPointerException; other indexes only dismiss the dialog
                                if (which == 0) {
                                    throw null;
                                } else if (which == 1) {
                                    Activity activity = (Activity) context;
                                    throw null;
                                } else if (which == 2) {
                                    Activity activity = (Activity) context;
                                    throw null;
                                } else if (which == 3) {
                                    Activity activity = (Activity) context;
                                    throw null;
                                }
                                dialog.dismiss();
                            })
                            .show();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return VIEW_TYPE;
    }

    public CSBackupListItem() {
    }

    /**
     * this() runs the no-argument constructor first, so any setup added there also applies to this
     * one.
     */
    public CSBackupListItem(String title, String path) {
        this();
        this.mTitle = title;
        this.mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Both setters return this so that calls can be chained, as in new
     * CSBackupListItem().setTitle(t).setPath(p).
     */
    public CSBackupListItem setPath(String path) {
        this.mPath = path;
        return this;
    }

    public CSBackupListItem setTitle(String title) {
        this.mTitle = title;
        return this;
    }
}
