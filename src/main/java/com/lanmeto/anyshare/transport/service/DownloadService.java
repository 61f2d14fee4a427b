/*
 * Bound Android service that hands itself to clients through its binder and forwards download
 * requests to one DownloadManager it owns. The manager is created lazily, by the binder's
 * getService or by a few getters, and is released and cleared in onDestroy. Each call works on the
 * manager field as it stands at that moment, so the order of binding and calling decides whether a
 * call reaches a manager, is skipped or throws.
 */
package com.lanmeto.anyshare.transport.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lanmeto.anyshare.transport.bean.DownloadTaskData;
import com.lanmeto.anyshare.transport.logic.DownloadManager;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Download service exposing manager APIs.
 */
public class DownloadService extends Service {
    /**
     * One binder for the service's lifetime, returned by every onBind, so all bound clients reach
     * the same service and manager.
     */
    private Binder mBinder = new DownloadBinder();
    /**
     * Null until first created and again after onDestroy; the methods that use it without a check
     * throw NullPointerException while it is null.
     */
    private DownloadManager manager;

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            // The first call builds the DownloadManager; later calls keep it.
            if (manager == null) {
                manager = new DownloadManager(DownloadService.this);
            }
            return DownloadService.this;
        }
    }

    @Override
    public void onCreate() {
        // No setup happens here; the manager waits for the first getService or creating getter.
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Releases manager only if getService or one of the creating getters has created it.
        if (manager != null) {
            manager.release();
        }
        // Cleared after release so that no later call on this instance reaches a released manager:
        // the null-checking methods then skip, and the creating ones would build a fresh manager.
        manager = null;
        super.onDestroy();
    }

    /**
     * Most methods need manager already set. Only getTaskIds, hasUnfinishedTask, clearAll and
     * getDownloadedItem create it on demand. resumeTask, deleteHistoryItem and isItemDownloaded skip
     * when it is null.
     */
    public void addTask(DownloadTaskData taskData, boolean isOpenFile) {
        manager.addTask(taskData, isOpenFile);
    }

    public void pauseTask(DownloadTaskData taskData) {
        manager.pauseTask(taskData);
    }

    public void pauseAll() {
        manager.cancelAllTasks();
    }

    public void resumeTask(DownloadTaskData taskData, boolean isOpenFile) {
        // Before the manager exists, a resume request is dropped silently, not queued.
        if (manager != null) {
            manager.resumeTask(taskData, isOpenFile);
        }
    }

    public void resumeAll() {
        manager.restartFirstTask();
    }

    public void updateWaterMarkType(String docId, String waterMarkType) {
        manager.updateWaterMarkType(docId, waterMarkType);
    }

    public void deleteCachedFile(String docId, String waterMarkType) {
        manager.deleteCachedFile(docId, waterMarkType);
    }

    public void deleteTask(DownloadTaskData taskData) {
        manager.deleteTask(taskData);
    }

    public void deleteTasks(ArrayList<DownloadTaskData> taskDatas) {
        manager.deleteTasks(taskDatas);
    }

    public void deleteHistoryItem(ANObjectItem item) {
        if (manager != null) {
            manager.deleteHistoryItem(item);
        }
    }

    public void deleteHistoryItems(ArrayList<ANObjectItem> items) {
        manager.deleteHistoryItems(items);
    }

    public void updateTaskItemName(ANObjectItem item) {
        manager.updateTaskItemName(item);
    }

    public void updateHistoryItemName(ANObjectItem item) {
        manager.updateHistoryItemName(item);
    }

    public boolean isItemDownloaded(ANObjectItem item) {
        // Returns false for a null item or a missing manager and creates no manager; before the
        // first getService, for example, every item reports false.
        return item != null && manager != null && manager.isItemCached(item);
    }

    public ArrayList<String> getTaskIds(String parentId) {
        if (manager == null) {
            // Creating the manager here means this query never throws for a missing manager.
            manager = new DownloadManager(this);
        }
        return manager.getTaskIds(parentId);
    }

    public boolean hasUnfinishedTask(String docId) {
        if (manager == null) {
            manager = new DownloadManager(this);
        }
        return manager.hasUnfinishedTask(docId);
    }

    public ArrayList<DownloadTaskData> getTasks() {
        return manager.getTaskList();
    }

    public ArrayList<ANObjectItem> getItems() {
        return manager.getHistoryItems();
    }

    public void clearAll() {
        if (manager == null) {
            manager = new DownloadManager(this);
        }
        manager.clearAll();
    }

    public ANObjectItem getDownloadedItem(ANObjectItem item) {
        if (manager == null) {
            manager = new DownloadManager(this);
        }
        return manager.getDownloadedItem(item);
    }

    public ANObjectItem getPreviewCache(ANObjectItem item) {
        return manager.getPreviewCache(item);
    }

    public void ensureDownloadedToPlace(ANObjectItem item, File itemData, String name) {
        manager.ensureDownloadedToPlace(item);
    }
}
