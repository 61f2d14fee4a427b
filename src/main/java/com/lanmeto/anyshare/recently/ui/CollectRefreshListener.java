/*
 * Connects pull-to-refresh on the favourites list to reloadCollectList(true), which shows the
 * loading indicator. Load-more does nothing, and the list footer is disabled in initData.
 */
package com.lanmeto.anyshare.recently.ui;

import com.lanmeto.anyshare.customview.listview.XSwipeRefreshListView;

class CollectRefreshListener implements XSwipeRefreshListView.OnRefreshAndLoadmoreListener {

    final CollectFragment fragment;

    CollectRefreshListener(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reloadCollectList(true);
    }

    @Override
    public void onLoadMore() {

    }

}
