/*
 * Reacts to the pager settling on a page. It sets the activity's title to that item's name and
 * records the item in the history database. Scroll callbacks are ignored.
 */
package com.lanmeto.anyshare.preview.ui;

import android.support.v4.view.ViewPager;

/**
 * The title follows the page shown, and each picture paged to goes into the history.
 */
class PicturePageChangeListener implements ViewPager.OnPageChangeListener {
    final PicturePreviewActivity activity;

    PicturePageChangeListener(PicturePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.titleView.setText(activity.previewItems.get(position).docname);
        if (activity.previewItems.get(position) != null) {
            // This runs on every selection, so going back to an earlier page passes the same item
            // to insertItem again.
            activity.historyDBHelper.insertItem(activity.previewItems.get(position));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
