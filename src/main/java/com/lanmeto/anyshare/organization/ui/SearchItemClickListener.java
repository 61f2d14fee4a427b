/*
 * Handles a tap on a search result. The visitor is added to the search screen's picks, which are
 * then returned at once, closing the screen.
 */
package com.lanmeto.anyshare.organization.ui;

import com.lanmeto.anyshare.customview.listview.LoadMoreListView;

class SearchItemClickListener implements LoadMoreListView.XItemClickListener {
    final SearchVisitorActivity activity;

    SearchItemClickListener(SearchVisitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.addSelectedVisitor(activity.searchResults.get(position));
        activity.onSendSuccess();
    }
}
