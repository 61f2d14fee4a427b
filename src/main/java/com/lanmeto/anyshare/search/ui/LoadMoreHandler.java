package com.lanmeto.anyshare.search.ui;

import com.lanmeto.anyshare.customview.listview.LoadMoreListView;

class LoadMoreHandler implements LoadMoreListView.OnLoadMoreListener {
    final SearchActivity activity;

    LoadMoreHandler(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public void onLoadMore()
    {
        java.util.ArrayList<String> s;
        String s1;
        if(activity.searchScope == 0)
            s = activity.folderDocId;
        else
            s = null;
        s1 = activity.searchEditText.getText().toString().trim();
        // true asks the presenter to add to the current results rather than start a new search.
        activity.searchPresenter.search(s, s1, true);
    }
}
