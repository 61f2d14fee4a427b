/*
 * Runs when a long press on a CustomWebView builds a context menu. It calls that view's
 * createActionModeListener if one is set, and adds no menu items itself.
 */
package com.lanmeto.anyshare.appwidght;

import android.view.ContextMenu;
import android.view.View;

/**
 * 长按弹出菜单事件
 */
class WebViewContextMenuListener implements View.OnCreateContextMenuListener
{
	final CustomWebView webView;

	WebViewContextMenuListener(CustomWebView webView)
	{
		this.webView = webView;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		if (webView.createActionModeListener != null)
		{
			webView.createActionModeListener.onCreateActionMode();
		}
	}
}
