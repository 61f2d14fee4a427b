/*
 * Handles the result of the metadata request that UploadTask.uploadFile makes for an upload whose
 * extra data is marked finished. On success it builds the uploaded file's ANObjectItem from the
 * returned detail and the task's data, stores it as targetItem with progress 3, and notifies the
 * listener. On 404006 or 403018 it asks the client to complete the upload instead. Other errors
 * set progress 5 with an error code and messages.
 */
package com.lanmeto.anyshare.transport.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.DocumentDetail;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

class UploadRequestCallback implements DocApiClient.MetadataCallback {
    final UploadTask task;
    final String docid;
    final String otag;

    UploadRequestCallback(UploadTask uploadTask, String docid, String otag) {
        this.task=uploadTask;
        this.docid=docid;
        this.otag=otag;
    }
    @Override
    public void onSuccess(DocumentDetail documentDetail) {
        task.taskData.setProgress(3);
        ANObjectItem item = new ANObjectItem();
        item.display = documentDetail.name;
        item.docname = documentDetail.name;
        // The size comes from the local file info, not from the server's detail.
        item.size = task.taskData.getFileInfo().fileSize;
        item.docid = docid;
        item.otag = otag;
        item.doctype = task.taskData.getObjectItem().doctype;

        item.mModified = documentDetail.modified;
        item.mIsDirectory = false;
        item.attr = 268457300;
        // The docid of the task's object item becomes the parent path, the same docid that
        // UploadTaskListener records as mParentDocId in history.
        item.mParentPath = task.taskData.getObjectItem().docid;
        task.taskData.targetItem = item;
        task.notifyListener();
    }

    @Override
    public void onError(TimedInfo info) {
        // 404006 and 403018 fall back to completeUpload and register the task's shared callback
        // again.
        if (info != null && (info.count == 404006
                || info.count == 403018)) {
            task.client.completeUpload(task.taskData.getExtra().url, task.taskData.getExtra().token,
                    task.taskData.getFileInfo().fileName, task.taskData.getExtra().nodeId, task.taskData.getExtra().extraJson);
            task.client.addUploadCallback(task.callback);
        } else {
            task.taskData.setProgress(5);
            // Without info the code defaults to 1000 and both texts fall back to a string
            // resource. info.name is stored in uploadId and info.path in errorMsg.
            task.taskData.errorCode = info != null ? info.count : 1000;
            task.taskData.uploadId = info != null ? info.name : ResourceUtils.getString(R.string.login_config_server_timeout,task.context);
            task.taskData.errorMsg = info != null ? info.path : ResourceUtils.getString(R.string.login_config_server_timeout,task.context);
            // Progress 5 makes notifyListener delay the listener call by 1500 ms.
            task.notifyListener();
        }
    }
}
