/*
 * Tapping a search result records it with addSelected and then returns straight to the add screen
 * through onSendSuccess, so each search yields one pick.
 */
package com.lanmeto.anyshare.zfive.organization.ui;

import com.lanmeto.anyshare.zfive.customview.listview.Five_LoadMoreListView;

class SearchItemClickListener implements Five_LoadMoreListView.LoadMoreGroupClickListener {
    final Five_SearchVisitorActivity activity;

    SearchItemClickListener(Five_SearchVisitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupClick(int position) {
        activity.addSelected(activity.visitors.get(position));
        activity.onSendSuccess();
    }
}
