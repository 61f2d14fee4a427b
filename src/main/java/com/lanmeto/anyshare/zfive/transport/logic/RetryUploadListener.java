package com.lanmeto.anyshare.zfive.transport.logic;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

/**
 * Same success and failure handling as RetryUploadCallback. UploadCallback passes this class to
 * getMetadata from onChunkError, and passes RetryUploadCallback from onUploadError.
 */
class RetryUploadListener implements FiveApiClient.MetadataCallback {
    final UploadCallback upload;
    final String docid;
    final String otag;
    final Exception error;
    RetryUploadListener(UploadCallback upload, String docid,String otag,Exception error){
        this.upload=upload;
        this.docid=docid;
        this.otag=otag;
        this.error=error;
    }

    @Override
    public void onSuccess(FileDetail fileDetail) {
        // Progress 3 marks the upload as finished with an item recorded, as in onUploadInfo.
        upload.task.task.setProgress(3);
        Five_ANObjectItem item = new Five_ANObjectItem();
        item.display = fileDetail.name;
        item.docname = fileDetail.name;
        item.size = upload.task.task.getFileInfo().fileSize;
        item.docid = docid;
        item.otag = otag;
        item.doctype = upload.task.task.getParentItem().doctype;
        item.mModified = fileDetail.modified;
        item.mIsDirectory = false;
        // The same attribute constant that UploadCallback.onUploadInfo uses.
        item.attr = 268457300;
        item.mParentPath = upload.task.task.getParentItem().docid;
        upload.task.task.objectItem = item;
        upload.task.notifyCallback();
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        upload.task.task.setProgress(5);
        // Stores the original chunk error's exception, not one from the metadata request.
        upload.task.task.error = error;
        // The code comes from the metadata failure's info, or -1 when that info is null.
        upload.task.task.errorCode=errorInfo != null ? errorInfo.fileType : -1;
        upload.task.notifyCallback();
    }
}
