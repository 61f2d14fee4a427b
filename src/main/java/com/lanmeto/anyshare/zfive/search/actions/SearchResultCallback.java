/*
 * Handles the reply to one search page for SearchPresenter. It updates the presenter's cursor and
 * gathered results and tells the view whether more can be loaded.
 */
package com.lanmeto.anyshare.zfive.search.actions;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.search.Five_SearchResult;
import com.example.asacpubliclibrary.zfive.client.SearchClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives one page of search results.
 */
class SearchResultCallback implements SearchClient.SearchCallback {
    final SearchPresenter presenter;
    /**
     * True for a load-more request, in which case the new page is appended to the existing results
     * instead of replacing them.
     */
    final boolean append;

    SearchResultCallback(SearchPresenter presenter, boolean append) {
        this.presenter = presenter;
        this.append = append;
    }

    @Override public void onError(FileDetail error) {
        // The timeout toast appears only while a connection exists. Either way the view is reset,
        // re-enabling load-more for a follow-up page or showing the no-result state for a fresh
        // search.
        if (NetworkCheckUtils.checkConnection(presenter.context)) {
            ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
        }
        if (append) {
            presenter.view.setLoadMoreEnabled(true);
        } else {
            presenter.view.setLoading(true);
        }
    }

    @Override public void onSuccess(Five_SearchResult list) {
        presenter.view.setLoading(false);
        // The server sends the next cursor as a string, which Integer.valueOf parses, so a
        // non-numeric value throws NumberFormatException.
        presenter.offset = Integer.valueOf(list.nextCursor);
        List<Five_SearchResult.SearchDocInfo> docList = list.docs;
        if (presenter.results == null) {
            presenter.results = new ArrayList<>();
        }
        // 重置列表
        if (!append) {
            presenter.results.clear();
            // An empty first page shows the no-result state, while an empty later page leaves the
            // view as it was.
            if (docList.isEmpty()) {
                presenter.view.setLoading(true);
            }
        }
        if (!docList.isEmpty()) {
            // a full page means more results may follow
            boolean has_more = docList.size() == 20;
            for (Five_SearchResult.SearchDocInfo value : docList) {
                presenter.results.add(value);
            }
            presenter.view.showResults(presenter.results, has_more);
        }
    }
}
