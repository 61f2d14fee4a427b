/*
 * Finishes an upload that failed because a same-name file already exists, using the result of a
 * metadata lookup for that file. On success it builds a server item from the returned detail and
 * the stored docId and otag, saves it on the task and notifies. On failure it records the upload's
 * original error on the task and notifies.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

class DocInfoCallback implements FiveApiClient.MetadataCallback
{
    final UploadCallback parent;
    final String docId;
    final String otag;
    /**
     * The exception and error info from the failed upload, kept so that onFailure can report them
     * in place of the lookup's own error argument.
     */
    final Exception exception;
    final ErrorInfo errorInfo;

    DocInfoCallback(UploadCallback parent, String docId, String otag, Exception exception, ErrorInfo errorInfo)
    {
        this.parent = parent;
        this.docId = docId;
        this.otag = otag;
        this.exception = exception;
        this.errorInfo = errorInfo;
    }

    @Override
    public void onSuccess(FileDetail o) {
        parent.task.task.setProgress(3);
        Five_ANObjectItem serverItem = new Five_ANObjectItem();
        serverItem.display = o.name;
        serverItem.docname = o.name;
        serverItem.size = parent.task.task.getFileInfo().fileSize;
        serverItem.docid = docId;
        serverItem.otag = otag;
        serverItem.doctype = parent.task.task.getParentItem().doctype;
        serverItem.mModified = o.modified;
        serverItem.mIsDirectory = false;
        serverItem.attr = 0x10005554;
        // docId must contain "/", since the parent path is everything before the last one; e.g.
        // "a/b/c.jpg" gives "a/b".
        serverItem.mParentPath =
                serverItem.docid.substring(0, serverItem.docid.lastIndexOf("/"));
        parent.task.task.objectItem = serverItem;
        parent.task.notifyResult();
    }

    @Override
    public void onFailure(ErrorInfo o) {
        parent.task.task.setProgress(5);
        parent.task.task.error = exception;
        parent.task.task.errorCode = errorInfo != null ? errorInfo.fileType : -1;
        parent.task.notifyResult();
    }
}
