package com.lanmeto.anyshare.search.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanmeto.anyshare.util.NetworkCheckUtils;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    EditorActionHandler(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        long l = System.currentTimeMillis();
        // Action 3 is IME_ACTION_SEARCH. Presses within 2000 ms of the last accepted one are
        // ignored, and Math.abs still lets a search through if the clock moved back. The time is
        // recorded even when the text is empty.
        if(i == 3 && Math.abs(l - activity.lastSearchTime) > 2000L)
        {
            activity.lastSearchTime = l;
            String s = activity.searchEditText.getText().toString().trim();
            View view = activity.getCurrentFocus();
            // The type chooses the action: 0 runs a keyword search, 1 looks up an object from a
            // link, and 2 opens a share link in the WebView page.
            switch(activity.searchType)
            {
            default:
                break;

            case 0: // '\0'
                if(s != null && s.length() > 0)
                {
                    java.util.ArrayList<String> s1;
                    if(activity.searchScope == 0)
                        s1 = activity.folderDocId;
                    else
                        s1 = null;
                    activity.searchPresenter.search(s1, s, false);
                    // getCurrentFocus() must be non-null here to hide the keyboard.
                    activity.hideSoftKeyboard(view.getWindowToken());
                }
                break;

            case 1: // '\001'
                if(s != null && s.length() > 0 && NetworkCheckUtils.checkNetworkAndService(activity.context))
                {
                    activity.hideSoftKeyboard(view.getWindowToken());
                    String reg;
                    //去掉 ':' 及其后两个字符之前的部分
                    try
                    {
                        int j = s.indexOf(58);
                        String s2 = s.substring(j + 3);
                        if(j == -1)
                            s2 = s;
                        reg = s2;
                    }
                    catch(Exception exception)
                    {
                        reg = s;
                    }
                    activity.apiClient.getObjectInfo(reg, new ObjectLookupCallback(this, reg));
                }
                break;

            case 2: // '\002'
                if(s != null && s.length() > 0 && NetworkCheckUtils.checkNetworkAndService(activity.context))
                {
                    // Only the text before the first space is used, so "link note" opens "link".
                    String s3 = s.split(" ")[0];
                    activity.hideSoftKeyboard(view.getWindowToken());
                    Intent intent = new Intent(activity.context, com.lanmeto.anyshare.search.ui.SearchShareLinkActivity.class);
                    intent.putExtra("share_link", s3);
                    activity.startActivity(intent);
                }
                break;
            }
            // Returning true consumes the action, and that includes debounced presses that did
            // nothing.
            return true;
        } else
        {
            return false;
        }
    }


}
