/*
 * Wraps one download. It holds the task record, builds a transport client from the stored user,
 * token, host and two ports, and starts, pauses or cancels the transfer through that client.
 * Results come back through a DownloadTaskListener created for each download call. The listener
 * edits the shared task record and calls notifyCallback, so the registered TaskCallback sees each
 * change.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

import android.content.Context;

import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.transport.bean.Five_DownloadTaskData;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.Five_TransportClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

/**
 * @描述 下载任务类
 */
public class DownloadTask {
    private TaskCallback callback;
    /**
     * Set to true by DownloadTaskListener.onDownloadCancel.
     */
    boolean done;
    Five_DownloadTaskData task;
    private Five_TransportClient client;
    Context context;

    public DownloadTask(Five_DownloadTaskData task, Context context) {
        this.task = task;
        this.context = context;
        // The client is created once per task, and every call to download reuses it.
        this.client = new Five_TransportClient(this.context,
                PreferenceUtil.getUserId(this.context),
                PreferenceUtil.getToken(this.context),
                PreferenceUtil.getHost(this.context),
                PreferenceUtil.getPort("eacp", ServerCodes.normalCode, this.context),
                PreferenceUtil.getPort("efast", ServerCodes.alternateCode, this.context));
    }

    public Five_DownloadTaskData getTask() {
        return task;
    }


    /**
     * removeItem runs first with a bare item carrying only that docid, and it is skipped if the
     * service is not connected yet.
     */
    public void download(String docid, String otag, String savePath, String waterMarkType) {
        Five_ANObjectItem obj = new Five_ANObjectItem();
        obj.docid = docid;
        DownloadServiceFacade.getInstance().removeItem(obj);
        client.startDownload(docid, otag, savePath, waterMarkType, new DownloadTaskListener(this, docid, waterMarkType, otag, savePath));
    }

    public void cancel() {
        // The status is set before the client is stopped and the callback is notified, so the
        // callback sees the cancel status.
        task.status = Five_DownloadTaskData.TASK_STATUS_CANCEL;
        client.cancelDownloads();
        client.removeDownloadCallback();
        notifyCallback();
    }

    public void pause() {
        // Uses the same order as cancel, but with the pause status.
        task.status = Five_DownloadTaskData.TASK_STATUS_PAUSE;
        client.cancelDownloads();
        client.removeDownloadCallback();
        notifyCallback();
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    final void notifyCallback() {
        // Does nothing when no callback is set, for example after clearCallback.
        if (callback != null)
            callback.onChanged(task);
    }

    public void clearCallback() {
        if (callback != null)
            callback = null;
    }

    boolean isAuthError(int error){
        // Returns true for six listed codes. DownloadTaskListener returns early on these without
        // touching the task.
        return error == 401009 || error == 401010 || error == 401001 || error == 401031 || error == 401011 || error == 401033;
    }
}
