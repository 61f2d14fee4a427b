/*
 * Turns off the list adapter's image loading while the list scrolls and turns it back on once
 * scrolling goes idle.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.customview.listview.Five_SearchSwipeRefreshListView;

class FileListRefreshListener implements Five_SearchSwipeRefreshListView.SwipeScrollStateListener {
    final Five_FileListPage page;

    FileListRefreshListener(Five_FileListPage listPage) {
        page = listPage;
    }

    @Override
    public void onScrollIdle() {
        // Loading is enabled before notifyDataSetChanged, so the redraw it triggers runs with
        // image loading already on.
        page.listAdapter.setImageLoadDisabled(false);
        page.listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollBegin() {
        page.listAdapter.setImageLoadDisabled(true);
    }

    @Override
    public void onScrollEnd() {
        page.listAdapter.setImageLoadDisabled(true);
    }
}
