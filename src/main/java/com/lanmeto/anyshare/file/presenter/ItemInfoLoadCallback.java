/*
 * Fills in one list item from fetched metadata and redraws only that row. On success it copies
 * time, size, name and revision, marks the item as a file, refreshes isCache from the download
 * service, calls hasChild, and then refreshes the row at the item's index in currentItems. Errors
 * are ignored, which leaves the item as it was.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.DocumentDetail;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

class ItemInfoLoadCallback implements DocApiClient.MetadataCallback {
    final CloudFileOperatePresenter presenter;
    final ANObjectItem item;

    ItemInfoLoadCallback(CloudFileOperatePresenter presenter, ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess(DocumentDetail documentMetadata) {
        item.mModified = documentMetadata.modified;
        item.size = documentMetadata.size;
        item.mIsDirectory = false;
        item.docname = documentMetadata.name;
        item.display = documentMetadata.name;
        item.otag = documentMetadata.rev;
        item.isCache = DownloadServiceClient.getInstance().isItemDownloaded(item);
        presenter.hasChild(item);
        presenter.view.refreshItemAt(presenter.currentItems.indexOf(item));
    }

    @Override
    public void onError(TimedInfo timedInfo) {
    }
}
