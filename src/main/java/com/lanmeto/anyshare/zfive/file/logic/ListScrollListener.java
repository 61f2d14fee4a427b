/*
 * Tells the grid adapter to use only its cache while the list is being dragged or flung. Once
 * scrolling stops, it turns that off and calls notifyDataSetChanged so the visible views are
 * rebound. onScroll does nothing.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import android.widget.AbsListView;

/**
 * List scroll listener - implements OnScrollListener
 */
class ListScrollListener implements android.widget.AbsListView.OnScrollListener {
    final Five_FileListPage page;

    ListScrollListener(Five_FileListPage page) { this.page = page; }

    @Override
    public
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public
    void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:
            case SCROLL_STATE_TOUCH_SCROLL:
                page.gridAdapter.setUseCacheOnly(true);
                break;
            case SCROLL_STATE_IDLE:
                page.gridAdapter.setUseCacheOnly(false);
                page.gridAdapter.notifyDataSetChanged();
                break;
        }
    }
}
