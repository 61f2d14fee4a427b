/*
 * Shows a drop-down of login history under a given view. With no filter it lists recent servers;
 * with a filter it lists the accounts stored for that server. The constructor opens
 * HistoryDatabase and wires a ServerHistoryAdapter to PopItemClickListener and
 * HistoryDeleteListener. Those listeners reach back into this object's package-private fields
 * (historyDatabase, filterText, popupWindow, adapter, listener). show() builds the PopupWindow on
 * first use and loads the list, then either reports an empty list or displays it. The add and
 * count methods pass straight through to the database.
 */
package com.lanmeto.anyshare.login.history.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.login.history.adapter.ServerHistoryAdapter;
import com.lanmeto.anyshare.login.history.database.HistoryDatabase;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 登录历史记录悬浮窗
 */
public class ServerHistoryPopWindow {

    private ListView listView;
    HistoryDatabase historyDatabase;

    /**
     * Filter of the list last shown: empty means servers, otherwise the server whose accounts are
     * listed. HistoryDeleteListener reads it to decide what a delete removes.
     */
    String filterText;
    private View contentView;
    private Context context;
    PopupWindow popupWindow;
    ServerHistoryAdapter adapter;
    /**
     * Must be set before show() or any delete, because the callbacks call it without a null check.
     */
    OnHistoryClick listener;

    public void setOnHistoryClickListener(OnHistoryClick listener) {
        this.listener = listener;
    }

    public interface OnHistoryClick {
        void onClick(String item);

        void onDismissed();

        void onEmpty();

        void onShown();

        void onServerDeleted(String server);

        void onAccountDeleted(String account);
    }

    public ServerHistoryPopWindow(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        try {
            // If the file cannot be created, historyDatabase stays null. The methods below then
            // fall back to an empty list, 0 or null, and the adds do nothing.
            File file = new SdcardFileUtil(context).createFile("db/" + HistoryDatabase.DATABASE_DIR + "/" + HistoryDatabase.DATABASE_NAME);
            this.historyDatabase = new HistoryDatabase(context, file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        contentView = View.inflate(context, R.layout.layout_pop_history, null);
        listView = (ListView) contentView.findViewById(R.id.lv_pop_history);
        adapter = new ServerHistoryAdapter(context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new PopItemClickListener(this));

        adapter.setOnDeleteListener(new HistoryDeleteListener(this));
    }

    final void refreshServers() {
        ArrayList<String> list = historyDatabase == null ? new ArrayList<String>() : historyDatabase.getServers();
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
        if (CollectionUtil.isEmpty(list)) {
            // Reached only after show() has created popupWindow. An empty history closes the popup
            // and reports onEmpty.
            popupWindow.dismiss();
            listener.onEmpty();
        }
    }

    final void refreshAccounts(String server) {
        // An empty server leaves the current list as it was.
        if (!TextUtils.isEmpty(server)) {
            ArrayList<String> list = historyDatabase == null ? new ArrayList<String>() : historyDatabase.getAccounts(server);
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
            if (CollectionUtil.isEmpty(list)) {
                popupWindow.dismiss();
                listener.onEmpty();
            }
        }
    }

    public void show(View parentView, String filter) {
        // The PopupWindow is built once and reused on later calls.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOnDismissListener(new PopDismissListener(this));
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        if (TextUtils.isEmpty(filter)) {
            refreshServers();
        } else {
            refreshAccounts(filter);
        }
        // The refresh has already reported onEmpty, so nothing is shown for an empty list.
        if (adapter.getCount() == 0) {
            return;
        }

        // Saved only when the list is non-empty, so the delete listener keeps using the filter of
        // the list on screen.
        filterText = filter;
        VdsAgent.showAsDropDown(popupWindow, parentView);
        // onShown is reported only if the window actually appeared.
        if (popupWindow.isShowing()) {
            listener.onShown();
        }
    }


    public void addServer(String server) {
        if (historyDatabase != null) {
            historyDatabase.addServer(server);
        }
    }

    public void addAccount(String server, String account) {
        if (historyDatabase != null) {
            historyDatabase.addAccount(server, account);
        }
    }

    public int getAccountCount(String server) {
        if (historyDatabase == null) {
            return 0;
        }
        return historyDatabase.getAccountCount(server);
    }

    public int getServerCount() {
        if (historyDatabase == null) {
            return 0;
        }
        return historyDatabase.getServerCount();
    }

    public String getLatestAccount(String server) {
        if (historyDatabase == null) {
            // A null result here means no database. An opened database with no rows gives an empty
            // string instead.
            return null;
        }
        return historyDatabase.getLatestAccount(server);
    }

    public String getLatestServer() {
        if (historyDatabase == null) {
            return null;
        }
        return historyDatabase.getLatestServer();
    }
}
