/*
 * Runs a live search as the text changes. In keyword mode, non-empty text starts a search with the
 * untrimmed text and hides the hint. Clearing the box hides the results and the empty state, shows
 * the hint and cancels the running search.
 */
package com.lanmeto.anyshare.zfive.search.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索文本变化监听
 */
class SearchTextWatcher implements TextWatcher {
    final Five_SearchActivity activity;

    SearchTextWatcher(Five_SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            // Path and share-link modes do nothing while typing; SearchEditorActionListener acts
            // for them on the keyboard action.
            if (activity.searchMode == 0) {
                activity.presenter.search(activity.searchScope == 0 ? activity.currentFolder : null,
                        s.toString(), false);
                activity.hintLayout.setVisibility(View.GONE);
            }
        } else {
            activity.resultLayout.setVisibility(View.GONE);
            activity.hintLayout.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
            // Cancelled after the layouts are reset, so clearing the box returns to the hint view.
            activity.presenter.cancelSearch();
        }
    }
}
