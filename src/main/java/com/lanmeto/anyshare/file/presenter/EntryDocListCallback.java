/*
 * Handles the top-level entry document listing. On success it stores the listing revision for the
 * current user, caches the raw items, rebuilds childItemsMap, and then either shows an empty entry
 * view or builds the item tree under parentPath. On failure it falls back to the database cache
 * with a message. Both paths may issue one follow-up refresh of refreshPath, and the reloadFolder
 * flag guards that refresh.
 */
package com.lanmeto.anyshare.file.presenter;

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

class EntryDocListCallback implements DocApiClient.DocListCallback {
    final CloudFileOperatePresenter presenter;
    final String parentPath;
    final String refreshPath;
    final String refreshTag;

    EntryDocListCallback(CloudFileOperatePresenter presenter, String parentPath, String refreshPath, String refreshTag) {
        this.presenter = presenter;
        this.parentPath = parentPath;
        this.refreshPath = refreshPath;
        this.refreshTag = refreshTag;
    }

    @Override
    public void onSuccess(ArrayList<ANObjectItem> items, String rev) {
        // The listing rev is saved through entryDao against the current user id.
        presenter.entryDao.save(new EntryFileCacheInfo(AppPreferences.getUserId(presenter.context), rev));//存储当前的rev
        presenter.docInfoCache = items;
        // The old map is cleared and replaced, so entries from an earlier listing cannot reach the
        // rebuilt tree.
        if (presenter.childItemsMap != null) {
            presenter.childItemsMap.clear();
            presenter.childItemsMap = null;
        }
        presenter.childItemsMap = new HashMap<>();
        ArrayList<ANObjectItem> displayItems = new ArrayList<>();
        for (ANObjectItem item : items) {
            // Backslashes in names become forward slashes, and display takes the normalized name;
            // for example, A\B becomes A/B.
            item.docname = item.docname.replace("\\", "/");
            item.display = item.docname;
            displayItems.add(item);
        }
        // An empty listing clears currentItems, refreshes the list, stops loading and shows an
        // empty entry view, with no tree build or refresh.
        if (CollectionUtil.isEmpty(displayItems)) {
            presenter.currentItems.clear();
            presenter.view.refreshItems(presenter.currentItems, null);
            presenter.view.finishLoading();
            presenter.view.showEntryItems(displayItems);
        } else {
            presenter.buildItemTree(displayItems, parentPath);
            ANObjectItem item = presenter.getCurrentItem();
            // With a current folder and reloadFolder false, the flag is set and refresh runs. A
            // later call that finds the flag already set resets it to false instead of refreshing
            // again.
            if(item != null && presenter.reloadFolder == false){
                presenter.reloadFolder = true;
                presenter.refresh(refreshPath,refreshTag);
            }else {
                presenter.reloadFolder = false;
            }
        }
    }

    @Override
    public void onFailure(Exception e, TimedInfo info) {
        // A count of 500000 or more with no current folder shows an empty entry view and skips the
        // cache fallback.
        if (info.count >= 500000 && presenter.getCurrentItem() == null) {
            presenter.view.showEntryItems((ArrayList<ANObjectItem>)null);
        } else {
            // Unavailable network or service is reported through EntryDocNetworkCallback.
            if(NetworkCheckUtils.checkNetworkAndConnect(presenter.context,new EntryDocNetworkCallback(this))){
                // A count of -10000 uses a fixed timeout string; other errors pass the server's
                // name text to the cache load.
                if(info != null && info.count == -10000){
                    presenter.loadFromDbCache(presenter.context.getResources().getString(R.string.login_config_server_timeout), parentPath);
                }else{
                    presenter.loadFromDbCache(info.name, parentPath);
                }
            }else{
                presenter.loadFromDbCache(info.name, parentPath);
            }
            // Same reloadFolder toggle as on success, applied after the cache fallback.
            ANObjectItem currentItem = presenter.getCurrentItem();
            if(currentItem != null && presenter.reloadFolder == false){
                presenter.reloadFolder = true;
                presenter.refresh(refreshPath,refreshTag);
            }else{
                presenter.reloadFolder = false;
            }
        }
    }
}
