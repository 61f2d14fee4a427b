/*
 * Handles a row's delete button in the history popup, choosing the target from the popup's
 * filterText. An empty filter means the list shows servers, so the server and its accounts are
 * removed. Otherwise the account is removed under that server. Either way, the list reloads and
 * the listener is told.
 */
package com.lanmeto.anyshare.login.history.view;

import android.text.TextUtils;

import com.lanmeto.anyshare.login.history.adapter.ServerHistoryAdapter;

class HistoryDeleteListener implements ServerHistoryAdapter.OnDeleteListener {

    final ServerHistoryPopWindow popWindow;

    HistoryDeleteListener(ServerHistoryPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onDelete(String item) {
        if (TextUtils.isEmpty(popWindow.filterText)) {
            popWindow.historyDatabase.removeServerAndAccounts(item);
            popWindow.refreshServers();
            popWindow.listener.onServerDeleted(item);
        } else {
            popWindow.historyDatabase.removeAccount(popWindow.filterText, item);
            popWindow.refreshAccounts(popWindow.filterText);
            popWindow.listener.onAccountDeleted(item);
        }
    }
}
