/*
 * Keeps the activity's title in step with the selected picture page, and adds each selected file
 * to the history database.
 */
package com.lanmeto.anyshare.zfive.preview.ui;

import android.support.v4.view.ViewPager;

/**
 * 翻页: the title follows the page shown, and each picture paged to goes into the history.
 */
class PicturePageListener implements ViewPager.OnPageChangeListener {
    final Five_PicturePreviewActivity activity;

    PicturePageListener(Five_PicturePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The page position indexes fileList directly, so the list must hold one entry per page,
        // in pager order.
        activity.titleView.setText(activity.fileList.get(position).docname);
        if (activity.fileList.get(position) != null) {
            activity.historyDBHelper.insert(activity.fileList.get(position));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
