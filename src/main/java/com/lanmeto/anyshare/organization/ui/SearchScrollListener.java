/*
 * Hides the soft keyboard while the search results are being scrolled. Only the scrolling callback
 * does anything; stopping and flinging are ignored.
 */
package com.lanmeto.anyshare.organization.ui;

import com.lanmeto.anyshare.customview.listview.LoadMoreListView;

class SearchScrollListener implements LoadMoreListView.OnScrollStateChanged {
    final SearchVisitorActivity activity;

    SearchScrollListener(SearchVisitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void stopScroll() {

    }

    @Override
    public void fling() {

    }

    @Override
    public void Scrolling() {
        activity.hideKeyboard();
    }
}
