/*
 * Wraps a single download: it pairs a DownloadTaskData record with its own TransportClient, built
 * from the stored user, token, domain and port preferences. startDownload removes any history
 * entry for the document through DownloadServiceClient. It then starts the transfer with a
 * DownloadTaskCallback, which updates taskData and reports back through notifyListener. pause and
 * cancel set the status, stop the client's downloads, detach its callback and notify the listener
 * once.
 */
package com.lanmeto.anyshare.transport.logic;

import android.content.Context;

import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.transport.bean.DownloadTaskData;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.TransportClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

public class DownloadTask {
    /**
     * Set to true by DownloadTaskCallback.onFinish. Nothing in this class resets it.
     */
    boolean finished;
    DownloadTaskData taskData;
    Context context;
    private TransportClient client;
    private TaskCallback listener;

    public DownloadTask(DownloadTaskData downloadTaskData, Context ctx) {
        taskData = downloadTaskData;
        context = ctx;
        // A new client per task, built from the preference values present when the task is
        // constructed.
        client = new TransportClient(context,
                AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context),
                AppPreferences.getDomain(context),
                AppPreferences.getString("eacp",ServerConstants.httpPort,context),
                AppPreferences.getString("efast",ServerConstants.httpsPort,context));
    }

    public DownloadTaskData getTaskData() {
        return taskData;
    }

    public void startDownload(final String docid,
                              final String rev, final String savePath, final String waterMarkType) {
        ANObjectItem item = new ANObjectItem();
        item.docid = docid;
        DownloadServiceClient clients = DownloadServiceClient.getInstance();
        // Drops any history entry for this document before the transfer starts. removeItem skips
        // this while the service is not connected.
        clients.removeItem(item);
        // The callback keeps all four arguments so that onError and onComplete can call
        // startDownload again for the same file.
        client.startDownload(docid, rev, savePath, waterMarkType, new DownloadTaskCallback(this,docid,waterMarkType,rev,savePath));
    }

    public void cancel() {
        taskData.status = DownloadTaskData.TASK_STATUS_CANCEL;
        client.cancelDownloads();
        client.removeDownloadCallback();
        // The listener hears the new status only after the client has been stopped and its
        // callback removed.
        notifyListener();
    }

    public void pause() {
        taskData.status = DownloadTaskData.TASK_STATUS_PAUSE;
        client.cancelDownloads();
        client.removeDownloadCallback();
        notifyListener();
    }

    public void setListener(TaskCallback l) {
        this.listener = l;
    }


    final void notifyListener() {
        // Skipped when no listener is set, for example after clearListener.
        if (listener != null)
            listener.onTaskUpdated(taskData);
    }

    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Seven codes. DownloadTaskListener's case 5 skips these plus 401036 and 404027.
     * DownloadTaskCallback.onError returns without touching the task when this matches.
     */
    boolean isAuthError(int errorCode) {
        return errorCode == 401009
                || errorCode == 401010
                || errorCode == 401001
                || errorCode == 401031
                || errorCode == 401011
                || errorCode == 401033
                || errorCode == 401004;
    }
}
