/*
 * Receives the full entry list that loadFolder requests. On success it stores a per-user cache
 * record, replaces the tree map and builds the tree. On failure it falls back to the cached tree
 * unless the error count is 500001 or higher.
 */
package com.lanmeto.anyshare.destparent.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.file.db.EntryFileCacheInfo;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class FolderListCallback implements DocApiClient.DocListCallback {
    final FolderBrowser owner;
    final String dirId;

    FolderListCallback(FolderBrowser browser, String dirId) {
        this.owner = browser;
        this.dirId = dirId;
    }

    @Override
    public void onSuccess(ArrayList<ANObjectItem> items, String errorMessage) {
        // The record is built from the user id and the second callback argument, then saved
        // through entryDao, the same DAO that loadCache reads by user id.
        EntryFileCacheInfo entry = new EntryFileCacheInfo(AppPreferences.getUserId(this.owner.context), errorMessage);
        this.owner.entryDao.save(entry);
        this.owner.docList = items;

        // The map is replaced before buildTree, so folders from an earlier load do not remain.
        if (this.owner.childrenByParent != null) {
            this.owner.childrenByParent.clear();
            this.owner.childrenByParent = null;
        }

        this.owner.childrenByParent = new HashMap<>();
        ArrayList<ANObjectItem> folderItems = new ArrayList<>();
        Iterator<ANObjectItem> iterator = items.iterator();

        while (iterator.hasNext()) {
            ANObjectItem item = iterator.next();
            item.docname = item.docname.replace("\\", "/");
            item.display = item.docname;
            folderItems.add(item);
        }

        // An empty result clears the current list and tells the view there are no items.
        if (CollectionUtil.isEmpty(folderItems)) {
            this.owner.currentItems.clear();
            this.owner.view.notifyItemsChanged(folderItems);
        } else {
            this.owner.buildTree(folderItems, this.dirId);
        }
    }

    @Override
    public void onFailure(Exception e, TimedInfo timedInfo) {
        // Counts of 500001 or higher send null to the view, with no cache fallback.
        if (timedInfo.count >= 500001) {
            this.owner.view.notifyItemsChanged((ArrayList) null);
        } else if (NetworkCheckUtils.checkNetworkAndConnect(this.owner.context, new NetworkCheckCallback(this))) {
            this.owner.loadCache(this.owner.context.getResources().getString(R.string.login_config_server_timeout), this.dirId);
        }

    }

}
