/*
 * Wraps one upload. It builds a transport client for part uploads and an API client for metadata
 * lookups, both from the same stored user, token, host and ports. uploadFile and
 * uploadFileWithParams start the transfer and register the shared UploadCallback listener, while
 * the metadata path reports through a new UploadTaskListener. The task record's progress field
 * carries the state code that notifyCallback hands to the registered TaskCallback; code 5 is
 * delivered after a delay.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

import android.content.Context;
import android.os.Handler;

import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.transport.db.Five_UploadTaskDBHelper;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;
import com.example.asacpubliclibrary.zfive.client.Five_TransportClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.File;

/**
 * @描述 上传任务类
 */
public class UploadTask {
    TaskCallback callback;
    Five_UploadTaskData task;
    Five_TransportClient client;

    Five_UploadTaskDBHelper dbHelper;
    Context context;
    FiveApiClient uploadClient;
    /**
     * One listener per task. It is registered again each time a part or a completion is sent, so
     * every chunk reports to the same object.
     */
    Five_TransportClient.ChunkUploadCallback listener = new UploadCallback(this);

    public UploadTask(Five_UploadTaskData task, Five_UploadTaskDBHelper dbHelper, Context context) {
        this.task = task;
        this.context = context;
        this.dbHelper = dbHelper;
        this.client = new Five_TransportClient(this.context,
                PreferenceUtil.getUserId(this.context),
                PreferenceUtil.getToken(this.context),
                PreferenceUtil.getHost(this.context),
                PreferenceUtil.getPort("eacp", ServerCodes.normalCode, this.context),
                PreferenceUtil.getPort("efast", ServerCodes.alternateCode, this.context));

        this.uploadClient = new FiveApiClient(this.context,
                PreferenceUtil.getUserId(this.context),
                PreferenceUtil.getToken(this.context),
                PreferenceUtil.getHost(this.context),
                PreferenceUtil.getPort("eacp", ServerCodes.normalCode, this.context),
                PreferenceUtil.getPort("efast", ServerCodes.alternateCode, this.context));
    }

    public Five_UploadTaskData getTask() {
        return task;
    }


    /**
     * 分片上传
     */
    public void uploadFile(Five_UploadTaskData data, File file, int chunkIdx, int totalChunk) {
        // The parent docid and the file name come from data, not from this task's own record.
        // chunkIdx and totalChunk are passed through unchanged.
        client.initMultiUpload(data.getParentItem().docid, data.getFileInfo().fileName, file, chunkIdx, totalChunk, 1);
        client.addUploadCallback(listener);
    }

    // 满足条件时直接获取元数据，否则通过传输客户端上传
    public void uploadFileWithParams(String docid, File file, String metaDatas, String originalMd5, String truncatedMd5, int modTime, int chunkId) {
        // With null extras nothing is sent and no callback runs. A resumable upload with part info
        // only fetches metadata, and metaDatas becomes the listener's otag.
        if (task.getExtras() != null) {
            if (task.getExtras().resumable && task.getExtras().extraJson != null) {
                uploadClient.getMetadata(docid, metaDatas, new UploadTaskListener(this, docid, metaDatas));
            } else {
                // With no resumable part info, the part is sent and the shared listener is
                // attached after the call.
                client.uploadPart(docid, file, metaDatas, originalMd5, truncatedMd5, modTime, chunkId);
                client.addUploadCallback(listener);
            }
        }
    }

    public void pause() {
        // The state is set before notifying, so the callback sees 2.
        task.progress = 2;
        client.cancelUploads();
        client.removeUploadCallback();
        notifyCallback();
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void cancel() {
        // The state is set before notifying. The upload callback is detached only while extras
        // exist and are not resumable.
        task.progress = 4;
        client.cancelUploads();
        if (task != null && task.getExtras() != null && !task.getExtras().resumable)
            client.removeUploadCallback();
        notifyCallback();
    }

    public void clearCallback() {
        if (callback != null)
            callback = null;
    }

    final void notifyCallback() {
        if (callback != null) {

            // Code 5 is delivered after 1500 ms through NotifyRunnable. new Handler() binds to the
            // calling thread's looper, so this must run on a thread that has one.
            if (task.progress == 5) {
                new Handler().postDelayed(new NotifyRunnable(this), 1500L);
            } else {
                callback.onChanged(task);
            }
        }
    }

    boolean isAuthError(int error) {
        // Accepts eight codes. Unlike DownloadTask.isAuthError, it also accepts 404027 and 401036,
        // which matches the list UploadTaskCallback ignores.
        return error == 401009 || error == 401010 || error == 401001 || error == 401031 || error == 404027 || error == 401011 || error == 401033 || error == 401036;
    }
}
