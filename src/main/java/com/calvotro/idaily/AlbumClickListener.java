/*
 * Switches a card's summary and cover to one album entry when that entry's thumbnail is tapped,
 * and moves the check mark to that thumbnail. The adapter creates one listener per thumbnail while
 * binding and keeps no other album state. The selected flag on the thumbnail views is the shared
 * state that NewsAdapter.getSelectedAlbumIndex and getCoverUrl read later, when the card is shared
 * or opened.
 */
package com.calvotro.idaily;

import android.view.View;
import android.widget.ImageView;

import com.calvotro.idaily.models.NewsModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

public class AlbumClickListener implements View.OnClickListener {
    public final NewsAdapter.NewsViewHolder holder;
    /**
     * The album entry this thumbnail shows; for the first thumbnail it is the card's own model.
     */
    public final NewsModel model;
    public final View itemView;
    public final ImageView checkIcon;

    public final NewsAdapter adapter;
    /**
     * The card's main news; its link, not the entry's, decides what tapping the cover does.
     */
    public final NewsModel news;

    public AlbumClickListener(NewsAdapter adapter, NewsAdapter.NewsViewHolder holder, NewsModel model, NewsModel news, View itemView, ImageView checkIcon) {

        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
        this.news = news;
        this.itemView = itemView;
        this.checkIcon = checkIcon;
    }

    @Override
    public void onClick(View v) {
        if (holder.summary != null) {


            // The summary takes the entry's text, while the min height set during binding from the
            // tallest entry keeps the card from resizing.
            holder.summary.setCustomText(model.getContent());
        }
        if (holder.coverImage != null) {
            String imageUrl = null;
            // Same cover choice as in binding: banners prefer the square cover at 1:1, else
            // landscape at 3:2; other items use landscape at 3:2, and no URL hides the cover.
            if (model.getIs_banner() == 1) {
                holder.coverImage.setAspectRatio(1);
                if (model.getCover_sq() == null) {
                    holder.coverImage.setAspectRatio((float) (3.0 / 2));
                    imageUrl = model.getCover_landscape();
                } else {
                    imageUrl = model.getCover_sq();
                }

            } else {
                holder.coverImage.setAspectRatio((float) (3.0 / 2));
                imageUrl = model.getCover_landscape();
            }

            if (imageUrl == null) {
                holder.coverImage.setVisibility(View.GONE);
            } else {
                holder.coverImage.setVisibility(View.VISIBLE);
                // Passing the current controller as the old one lets Fresco reuse it instead of
                // creating a new one on every tap.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(imageUrl)
                        .setTapToRetryEnabled(true).setOldController(holder.coverImage.getController()).build();
                holder.coverImage.setController(controller);
            }

            // Replaces the adapter's cover listener, so a later tap opens this entry's HD cover,
            // or the card's link if it has one.
            holder.coverImage.setOnClickListener(new AlbumCoverClickListener(AlbumClickListener.this));
            // With more than one thumbnail, every other thumbnail is deselected and loses its
            // check, so exactly one stays selected.
            if (holder.albumContainer.getChildCount() > 1) {
                int selectedIndex = holder.albumContainer.indexOfChild(itemView);
                for (int j = 0; j < holder.albumContainer.getChildCount(); j++) {
                    if (selectedIndex == j) {
                        continue;
                    }
                    ImageView iconCheck = (ImageView) holder.albumContainer.getChildAt(j).findViewById(R.id.icon_check);
                    holder.albumContainer.getChildAt(j).setSelected(false);
                    iconCheck.setVisibility(View.GONE);
                }
            }
            // This sits inside the cover check, so a card without a cover view never changes
            // selection.
            itemView.setSelected(true);
            checkIcon.setVisibility(View.VISIBLE);
        }
    }
}
