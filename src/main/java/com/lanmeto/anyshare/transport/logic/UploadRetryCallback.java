/*
 * Finishes a task after UploadCallback.onError met error code 403014, using the result of a
 * metadata lookup for the stored docid and otag. On success it builds the same kind of target item
 * as onUploadFinished, but takes the name and modified time from the returned DocumentDetail, then
 * sets progress 3 and notifies. On failure it sets progress 5, the exception from the original
 * error and the lookup's error code (-1 without timeInfo), then notifies. uploadId, errorMsg and
 * totalSize keep whatever values they had.
 */
package com.lanmeto.anyshare.transport.logic;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.DocumentDetail;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

class UploadRetryCallback implements DocApiClient.MetadataCallback {
    final String docid;
    final String otag;
    final Exception error;
    final UploadCallback owner;

    UploadRetryCallback(UploadCallback callback, String docid, String otag, Exception error) {
        owner = callback;
        this.docid = docid;
        this.otag = otag;
        this.error = error;
    }

    @Override
    public void onSuccess(DocumentDetail documentDetail) {
        owner.task.taskData.setProgress(3);
        ANObjectItem targetItem = new ANObjectItem();
        targetItem.display = documentDetail.name;
        targetItem.docname = documentDetail.name;
        targetItem.size = owner.task.taskData.getFileInfo().fileSize;
        targetItem.docid = docid;
        targetItem.otag = otag;
        targetItem.doctype = owner.task.taskData.getObjectItem().doctype;
        targetItem.mModified = documentDetail.modified;
        targetItem.mIsDirectory = false;
        targetItem.attr = 268457300;
        targetItem.mParentPath = owner.task.taskData.getObjectItem().docid;
        owner.task.taskData.targetItem = targetItem;
        owner.task.notifyListener();
    }

    @Override
    public void onError(TimedInfo timeInfo) {
        owner.task.taskData.setProgress(5);
        owner.task.taskData.exception = error;
        owner.task.taskData.errorCode = timeInfo != null ? timeInfo.count : -1;
        owner.task.notifyListener();
    }
}
