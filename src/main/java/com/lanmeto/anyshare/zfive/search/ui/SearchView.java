package com.lanmeto.anyshare.zfive.search.ui;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.search.Five_SearchResult;

import java.util.List;

public interface SearchView {
    /**
     * Called both for a new query and for a load-more page, told apart by isLoadMore.
     */
    void showResults(List<Five_SearchResult.SearchDocInfo> results, boolean isLoadMore);
    void showErrorState();

    void showEmptyState();

    void clearResults();

    void setLoadMoreEnabled(boolean enabled);

    void setLoading(boolean isLoading);

    void onQueryChanged(String query);

    void onItemOpen(Five_ANObjectItem item, Five_SearchResult.SearchDocInfo doc);

    /**
     * Hides the loading shown by showEmptyState.
     */
    void cancelLoading();

    /**
     * Ends the delete progress: the loading text set by onQueryChanged goes back to the default.
     */
    void dismissDeleteProgress();
}
