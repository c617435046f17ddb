/*
 * Keeps a list's top and bottom indicator views in step with its scroll position by passing every
 * onScroll callback to AlertController.manageScrollIndicators.
 */
package com.calvotro.idaily;

import android.view.View;
import android.widget.AbsListView;

import androidx.appcompat.app.AlertController;

public class AlertScrollListener implements AbsListView.OnScrollListener{
        public final View topView;
        public final View bottomView;

        public AlertScrollListener(AlertController alertController, View topView, View bottomView) {
            this.topView = topView;
            this.bottomView = bottomView;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            AlertController.manageScrollIndicators(view, topView, bottomView);
        }

        /**
         * Scroll state changes need no work, because onScroll already updates the indicators.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
