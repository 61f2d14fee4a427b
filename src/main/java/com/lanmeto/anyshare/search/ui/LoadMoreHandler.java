/*
 * Fetches more results when the list asks to load more. It repeats the current trimmed keyword and
 * folder scope, with the third search argument set to true, unlike the fresh searches started from
 * the editor action and the text watcher.
 */
package com.lanmeto.anyshare.search.ui;

import com.lanmeto.anyshare.customview.listview.LoadMoreListView;

class LoadMoreHandler implements LoadMoreListView.OnLoadMoreListener {
    final SearchActivity activity;

    LoadMoreHandler(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadMore()
    {
        java.util.ArrayList<String> folderIds;
        String keyword;
        if(activity.searchScope == 0)
            folderIds = activity.folderDocId;
        else
            folderIds = null;
        keyword = activity.searchEditText.getText().toString().trim();
        activity.searchPresenter.search(folderIds, keyword, true);
    }
}
