/*
 * Handles the keyboard search action and accepts at most one action per 2000 ms, tracked in the
 * activity's lastSearchTime. It then branches on searchMode: a keyword search through the
 * presenter, a path jump that starts the SearchObjectInfoCallback chain, or opening the first
 * space-separated token as a share link. It returns true whenever the action is accepted, even if
 * the chosen mode then does nothing.
 */
package com.lanmeto.anyshare.zfive.search.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;

/**
 * 搜索编辑器操作监听
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final Five_SearchActivity activity;

    SearchEditorActionListener(Five_SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        // e.g. actions at 10000 and 11500 ms: the second is ignored and lastSearchTime stays
        // 10000; Math.abs also treats a clock that moved back more than 2 s as enough time passed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH &&
                Math.abs((currentTime - activity.lastSearchTime)) > 2000) {
            activity.lastSearchTime = currentTime;
            flag = true;
            String keyword = activity.searchEditText.getText().toString().trim();
            View view = activity.getCurrentFocus();
            switch (activity.searchMode) {
                case 0: // 关键字搜索
                    if (keyword != null && keyword.length() > 0) {
                        // searchScope 0 limits the search to currentFolder; any other value passes
                        // null.
                        activity.presenter.search(activity.searchScope == 0 ? activity.currentFolder : null, keyword, false);
                        activity.hideSoftKeyboard(view.getWindowToken());
                    }
                    break;

                case 1: // 按路径跳转
                    if (keyword != null && keyword.length() > 0 &&
                            NetworkCheckUtils.checkConnection(activity.context)) {
                        activity.hideSoftKeyboard(view.getWindowToken());
                        String path = keyword;
                        try {
                            int i = keyword.indexOf(':');
                            path = keyword.substring(i + 3);
                            // Without ':' the path is the whole keyword; a keyword shorter than
                            // two characters makes substring throw, and the catch falls back to
                            // the keyword too.
                            if (i == -1) {
                                path = keyword;
                            }
                        } catch (Exception e) {
                            path = keyword;
                        }
                        activity.searchClient.getObjectInfo(path,
                                new SearchObjectInfoCallback(this, path));
                    }
                    break;

                case 2: // 打开分享链接
                    if (keyword != null && keyword.length() > 0 &&
                            NetworkCheckUtils.checkConnection(activity.context)) {
                        activity.hideSoftKeyboard(view.getWindowToken());
                        Intent shareIntent = new Intent(activity.context, Five_SearchShareLinkActivity.class);
                        // Only the text before the first space is passed, e.g. "abc/xyz code 1234"
                        // sends "abc/xyz".
                        shareIntent.putExtra("share_link", keyword.split(" ")[0]);
                        activity.startActivity(shareIntent);
                    }
                    break;

                default:
                    break;
            }
        }
        return flag;
    }
}
