/*
 * Runs one upload for an UploadTaskData record. It has its own TransportClient for the transfer
 * and a DocApiClient for metadata, both built from the stored user, token, domain and port
 * preferences. uploadFromTask starts a multipart upload, and uploadFile either sends parts right
 * away or first asks for metadata. Transfer results come back through the single UploadCallback
 * held in callback. The task's state is its progress field, which pause and cancel set to 2 and 4
 * and which UploadTaskListener switches on.
 */
package com.lanmeto.anyshare.transport.logic;

import android.content.Context;
import android.os.Handler;

import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.db.UploadTaskDBHelper;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.example.asacpubliclibrary.client.TransportClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.io.File;

public class UploadTask {
    /**
     * Raw TaskCallback, so onTaskUpdated receives taskData without a compile-time type check.
     */
    TaskCallback listener;
    UploadTaskData taskData;
    UploadTaskDBHelper dbHelper;
    TransportClient client;
    Context context;
    DocApiClient serverClient;
    /**
     * Created once per task. UploadRequestCallback registers this same instance again after
     * completeUpload.
     */
    TransportClient.ExtendedUploadCallback callback = new UploadCallback(this);

    public UploadTask(UploadTaskData item, UploadTaskDBHelper db, Context ctx) {
        taskData = item;
        context = ctx;
        dbHelper = db;

        client = new TransportClient(context,
                AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context),
                AppPreferences.getDomain(context),
                AppPreferences.getString("eacp",ServerConstants.httpPort,context),
                AppPreferences.getString("efast",ServerConstants.httpsPort,context));
        serverClient = new DocApiClient(context,
                AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context),
                AppPreferences.getDomain(context),
                AppPreferences.getString("eacp",ServerConstants.httpPort,context),
                AppPreferences.getString("efast",ServerConstants.httpsPort,context));
    }

    public UploadTaskData getTaskData() {
        return taskData;
    }

    public void uploadFromTask(UploadTaskData taskData, File file, int part_size, int client_max_request) {
        // As in the uploadPart path, the callback is registered after the call that starts the
        // transfer.
        client.initMultiUpload(taskData.getObjectItem().docid, taskData.getFileInfo().fileName, file, part_size, client_max_request, 1);
        client.addUploadCallback(callback);
    }


    public void uploadFile(final String path, final File parentDir, final String token,
                           final String name, String etphashs, int part_size, int client_max_request) {

        // Without extra data, nothing is sent and no callback is registered.
        if (taskData.getExtra() != null) {
            // When finished is set and extraJson is present, a metadata request goes first, and
            // UploadRequestCallback decides whether bytes are sent. Otherwise the parts are
            // uploaded at once.
            if (taskData.getExtra().finished && taskData.getExtra().extraJson != null) {
                // path and token become the docid and otag that UploadRequestCallback puts on the
                // resulting item.
                serverClient.getMetadata(path, token, new UploadRequestCallback(this,path,token));
            } else {
                client.uploadPart(path, parentDir, token, name, etphashs, part_size, client_max_request);
                client.addUploadCallback(callback);
            }
        }
    }

    public void pause() {
        // UploadTaskListener answers progress 2 only with restartIfIdle.
        taskData.progress = 2;
        client.cancelUploads();
        client.removeUploadCallback();
        notifyListener();
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }


    /**
     * The callback is removed only when extra exists and finished is false. In the metadata path it stays
     * registered.
     */
    public void cancel() {
        // UploadTaskListener answers progress 4 with event 1000 and restartIfIdle.
        taskData.progress = 4;
        client.cancelUploads();
        if (taskData != null && taskData.getExtra() != null
                && !taskData.getExtra().finished) {
            client.removeUploadCallback();
        }
        notifyListener();
    }

    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

    final void notifyListener() {
        if (listener != null) {
            // For progress 5 the listener call is posted 1500 ms later through a NotifyRunnable on
            // a Handler bound to the calling thread's looper, so the caller must be on a looper
            // thread. Other values are delivered at once.
            if (taskData.progress == 5) {
                new Handler().postDelayed(new NotifyRunnable(this), 1500);
            } else {
                listener.onTaskUpdated(taskData);
            }
        }
    }
    /**
     * Same nine codes that UploadTaskListener's case 5 skips.
     */
    boolean isAuthError(final int errorCode){
        return errorCode == 401009
                || errorCode == 401010
                || errorCode == 401001
                || errorCode == 401031
                || errorCode == 404027
                || errorCode == 401011
                || errorCode == 401033
                || errorCode == 401036
                || errorCode == 401004;
    }

}
