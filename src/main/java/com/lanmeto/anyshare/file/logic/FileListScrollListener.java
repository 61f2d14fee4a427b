/*
 * Switches the grid adapter into cache-only loading while the grid is dragged or flung, and back
 * out when it goes idle. States 1 and 2 are AbsListView's touch-scroll and fling states, and 0 is
 * its idle state.
 */
package com.lanmeto.anyshare.file.logic;

import android.widget.AbsListView;

class FileListScrollListener implements AbsListView.OnScrollListener {
    final FileListPage page;

    FileListScrollListener(FileListPage fileListPage) {
        this.page = fileListPage;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case 0:
                this.page.gridAdapter.setLoadFromCache(false);
                // Rebinds all rows once idle, since rows bound while scrolling saw
                // setLoadFromCache(true).
                this.page.gridAdapter.notifyDataSetChanged();
                return;
            case 1:
                this.page.gridAdapter.setLoadFromCache(true);
                return;
            case 2:
                this.page.gridAdapter.setLoadFromCache(true);
                return;
            // Any other state value leaves the adapter's cache flag as it was.
            default:
                return;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
