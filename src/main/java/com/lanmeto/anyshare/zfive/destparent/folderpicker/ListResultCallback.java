/*
 * Receives the top-level entry documents requested by loadList. On success it stores the raw JSON
 * for loadFromCache, resets childMap and hands the normalized list to buildTree. On failure it
 * either reports a null list to the view or falls back to the entry cache.
 */
package com.lanmeto.anyshare.zfive.destparent.folderpicker;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.file.db.Five_EntryFileCacheInfo;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

class ListResultCallback implements FiveApiClient.EntryDocCallback {
    final DestPathPresenter presenter;
    final String path;

    ListResultCallback(DestPathPresenter presenter, String path) {
        this.presenter = presenter;
        this.path = path;
    }

    @Override
    public void onSuccess(ArrayList<Five_ANObjectItem> list, String docInfos) {
        Five_EntryFileCacheInfo entryFileCacheInfo = new Five_EntryFileCacheInfo(
                PreferenceUtil.getUserId(presenter.context), docInfos);
        // The cache is saved before the tree is built, so a later offline load sees this listing.
        presenter.entryDao.save(entryFileCacheInfo);
        presenter.docList = list;
        if (presenter.childMap != null) {
            presenter.childMap.clear();
            presenter.childMap = null;
        }
        presenter.childMap = new HashMap<>();
        ArrayList<Five_ANObjectItem> entries = new ArrayList<>();
        for (Five_ANObjectItem item : list) {
            // Slashes are normalized because buildTree splits names on "/".
            item.docname = item.docname.replace("\\", "/");
            item.display = item.docname;
            entries.add(item);
        }
        // An empty list skips buildTree and reports an empty top level.
        if (ListUtil.isEmpty(entries)) {
            presenter.currentList.clear();
            presenter.view.notifyItemsChanged(entries);
        } else {
            presenter.buildTree(entries, path);
        }
    }

    @Override
    public void onFailure(Exception e, ErrorInfo exception) {
        // A fileType of 500001 or more is reported as a null list without trying the cache.
        if (exception.fileType >= 500001) {
            presenter.view.notifyItemsChanged((ArrayList<Five_ANObjectItem>) null);
        } else {
            // A second network check picks the message: the timeout text if the check passes,
            // otherwise the text chosen by NetErrorCallback.
            if (NetworkCheckUtils.checkNetworkWithCallback(presenter.context, new NetErrorCallback(this))) {
                String unAvailable = presenter.context.getResources()
                        .getString(R.string.login_config_server_timeout);
                presenter.loadFromCache(unAvailable, path);
            }
        }
    }
}
