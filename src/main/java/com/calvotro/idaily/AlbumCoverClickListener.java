/*
 * Opens the card's website when its main news has a link, otherwise shows the selected album
 * entry's HD cover full screen; everything comes from the AlbumClickListener that installed it,
 * whose adapter context must be a BaseActivity.
 */
package com.calvotro.idaily;

import android.view.View;

import com.calvotro.idaily.ui.activity.BigImageActivity;

public class AlbumCoverClickListener implements View.OnClickListener {
    public final AlbumClickListener parent;

    public AlbumCoverClickListener(AlbumClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.news.getLink_website() != null) {
            NewsAdapter.openLink(parent.adapter, parent.news);
        } else {
            String url = parent.model.getCover_landscape_hd();
            BigImageActivity.start(((BaseActivity) parent.adapter.context), url);
        }
    }
}
