/*
 * Reacts to edits in the search box. Non-empty text starts a fresh keyword search as the user
 * types, but only for searchType 0; it uses the same folder scope rule as the editor action and
 * hides the tip view. Other search types wait for the search key. Emptying the box hides the
 * results and the empty view, shows the tip again and cancels the running search.
 */
package com.lanmeto.anyshare.search.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity)
    {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
    {
    }

    public void afterTextChanged(Editable editable)
    {
        if(!TextUtils.isEmpty(((CharSequence) (editable)).toString()))
        {
            if(activity.searchType == 0)
            {
                java.util.ArrayList<String> folderIds;
                if(activity.searchScope == 0)
                    folderIds = activity.folderDocId;
                else
                    folderIds = null;
                // The untrimmed text is searched here, whereas the editor action trims it first.
                activity.searchPresenter.search(folderIds, editable.toString(), false);
                activity.searchTipView.setVisibility(View.GONE);
                return;
            }
        } else
        {
            activity.resultView.setVisibility(View.GONE);
            activity.searchTipView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
            activity.searchPresenter.cancelSearch();
        }
    }
}
