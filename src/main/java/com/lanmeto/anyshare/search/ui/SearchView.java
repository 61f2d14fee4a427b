/*
 * Defines the contract the search presenter uses to drive the screen. It covers showing result
 * lists with a has-more flag, toggling the load-more and loading indicators, showing empty and
 * message states, and opening an item's menu.
 */
package com.lanmeto.anyshare.search.ui;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.search.SearchResult;

import java.util.List;

public interface SearchView {
    void showResults(List<SearchResult.SearchDocInfo> results,boolean hasMore);

    void setLoadMoreEnabled(boolean enabled);

    void setLoading(boolean enabled);

    void showLoading();

    void hideLoading();

    void showEmptyView();

    void showMessage(String msg);

    void showItemMenu(ANObjectItem item,SearchResult.SearchDocInfo info);
}
