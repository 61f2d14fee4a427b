/*
 * Handles a tap on a history row: it reports the row's string to the popup's OnHistoryClick
 * listener, then closes the popup if it is showing.
 */
package com.lanmeto.anyshare.login.history.view;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PopItemClickListener implements AdapterView.OnItemClickListener {

    final ServerHistoryPopWindow popWindow;

    PopItemClickListener(ServerHistoryPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The string is reported before dismiss(), so onClick reaches the listener ahead of
        // onDismissed.
        popWindow.listener.onClick((String) popWindow.adapter.getItem(position));
        if (popWindow.popupWindow != null && popWindow.popupWindow.isShowing()) {
            popWindow.popupWindow.dismiss();
        }
    }
}
