/*
 * Wraps one upload's data and drives it through the transport client. Status comes back to a
 * listener. The constructor builds a transport client and a document client with the same user,
 * token, domain and port settings from preferences. startUpload passes a new
 * BackupUploadTransportCallback, which writes progress into task and calls notifyListener. The
 * listener must be set before updates arrive, or they are dropped.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import android.content.Context;
import android.os.Handler;

import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.logic.TaskCallback;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.example.asacpubliclibrary.client.TransportClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.io.File;

public class BackupUploadTask {
    UploadTaskData task;
    Context context;
    DocApiClient backupClient;
    /**
     * Receives every state change through notifyListener; while null, updates are skipped and
     * delayed reports are not posted.
     */
    TaskCallback listener;
    private TransportClient transportClient;

    public BackupUploadTask(UploadTaskData data,
            Context context) {
        task = data;
        this.context = context;
        transportClient = new TransportClient(context,
                AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context),
                AppPreferences.getDomain(context),
                AppPreferences.getString("eacp",
                        ServerConstants.httpPort,
                        context),
                AppPreferences.getString("efast",
                        ServerConstants.httpsPort,
                        context));
        backupClient = new DocApiClient(context,
                AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context),
                AppPreferences.getDomain(context),
                AppPreferences.getString("eacp",
                        ServerConstants.httpPort,
                        context),
                AppPreferences.getString("efast",
                        ServerConstants.httpsPort,
                        context));
    }

    public void startUpload(String exists_file, File transportBackupData, int mode) {
        transportClient.beginUpload(exists_file,
                transportBackupData,
                mode,
                new BackupUploadTransportCallback(this));
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    /**
     * Stops pending transfers and detaches the callback first, so no later progress overwrites the
     * task. It then reports the task's current state once.
     */
    public void cancel() {
        transportClient.cancelPendingUploads();
        transportClient.removeBackupCallback();
        if (task != null) {
            notifyListener();
        }
    }

    final void notifyListener() {
        if (listener != null) {
            // failures are reported with a delay
            if (task.progress == 5) {
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one. The listener then gets the task 1500 ms later, by way
                // of BackupRetryRunnable.
                new Handler().postDelayed(new BackupRetryRunnable(this), 1500);
            } else {
                listener.onTaskUpdated(task);
            }
        }
    }
}
