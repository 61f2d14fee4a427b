/*
 * Bound service that holds one Five_DownloadManager and hands download task and history operations
 * to it. getService and the query methods getTaskIds, hasUnfinishedTask, clearAll and
 * findHistoryItem create the manager when it is missing. resumeTask and removeHistoryItem do
 * nothing without a manager, and isItemDownloaded returns false. Every other method uses the
 * manager directly, so it needs the manager to exist already.
 */
package com.lanmeto.anyshare.zfive.transport.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lanmeto.anyshare.zfive.transport.bean.Five_DownloadTaskData;
import com.lanmeto.anyshare.zfive.transport.logic.Five_DownloadManager;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

public class Five_DownloadService extends Service{
    private Five_DownloadManager manager;
    /**
     * The single binder returned from every onBind; clients reach the service through its
     * getService.
     */
    private Binder binder=new LocalBinder();

    public class LocalBinder extends Binder{
        /**
         * Creates the manager if it does not exist yet, otherwise keeps the existing one.
         */
        public Five_DownloadService getService() {
            if(manager==null) {
                manager=new Five_DownloadManager(Five_DownloadService.this);
            }
            return Five_DownloadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public void onDestroy(){
        // The manager exists only if getService or a creating query method has run.
        if (manager != null) {
            manager.release();
        }
        // Cleared so that a later creating call builds a new manager instead of using the released
        // one.
        manager=null;
        super.onDestroy();
    }

    //新建任务
    public void addTask(Five_DownloadTaskData task, boolean override) {
        // The override flag is passed to enqueueTask unchanged.
        manager.enqueueTask(task,override);
    }
    public void pauseTask(Five_DownloadTaskData task) {
        manager.pauseTask(task);
    }
    public void pauseAllTasks() {
        // Pausing all goes through the manager's cancelAll.
        manager.cancelAll();
    }

    public void resumeTask(Five_DownloadTaskData task,boolean isOpenFile) {
        // Without a manager the call is a no-op, rather than creating one.
        if(manager!=null){
            // The isOpenFile flag picks between opening and starting inside the manager's
            // openOrStartTask.
            manager.openOrStartTask(task,isOpenFile);
        }
    }
    public void resumeAll() {
        // Resuming goes through startNextTask, not a per-task restart.
        manager.startNextTask();
    }

    public void updateWaterMarkType(String taskId, String waterMarkType) {
        manager.updateWaterMarkType(taskId, waterMarkType);
    }

    public void deleteCachedFile(String taskId, String waterMarkType) {
        manager.deleteCachedFile(taskId, waterMarkType);
    }
    public void removeTask(Five_DownloadTaskData task) {
        manager.removeTask(task);
    }

    public void removeTasks(ArrayList<Five_DownloadTaskData> tasks) {
        manager.removeTasks(tasks);
    }

    public void removeHistoryItem(Five_ANObjectItem item) {
        if (manager != null) {
            manager.removeHistoryItem(item);
        }
    }


    public void removeHistoryItems(ArrayList<Five_ANObjectItem> items) {
        manager.removeHistoryItems(items);
    }

    public void renameTaskItem(Five_ANObjectItem item) {
        manager.renameTaskItem(item);
    }

    public void renameHistoryItem(Five_ANObjectItem item) {
        manager.renameHistoryItem(item);
    }

    public boolean isItemDownloaded(Five_ANObjectItem item) {
        // A null item or a missing manager gives false; this check never creates the manager.
        if (item == null || manager == null) {
            return false;
        }
        return manager.isItemCached(item);
    }

    public ArrayList<String> getTaskIds(String parentId) {
        if(manager==null) {
            // Created on demand so the lookup works before any getService call.
            manager = new Five_DownloadManager(Five_DownloadService.this);
        }
        return manager.getTaskIdsFor(parentId);
    }

    public boolean hasUnfinishedTask(String docId) {
        if(manager==null) {
            manager = new Five_DownloadManager(Five_DownloadService.this);
        }
        return manager.hasUnfinishedTask(docId);
    }

    public ArrayList<Five_DownloadTaskData> getTasks() {
        // Unlike the creating queries, this needs the manager to exist already.
        return manager.getTasks();
    }

    public ArrayList<Five_ANObjectItem> getItems() {
        return manager.getHistoryItems();
    }

    public void clearAll() {
        if(manager==null) {
            manager = new Five_DownloadManager(Five_DownloadService.this);
        }
        // clearAll creates the manager first if needed, then clears through it.
        manager.clearAll();
    }

    public Five_ANObjectItem findHistoryItem(Five_ANObjectItem item) {
        if(manager==null) {
            manager = new Five_DownloadManager(Five_DownloadService.this);
        }
        return manager.findHistoryItem(item);
    }

    public Five_ANObjectItem findPreviewItem(Five_ANObjectItem anObjectItem) {
        // Needs the manager to exist already; there is no null check.
        return manager.findPreviewItem(anObjectItem);
    }

}
