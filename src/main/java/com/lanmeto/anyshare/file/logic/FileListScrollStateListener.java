/*
 * Does the same job as the grid scroll listener, but for the list adapter, driven by the custom
 * list view's stop, fling and scrolling events. Stopping turns cache-only off and rebinds every
 * row.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.customview.listview.SearchSwipeRefreshListView;

class FileListScrollStateListener implements SearchSwipeRefreshListView.OnScrollStateChanged {
    final FileListPage page;

    FileListScrollStateListener(FileListPage fileListPage) {
        this.page = fileListPage;
    }

    @Override
    public void stopScroll() {
        this.page.listAdapter.setCacheOnly(false);
        this.page.listAdapter.notifyDataSetChanged();
    }

    @Override
    public void fling() {
        this.page.listAdapter.setCacheOnly(true);
    }

    @Override
    public void Scrolling() {
        this.page.listAdapter.setCacheOnly(true);
    }
}
