/*
 * Turns the web view's long-press context-menu request into its ActionModeListener callback and
 * adds no menu items. The field is read at each call, so a listener set after construction is
 * still used.
 */
package com.lanmeto.anyshare.zfive.appwidght;

import android.view.ContextMenu;
import android.view.View;

class ContextMenuListener implements View.OnCreateContextMenuListener {
    final Five_CustomWebView webView;

    ContextMenuListener(Five_CustomWebView webView) {
        this.webView = webView;
    }

    /**
     * 屏蔽文字选中监听
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo contextMenuInfo) {
        if (webView.actionModeListener != null) {
            webView.actionModeListener.onActionMode();
        }
    }
}
