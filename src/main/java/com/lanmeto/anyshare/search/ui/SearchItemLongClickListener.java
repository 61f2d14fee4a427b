/*
 * Opens the file-operation popup for a search result row. It hides the soft keyboard, converts the
 * record with toObjectItem, shows the popup anchored on rootView at that position, and dims the
 * background to 0.5.
 */
package com.lanmeto.anyshare.search.ui;

import com.example.asacpubliclibrary.bean.search.SearchResult;

class SearchItemLongClickListener implements SearchResultAdapter.ItemClickListener {

    final SearchActivity activity;
    SearchItemLongClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, SearchResult.SearchDocInfo docInfo) {
        activity.hideSoftKeyboard(activity.getCurrentFocus().getWindowToken());
        activity.fileOperate.showFileOperatePopWindow(activity.rootView, position, activity.toObjectItem(docInfo), true);
        activity.backgroundAlpha(0.5f);
    }
}
