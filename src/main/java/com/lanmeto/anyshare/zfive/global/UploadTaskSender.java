/*
 * Builds upload tasks. checkUploadPermission copies folder data from the static currentParentItem
 * and asks the client for a permission check, and its UploadCallback calls startUpload on success.
 * startUpload checks that the local file exists, fills a Five_UploadTaskData and queues it on the
 * Five_UploadAPI singleton. currentParentItem must be set before checkUploadPermission, and the
 * parentItem built there is reused by startUpload.
 */
package com.lanmeto.anyshare.zfive.global;

import android.content.Context;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.RandomIdUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.io.File;
import java.util.Date;

/**
 * 上传任务生成
 *
 */
public class UploadTaskSender {
    Context context;
    private Five_ANObjectItem parentItem;
    private FiveApiClient client;
    /**
     * These static fields are shared by every sender in the process.
     */
    public static boolean uploadInProgress = false;
    public static Five_ANObjectItem currentParentItem;
    public static String currentFilePath;
    public static long lastUploadTime;
    /**
     * Compared with the file's fileSize; a larger file is queued already marked canceled.
     */
    private int sizeLimit;

    public UploadTaskSender(Context context, FiveApiClient client, int sizeLimit) {
        this.context = context;
        this.client = client;
        this.sizeLimit = sizeLimit;
    }

    public void checkUploadPermission(Five_UploadFileInfo uploadInfo) {
        this.parentItem = new Five_ANObjectItem();
        // The new item's docid is the current item's mParentDocId, not its own id.
        // currentParentItem must be non-null here.
        this.parentItem.docid = currentParentItem.mParentDocId;
        this.parentItem.doctype = currentParentItem.doctype;
        this.parentItem.typeName = currentParentItem.typeName;
        // Continues only for a non-null docid other than "oldbase". Otherwise the call ends with
        // no toast and no check.
        if ((this.parentItem.docid != null) && ((this.parentItem.docid == null) || (!"oldbase".equals(this.parentItem.docid)))) {
            if (!NetworkCheckUtils.checkConnection(this.context)) {
                return;
            }
            if (this.parentItem != null) {
                // The callback keeps uploadInfo so the granted branch can hand it to startUpload.
                this.client.checkPermission(this.parentItem.docid, 16, new UploadCallback(this, uploadInfo));
            }
        }
    }


    public void startUpload(Five_UploadFileInfo uploadFile) {
        // A missing file ends here with a toast, before any task is created.
        if (!fileExists(uploadFile.filePath)) {
            ToastUtils.showToastRes(this.context, R.string.toast_upload_fail_file_is_not_exist);
            return;
        }
        ToastUtils.showToastRes(this.context, R.string.toast_sync_uploading);
        Five_UploadTaskData task = new Five_UploadTaskData();
        // Example: with limit 100, a fileSize of 150 gives a canceled task that is still queued,
        // while 100 is not over the limit.
        if(uploadFile.fileSize > this.sizeLimit) {
            task.setCanceled(true);
        } else {
            task.setCanceled(false);
        }
        task.setParentItem(this.parentItem);
        task.setStatus(0);
        task.setProgress(0);
        // filePath gets a random id, and the local path travels inside the file info set next.
        task.setFilePath("" + RandomIdUtil.generateRandomId());
        task.setFileInfo(uploadFile);
        task.totalSize = new Date().getTime();
        task.priority = 3;
        Five_UploadAPI.getInstance().addTask(task);
    }

    private boolean fileExists(String filePath) {
        File file = new File(filePath);
        return (file != null) && (file.exists());
    }
}
