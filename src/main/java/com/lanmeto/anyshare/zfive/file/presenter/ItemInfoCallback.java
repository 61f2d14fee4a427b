/*
 * Copies fresh server metadata onto one item and redraws its row, while a failed lookup leaves
 * everything as it was.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

class ItemInfoCallback implements FiveApiClient.MetadataCallback {
    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem item;

    ItemInfoCallback(Five_CloudFileOperatePresenter presenter, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess(FileDetail detail) {
        item.mModified = detail.modified;
        item.size = detail.size;
        // The item is always marked as a file. isCache is recomputed after otag is set, so the
        // check in DownloadServiceFacade sees the new revision.
        item.mIsDirectory = false;
        item.docname = detail.name;
        item.display = detail.name;
        item.otag = detail.rev;
        item.isCache = DownloadServiceFacade.getInstance().isItemDownloaded(item);
        presenter.findInTree(item);
        // The row index comes from currentItems, and an item no longer in that list gives indexOf
        // -1.
        presenter.view.refreshItemAt(presenter.currentItems.indexOf(item));
    }

    @Override
    public void onFailure(ErrorInfo detail) {
    }
}
