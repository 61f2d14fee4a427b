/*
 * Turns every edit of the search box into either a search or a clear. After each change, the
 * trimmed text is passed to the activity's presenter; blank text instead hands the activity an
 * empty visitor list. The other two watcher callbacks do nothing.
 */
package com.lanmeto.anyshare.organization.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lanmeto.anyshare.organization.bean.Visitor;

import java.util.ArrayList;

/**
 * Searches departments and users as the user types. A cleared box empties the result list.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchVisitorActivity activity;

    SearchTextWatcher(SearchVisitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes a box holding only spaces count as empty, so "  " clears the results
        // instead of searching for spaces.
        String keyword = s.toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            activity.visitorPresenter.search(keyword);
        } else {
            activity.onVisitorsLoaded(new ArrayList<Visitor>());
        }
    }
}
