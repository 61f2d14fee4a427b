/*
 * Handles the entry document list the server returns for the presenter. On success it stores
 * nextListKey for the current user, replaces cachedItems, resets the folderChildren map and
 * normalizes names, then shows either an empty state or a tree built from path. On failure it
 * shows a null entry list, or falls back to loadCachedFolder with a message picked from the error
 * or the network state. Both outcomes end with the same reloadFlag toggle, which decides whether
 * refreshList runs.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.file.db.Five_EntryFileCacheInfo;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

class EntryDocListCallback implements com.example.asacpubliclibrary.zfive.client.FiveApiClient.EntryDocCallback {
    final Five_CloudFileOperatePresenter presenter;
    final String path;
    final String title;
    final String subtitle;

    EntryDocListCallback(Five_CloudFileOperatePresenter presenter, String path, String title, String subtitle) {
        this.presenter = presenter;
        this.path = path;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public void onSuccess(ArrayList<Five_ANObjectItem> entries, String nextListKey) {
        this.presenter.entryDao.save(new Five_EntryFileCacheInfo(PreferenceUtil.getUserId(this.presenter.context), nextListKey));
        this.presenter.cachedItems = entries;
        // The old map is cleared before it is dropped, so any other holder of that map object also
        // sees it empty.
        if (this.presenter.folderChildren != null) {
            this.presenter.folderChildren.clear();
            this.presenter.folderChildren = null;
        }
        this.presenter.folderChildren = new HashMap();
        ArrayList<Five_ANObjectItem> displayList = new ArrayList();
        for (Five_ANObjectItem item : entries) {
            // Backslashes become forward slashes, for example "a\b" becomes "a/b", and display
            // takes the normalized name.
            item.docname = item.docname.replace("\\", "/");
            item.display = item.docname;
            displayList.add(item);
        }
        if (ListUtil.isEmpty(displayList)) {
            this.presenter.currentItems.clear();
            this.presenter.view.refreshItems(this.presenter.currentItems);
            this.presenter.view.finishLoading();
            // showEntryItems receives the empty list here.
            this.presenter.view.showEntryItems(displayList);
        } else {
            this.presenter.buildTree(displayList, this.path);
            // When a top item exists and reloadFlag is false, the flag is set and refreshList
            // runs; on the next call the set flag is just cleared. So refreshList runs on
            // alternate calls while a top item exists: the first call refreshes, the second only
            // resets the flag.
            if (this.presenter.getTopItem() == null || this.presenter.reloadFlag) {
                this.presenter.reloadFlag = false;
            } else {
                this.presenter.reloadFlag = true;
                this.presenter.refreshList(this.title, this.subtitle);
            }
        }
    }

    @Override
    public void onFailure(Exception e, ErrorInfo detail) {
        // A fileType of 500000 or more with no top item shows a null entry list instead of loading
        // the cached folder.
        if (detail.fileType >= 500000 && this.presenter.getTopItem() == null) {
            this.presenter.view.showEntryItems((ArrayList) null);
        } else {
            // The timeout message is used only when the network check passes and the code is
            // -10000; every other case passes detail.fileName as the message.
            if (NetworkCheckUtils.checkNetworkWithCallback(this.presenter.context, new EntryDocNetworkCallback(this)) && detail != null && detail.fileType == -10000) {
                this.presenter.loadCachedFolder(this.presenter.context.getResources().getString(R.string.login_config_server_timeout), this.path);
            } else {
                this.presenter.loadCachedFolder(detail.fileName, this.path);
            }
            if (this.presenter.getTopItem() == null || this.presenter.reloadFlag) {
                this.presenter.reloadFlag = false;
            } else {
                this.presenter.reloadFlag = true;
                this.presenter.refreshList(this.title, this.subtitle);
            }
        }
    }
}
