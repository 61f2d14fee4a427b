/*
 * Runs a search when the keyboard's search action is pressed, at most once every two seconds. The
 * activity's searchType decides what the text means. Type 0 runs a keyword search through the
 * presenter, scoped to the current folders when searchScope is 0. Type 1 treats the text as a path
 * and looks the object up through the api client. Type 2 opens the first space-separated word as a
 * share link in SearchShareLinkActivity.
 */
package com.lanmeto.anyshare.search.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanmeto.anyshare.util.NetworkCheckUtils;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    EditorActionHandler(SearchActivity activity)
    {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        long currentTime = System.currentTimeMillis();
        // Math.abs keeps the two-second window working even if the clock moves backwards. A second
        // press 1500 ms after the first is ignored and returns false.
        if(actionId == EditorInfo.IME_ACTION_SEARCH && Math.abs(currentTime - activity.lastSearchTime) > 2000L)
        {
            activity.lastSearchTime = currentTime;
            // getText().toString() never yields null here, so only the length check below decides.
            String keyword = activity.searchEditText.getText().toString().trim();
            View view = activity.getCurrentFocus();
            switch(activity.searchType)
            {
            default:
                break;

            case 0: // '\0'
                if(keyword != null && keyword.length() > 0)
                {
                    java.util.ArrayList<String> folderIds;
                    // searchScope 0 limits the search to activity.folderDocId, and any other scope
                    // passes null.
                    if(activity.searchScope == 0)
                        folderIds = activity.folderDocId;
                    else
                        folderIds = null;
                    activity.searchPresenter.search(folderIds, keyword, false);
                    activity.hideSoftKeyboard(view.getWindowToken());
                }
                break;

            case 1: // '\001'
                if(keyword != null && keyword.length() > 0 && NetworkCheckUtils.checkNetworkAndService(activity.context))
                {
                    activity.hideSoftKeyboard(view.getWindowToken());
                    String reg;
                    //去掉 ':' 及其后两个字符之前的部分
                    try
                    {
                        int colonIndex = keyword.indexOf(58);
                        String path = keyword.substring(colonIndex + 3);
                        if(colonIndex == -1)
                            path = keyword;
                        reg = path;
                    }
                    catch(Exception exception)
                    {
                        reg = keyword;
                    }
                    activity.apiClient.getObjectInfo(reg, new ObjectLookupCallback(this, reg));
                }
                break;

            case 2: // '\002'
                if(keyword != null && keyword.length() > 0 && NetworkCheckUtils.checkNetworkAndService(activity.context))
                {
                    // Only the text before the first space is kept, so "abc def" opens "abc".
                    String shareLink = keyword.split(" ")[0];
                    activity.hideSoftKeyboard(view.getWindowToken());
                    Intent intent = new Intent(activity.context, com.lanmeto.anyshare.search.ui.SearchShareLinkActivity.class);
                    intent.putExtra("share_link", shareLink);
                    activity.startActivity(intent);
                }
                break;
            }
            // true is returned for any search action outside the two-second window, even when the
            // keyword is empty and nothing is started.
            return true;
        } else
        {
            return false;
        }
    }


}
