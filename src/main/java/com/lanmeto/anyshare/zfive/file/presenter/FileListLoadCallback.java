/*
 * Turns a directory listing for path into the presenter's current items. A reply is applied only
 * while the presenter's top item is null or has path as its docid, so replies for any other folder
 * are ignored. On success each DocInfo becomes a Five_ANObjectItem, downloaded items are marked,
 * currentItems is replaced and the list goes to buildTreeAsync. An empty listing instead deletes
 * the cached documents under path. On failure, loading stops and a current reply shows stored
 * documents through showDocumentList, with a message chosen from the error code or the network
 * state.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.DocInfo;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;

import java.util.ArrayList;
import java.util.Iterator;

class FileListLoadCallback implements com.example.asacpubliclibrary.zfive.client.FiveApiClient.DirListCallback {
    final Five_CloudFileOperatePresenter presenter;
    final String path;

    FileListLoadCallback(Five_CloudFileOperatePresenter presenter, String path) {
        this.presenter = presenter;
        this.path = path;
    }

    @Override
    public void onSuccess(ArrayList<DocInfo> docInfos) {
        int i;
        // Cleared before the staleness check, so even an ignored reply ends the searching state.
        this.presenter.searching = false;
        if (this.presenter.getTopItem() == null || this.presenter.getTopItem().docid.equals(this.path)) {
            if (ListUtil.isEmpty(docInfos)) {
                // Removes the cached rows under path so the stored data matches the now-empty
                // folder.
                this.presenter.documentDao.deleteByParentPath(this.path);
                this.presenter.currentItems.clear();
                this.presenter.view.refreshItems(this.presenter.currentItems);
                this.presenter.view.finishLoading();
            } else {
                ArrayList<Five_ANObjectItem> resultList = new ArrayList();
                Iterator iterator = docInfos.iterator();
                while (iterator.hasNext()) {
                    DocInfo docInfo = (DocInfo) iterator.next();
                    Five_ANObjectItem item = new Five_ANObjectItem();
                    item.docid = docInfo.docid;
                    item.display = docInfo.docName;
                    item.otag = docInfo.rev;
                    item.size = docInfo.size;
                    item.mModified = docInfo.modified;
                    item.client_mtime = docInfo.clientMtime;
                    // doctype comes from the presenter's listKey, not from the DocInfo.
                    item.doctype = this.presenter.listKey;
                    item.attr = docInfo.attr;
                    item.mParentPath = this.path;
                    item.modified = docInfo.modified;
                    // Only a size of -1 marks a directory; every other size, including 0, is a
                    // file.
                    if (docInfo.size == -1) {
                        item.mIsDirectory = true;
                    } else {
                        item.mIsDirectory = false;
                    }
                    item.docname = docInfo.docName;
                    resultList.add(item);
                }
                // When currentItems exists it is cleared and refilled in place, so the same list
                // object keeps being used.
                if (this.presenter.currentItems != null) {
                    this.presenter.currentItems.clear();
                } else {
                    this.presenter.currentItems = new ArrayList();
                }
                this.presenter.currentItems.addAll(resultList);
                if (!ListUtil.isEmpty(this.presenter.currentItems)) {
                    for (i = 0; i < this.presenter.currentItems.size(); i++) {
                        Five_ANObjectItem cloudFile = this.presenter.currentItems.get(i);
                        // isCache records whether DownloadServiceFacade reports the item as
                        // already downloaded.
                        cloudFile.isCache = DownloadServiceFacade.getInstance().isItemDownloaded(cloudFile);
                    }
                }
                // resultList holds the same item objects as currentItems.
                this.presenter.buildTreeAsync(this.path, resultList);
            }
        }
    }

    @Override
    public void onFailure(ErrorInfo detail) {
        this.presenter.searching = false;
        this.presenter.view.hideProgress();
        this.presenter.view.finishLoading();
        // A failure for any folder other than the current one returns after hiding progress,
        // without a message.
        if (this.presenter.getTopItem() != null && !this.presenter.getTopItem().docid.equals(this.path)) {
            return;
        }
        if (detail == null) {
            return;
        }
        // -1001 returns without any toast or cached list.
        if (detail.fileType == -1001) {
            return;
        }
        // 404006 and 403002 both toast their text, delete the cached rows under path, then show
        // the list with that same text.
        if (detail.fileType == 404006) {
            String errorMessage = ResourceUtil.getString(R.string.get_file_list_not_exists, this.presenter.context);
            ToastUtils.showToastText(this.presenter.context, errorMessage);
            this.presenter.documentDao.deleteByParentPath(this.path);
            this.presenter.showDocumentList(this.path, errorMessage);
        } else if (detail.fileType == 403002) {
            String errorMessage = ResourceUtil.getString(R.string.no_permission_do_operation, this.presenter.context);
            ToastUtils.showToastText(this.presenter.context, errorMessage);
            this.presenter.documentDao.deleteByParentPath(this.path);
            this.presenter.showDocumentList(this.path, errorMessage);
        } else if (NetworkCheckUtils.checkNetworkWithCallback(this.presenter.context, new LoginConfigErrorCallback(this)) && detail != null && detail.fileType == -10000) {
            this.presenter.showDocumentList(this.path, this.presenter.context.getResources().getString(R.string.login_config_server_timeout));
        } else {
            this.presenter.showDocumentList(this.path, detail.fileName);
        }
    }
}
