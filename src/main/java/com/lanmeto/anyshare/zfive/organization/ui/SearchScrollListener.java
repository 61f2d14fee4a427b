/*
 * Hides the soft keyboard when a scroll of the search results ends; the idle and begin callbacks
 * do nothing.
 */
package com.lanmeto.anyshare.zfive.organization.ui;

import com.lanmeto.anyshare.zfive.customview.listview.Five_LoadMoreListView;

class SearchScrollListener implements Five_LoadMoreListView.ScrollStateListener {
    final Five_SearchVisitorActivity activity;

    SearchScrollListener(Five_SearchVisitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onScrollBegin() {

    }

    @Override
    public void onScrollEnd() {
        activity.hideKeyboard();
    }
}
