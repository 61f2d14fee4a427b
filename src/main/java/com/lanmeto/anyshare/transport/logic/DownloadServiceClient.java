/*
 * Gives the rest of the app a single process-wide handle on the bound DownloadService and forwards
 * download-task and history operations to it. bind starts a binding with the application context
 * and a DownloadServiceConnection. When the system connects, that connection stores the service
 * reference that the forwarding methods use and sets bound. addDownloadTask builds a fresh
 * DownloadTaskData around a cloned ANObjectItem before handing it to the service. getTasks and
 * getItems fall back to empty lists while unbound, and unbind releases the binding so bind can run
 * again.
 */
package com.lanmeto.anyshare.transport.logic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanmeto.anyshare.transport.bean.DownloadTaskData;
import com.lanmeto.anyshare.transport.service.DownloadService;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载
 */

public class DownloadServiceClient {
    /**
     * One shared instance for the process, so all callers use the same binding and service
     * reference. Only isItemDownloaded, removeItem and clearAll check for a missing service. Every
     * other delegating method needs onServiceConnected to have run first.
     */
    private static DownloadServiceClient instance = new DownloadServiceClient();
    /**
     * Set in onServiceConnected. Neither onServiceDisconnected nor unbind clears it, so afterwards
     * it still refers to the last connected service object.
     */
    private DownloadService service;
    /**
     * Marks that a binding has been requested. bind checks it, and unbind clears it so that a
     * later bind starts a new binding.
     */
    private DownloadServiceConnection connection;
    /**
     * Read only by getTasks and getItems to decide whether to query the service. It is false from
     * bind until the connection callback arrives, and again after a disconnect or unbind.
     */
    private boolean bound = false;
    /**
     * Application context taken in bind, so the binding is not tied to an activity's lifetime and
     * unbind uses the same context that bound.
     */
    private Context context;

    public static DownloadServiceClient getInstance() {
        return instance;
    }

    private DownloadServiceClient() {
    }


    /**
     * Skipped while a binding is held, including before the service has actually connected.
     * bound turns true only in onServiceConnected.
     */
    public void bind(Context mContext) {
        if (connection == null) {
            this.context = mContext.getApplicationContext();
            connection = new DownloadServiceConnection();
            Intent intent = new Intent(context, DownloadService.class);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Inner class, so its callbacks write directly into the enclosing singleton's bound and
     * service fields.
     */
    public class DownloadServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder ibinder) {
            bound = true;
            // The cast needs the binder returned by DownloadService to be its DownloadBinder. Any
            // other IBinder would throw ClassCastException here.
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) ibinder;
            service = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only bound is reset. The service reference stays as it was.
            bound = false;
        }
    }

    /**
     * Does nothing when no binding is held, so calling it twice is harmless.
     */
    public void unbind() {
        if (connection != null) {
            context.unbindService(connection);
            // Cleared so that the next bind creates a new connection and binds again.
            connection = null;
            bound = false;
        }
    }


    /**
     * 添加到下载任务列表中
     *
     * @param agobj
     */
    public void addDownloadTask(ANObjectItem agobj, boolean isFromOpenDoc) {
        // The queued task holds the object returned by clone() rather than the caller's instance.
        ANObjectItem item = agobj.clone();
        DownloadTaskData taskInfo = new DownloadTaskData();
        taskInfo.objectItem = item;
        taskInfo.progress = 0;
        taskInfo.size = agobj.size;
        // Seeds the display text in the same "current / total" form that
        // DownloadTaskCallback.onProgress later rewrites, with zero done.
        taskInfo.sizeprogress = String.format("%s / %s", "0KB", SdcardFileUtil.formatSize(taskInfo.size));
        taskInfo.status = 0;

        // The document id doubles as the task id, which DownloadTaskListener uses as the key for
        // runningTasks and the task database.
        taskInfo.taskId = agobj.docid;
        taskInfo.speed = "0KB/s";
        taskInfo.isOpenFile = isFromOpenDoc;
        // isFromOpenDoc is both stored on the task as isOpenFile and passed to the service
        // separately.
        service.addTask(taskInfo, isFromOpenDoc);
    }

    public boolean isItemDownloaded(ANObjectItem item) {
        return service != null && service.isItemDownloaded(item);
    }

    public ArrayList<String> getTaskIds(String parentId) {
        return service.getTaskIds(parentId);
    }

    public boolean hasUnfinishedTask(ANObjectItem item) {
        return service.hasUnfinishedTask(item.docid);
    }

    public void pauseTask(DownloadTaskData info) {
        service.pauseTask(info);
    }

    public void pauseAll() {
        service.pauseAll();
    }


    public void resumeTask(DownloadTaskData info, boolean isOpenFile) {
        // Tasks whose status is 4 or 2 are left alone. Every other status is handed to the service
        // to resume.
        if (info.status != 4 &&
                info.status != 2) {
            service.resumeTask(info, isOpenFile);
        }
    }

    public void resumeAll() {
        service.resumeAll();
    }

    public void updateWaterMarkType(String docId, String waterMarkType) {
        service.updateWaterMarkType(docId, waterMarkType);
    }


    public void deleteCachedFile(String docId, String waterMarkType) {
        service.deleteCachedFile(docId, waterMarkType);
    }

    public void removeTask(DownloadTaskData info) {
        service.deleteTask(info);
    }

    public void deleteTasks(ArrayList<DownloadTaskData> tasks){
        service.deleteTasks(tasks);
    }

    public void removeItem(ANObjectItem item) {
        if (service != null) {
            service.deleteHistoryItem(item);
        }
    }

    public void removeItems(ArrayList<ANObjectItem> items) {
        service.deleteHistoryItems(items);
    }

    public void updateTaskItemName(ANObjectItem item) {
        service.updateTaskItemName(item);
    }

    public void updateHistoryItemName(ANObjectItem item) {
        service.updateHistoryItemName(item);
    }

    public void clearAll() {
        if (service != null) {
            service.clearAll();
        }
    }


    /**
     * While unbound this returns a new empty list, so callers can iterate without a null check.
     * When bound, the list comes straight from the service.
     */
    public ArrayList<DownloadTaskData> getTasks() {
        ArrayList<DownloadTaskData> data =
                new ArrayList<DownloadTaskData>();
        if (bound) {
            data = service.getTasks();
        }
        return data;
    }

    /**
     * Same fallback as getTasks: an empty list until the connection has arrived.
     */
    public ArrayList<ANObjectItem> getItems() {
        ArrayList<ANObjectItem> data =
                new ArrayList<ANObjectItem>();
        if (bound) {
            data = service.getItems();
        }
        return data;
    }

    public ANObjectItem getDownloadedItem(ANObjectItem item) {
        return service.getDownloadedItem(item);
    }

    public ANObjectItem getPreviewCache(ANObjectItem item) {
        return service.getPreviewCache(item);
    }

    public void ensureDownloadedToPlace(ANObjectItem item, File cacheFile, String downloadPath) {
        service.ensureDownloadedToPlace(item, cacheFile, downloadPath);
    }

}
