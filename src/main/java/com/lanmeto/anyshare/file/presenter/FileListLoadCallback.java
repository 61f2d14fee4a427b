/*
 * Handles the listing of one folder's children from the server. A result is applied only when
 * parentPath still matches the presenter's current folder, or when there is no current folder, so
 * an answer for a folder the user has already left is dropped. On success each DocumentInfo
 * becomes an ANObjectItem, currentItems is replaced, items already downloaded are marked, and the
 * list goes to loadItemsAsync; an empty result clears the cache and the view. Errors fall back to
 * the cached children with a message.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.DocumentInfo;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;

class FileListLoadCallback implements DocApiClient.DirListCallback {
    final CloudFileOperatePresenter presenter;
    final String parentPath;

    FileListLoadCallback(CloudFileOperatePresenter presenter, String parentPath) {
        this.presenter = presenter;
        this.parentPath = parentPath;
    }

    @Override
    public void onSuccess(ArrayList<DocumentInfo> fileList) {
        // isLoadingRemote is cleared first on both paths, even when the result is then discarded.
        presenter.isLoadingRemote = false;
        if (presenter.getCurrentItem() == null || presenter.getCurrentItem().docid.equals(parentPath)) {
            if (!CollectionUtil.isEmpty(fileList)) {
                ArrayList<ANObjectItem> mANObjectItems = new ArrayList<>();
                for (DocumentInfo info: fileList) {
                    ANObjectItem item = new ANObjectItem();
                    item.docid = info.docid;
                    item.display = info.name;
                    item.otag = info.rev;
                    item.size = info.size;
                    item.mModified = info.modified;
                    item.client_mtime = info.clientMtime;
                    // doctype is taken from presenter.keyword, not from the server data.
                    item.doctype = presenter.keyword;
                    item.attr = info.attr;
                    item.mParentPath = parentPath;
                    item.modified = info.modified;
                    // A size of -1 marks a folder; a size of 0 is still a file, just an empty one.
                    if (info.size == -1) {
                        item.mIsDirectory = true;
                    } else {
                        item.mIsDirectory = false;
                    }
                    item.docname = info.name;
                    mANObjectItems.add(item);
                }
                // currentItems is cleared in place when it exists and is created only when it is
                // null.
                if (presenter.currentItems != null) {
                    presenter.currentItems.clear();
                } else {
                    presenter.currentItems = new ArrayList<>();
                }
                presenter.currentItems.addAll(mANObjectItems);
                if(!CollectionUtil.isEmpty(presenter.currentItems)){
                    // isCache records whether the download service already holds each item.
                    for (int i = 0; i < presenter.currentItems.size(); i++) {
                        presenter.currentItems.get(i).isCache = DownloadServiceClient.getInstance().isItemDownloaded(presenter.currentItems.get(i));
                    }
                }
                // loadItemsAsync gets the newly built list, which holds the same item objects as
                // currentItems.
                presenter.loadItemsAsync(parentPath, mANObjectItems);
            } else {
                // An empty or null listing deletes this folder's cached rows and shows an empty
                // list.
                presenter.documentDao.deleteByParentPath(parentPath);
                presenter.currentItems.clear();
                presenter.view.refreshItems(presenter.currentItems, null);
                presenter.view.finishLoading();
            }
        }
    }

    @Override
    public void onError(TimedInfo timedInfo) {
        // Progress and loading indicators stop on any error, even when the result is stale.
        presenter.isLoadingRemote = false;
        presenter.view.hideProgress();
        presenter.view.finishLoading();
        if ((presenter.getCurrentItem() == null || presenter.getCurrentItem().docid.equals(parentPath)) && timedInfo != null) {
            // A count of -1001 is skipped entirely here: no toast and no cache load.
            if(timedInfo.count != -1001){
                // Counts 404006 and 403002 each toast their message, delete the folder's cached
                // rows, and then call loadCachedChildren with that same message.
                if (timedInfo.count == 404006) {
                    String message = ResourceUtils.getString(R.string.get_file_list_not_exists, presenter.context);
                    ToastHelper.showToastText(presenter.context, message);
                    presenter.documentDao.deleteByParentPath(parentPath);
                    presenter.loadCachedChildren(parentPath, message);
                } else if (timedInfo.count == 403002) {
                    String message = ResourceUtils.getString(R.string.no_permission_do_operation, presenter.context);
                    ToastHelper.showToastText(presenter.context, message);
                    presenter.documentDao.deleteByParentPath(parentPath);
                    presenter.loadCachedChildren(parentPath, message);
                } else {
                    // For other errors, when the check passes, -10000 gets a timeout string and
                    // other counts get the server's name text. When it fails, the cache is loaded
                    // here with the server text, and FileListNetworkErrorListener is the callback
                    // handed to the check.
                    if(NetworkCheckUtils.checkNetworkAndConnect(presenter.context,new FileListNetworkErrorListener(this))){
                        if(timedInfo != null && timedInfo.count == -10000){
                            presenter.loadCachedChildren( parentPath, presenter.context.getResources().getString(R.string.login_config_server_timeout));
                        }else{
                            presenter.loadCachedChildren( parentPath, timedInfo.name);
                        }
                    }else{
                        presenter.loadCachedChildren( parentPath, timedInfo.name);
                    }
                }
            }
        }
    }
}
