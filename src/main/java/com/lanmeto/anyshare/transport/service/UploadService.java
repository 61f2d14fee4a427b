/*
 * Bound Android service that hands itself to clients through its binder and forwards each upload
 * request to one UploadManager it owns. The manager is built by the binder's getService or by
 * startUploads, and is released in onDestroy. Every other public method uses the field without a
 * null check, so getService or startUploads must have run first.
 */
package com.lanmeto.anyshare.transport.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.logic.UploadManager;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

/**
 * Upload service exposing manager APIs.
 */
public class UploadService extends Service {
    private UploadManager manager;
    /**
     * Created along with the service and returned by every onBind, so all clients share this
     * instance and its manager.
     */
    private UploadBinder mBinder = new UploadBinder();

    public class UploadBinder extends Binder {
        public UploadService getService() {
            // The first call builds the UploadManager; later calls keep it.
            if (manager == null) {
                manager = new UploadManager(UploadService.this);
            }
            return UploadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the default start behaviour; starting the service does not create the manager.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Manager exists only if set by getService or startUploads.
        if (manager != null) {
            manager.release();
            // Cleared after release so that no later call on this instance reaches the released
            // manager.
            manager = null;
        }
        super.onDestroy();
    }

    public ArrayList<UploadTaskData> getTasks() {
        return manager.getTasks();
    }

    public ArrayList<ANObjectItem> getItems() {
        return manager.getHistoryItems();
    }

    public void addTask(UploadTaskData taskData) {
        manager.addTask(taskData);
    }

    public void removeTask(UploadTaskData taskData) {
        manager.pauseTask(taskData);
    }

    public void pauseAll() {
        manager.cancelAll();
    }

    public void pauseTask(UploadTaskData taskData) {
        manager.resumeTask(taskData);
    }

    public void cancelAll() {
        manager.startNext();
    }

    public void cancelTask(UploadTaskData taskData) {
        manager.cancelTask(taskData);
    }

    public void addTasks(ArrayList<UploadTaskData> taskDatas) {
        manager.deleteTasks(taskDatas);
    }

    public void removeTaskById(String taskId) {
        manager.deleteHistoryItem(taskId);
    }

    public void uploadItems(ArrayList<ANObjectItem> items) {
        manager.deleteHistoryItems(items);
    }

    public void uploadItem(ANObjectItem item) {
        manager.updateHistoryItem(item);
    }

    public void startUploads() {
        // One of the two places that create the manager, so this call works even if getService was
        // never called.
        if (manager == null) {
            manager = new UploadManager(this);
        }
        manager.clearAll();
    }
}
