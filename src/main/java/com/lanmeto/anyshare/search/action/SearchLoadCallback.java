/*
 * Receives one page of search results and merges it into the presenter's shared results list and
 * cursor. append says whether the page extends the list (load-more) or replaces it. On error it
 * shows a timeout toast when the network check passes. It then restores the view state the same
 * way search does when offline.
 */
package com.lanmeto.anyshare.search.action;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.search.SearchResult;
import com.example.asacpubliclibrary.client.ApiClient;

import java.util.ArrayList;
import java.util.List;

class SearchLoadCallback implements ApiClient.SearchCallback {
    final SearchActionPresenter presenter;
    final boolean append;

    SearchLoadCallback(SearchActionPresenter presenter, boolean append) {
        this.presenter = presenter;
        this.append = append;
    }

    @Override
    public void onError(TimedInfo timedInfo) {
        if (NetworkCheckUtils.checkNetworkAndService(presenter.context))
            ToastHelper.showToast(presenter.context, R.string.login_config_server_timeout);
        if (append)
            presenter.view.setLoading(true);
        else
            presenter.view.setLoadMoreEnabled(true);
    }

    @Override
    public void onResult(SearchResult result) {
        presenter.view.setLoadMoreEnabled(false);
        // nextCursor is parsed as an int. A null or non-numeric value throws NumberFormatException
        // here, before the list is touched.
        presenter.searchOffset = Integer.valueOf(result.nextCursor);
        List<SearchResult.SearchDocInfo> fileInfoList = result.docs;
        if (presenter.results == null) {
            presenter.results = new ArrayList<>();
        }
        if (!append) {
            presenter.results.clear();
            // An empty fresh page only re-enables load-more; showResults is called only when the
            // page has entries.
            if (fileInfoList.isEmpty())
                presenter.view.setLoadMoreEnabled(true);
        }
        if (!fileInfoList.isEmpty()) {
            // A full page means more may follow: 20 docs give more=true, 13 give false. This is
            // compared with a literal, so it must match pageSize.
            boolean more = fileInfoList.size() == 20;
            for (SearchResult.SearchDocInfo fileInfo : fileInfoList) {
                presenter.results.add(fileInfo);
            }
            presenter.view.showResults(presenter.results, more);
        }
    }
}
