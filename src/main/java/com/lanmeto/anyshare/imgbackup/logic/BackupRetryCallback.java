/*
 * Finishes an upload whose transport ended with error 403014. It does this by fetching the file's
 * metadata. On success it builds the target item from the metadata name and time plus the docid
 * and otag it captured, sets progress 3 and notifies, as onUploadFinished does. On failure it
 * ignores its own argument and reports the transport's original exception and error code with
 * progress 5. Unlike the transport error path, it leaves uploadId, errorMsg and totalSize as they
 * were.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import com.example.asacpubliclibrary.bean.DocumentDetail;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

class BackupRetryCallback implements DocApiClient.MetadataCallback {
    final BackupUploadTransportCallback parent;
    final String docid;
    final String otag;
    final Exception exception;
    final TimedInfo error;

    BackupRetryCallback(BackupUploadTransportCallback parent,
            String docid,
            String otag,
            Exception exception,
            TimedInfo error) {
        this.parent = parent;
        this.docid = docid;
        this.otag = otag;
        this.exception = exception;
        this.error = error;
    }

    @Override
    public void onSuccess(DocumentDetail detail) {
        parent.task.task.setProgress(3);
        ANObjectItem item = new ANObjectItem();
        item.display = detail.name;
        item.docname = detail.name;
        item.size = parent.task.task.getFileInfo().fileSize;
        item.docid = docid;
        item.otag = otag;
        item.doctype = parent.task.task.getObjectItem().doctype;
        item.mModified = detail.modified;
        item.mIsDirectory = false;
        item.attr = 268457300;
        // The parent path is the docid up to its last "/", so "a/b/c" gives "a/b". A docid with no
        // "/" makes substring(0, -1) throw.
        item.mParentPath = item.docid.substring(0, item.docid.lastIndexOf("/"));
        parent.task.task.targetItem = item;
        parent.task.notifyListener();
    }

    @Override
    public void onError(TimedInfo failure) {
        parent.task.task.setProgress(5);
        parent.task.task.exception = exception;
        parent.task.task.errorCode = (error != null) ? error.count : -1;
        parent.task.notifyListener();
    }
}
