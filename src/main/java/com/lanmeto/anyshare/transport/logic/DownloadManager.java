/*
 * Keeps the queue of unfinished downloads, the list of downloaded items and the map of running
 * DownloadTask objects in memory, writing each change through to database helpers and posting
 * DownloadEvent codes on EventBus. The constructor loads both lists from the database and then
 * calls restoreTasks. restoreTasks and scheduleNextTask pick the next task by its status. The code
 * here starts a download only when runningTasks is empty, or right after suspendRunning has
 * emptied it, so one download runs at a time. The network callbacks (suspendRunning, pauseAll,
 * waitForWifi, resumeOnWifi, pauseOnMobile) cancel running work and move tasks into a waiting
 * status. ensureDownloadedToPlace and copyWithRename copy a finished file into the default
 * download folder.
 */
package com.lanmeto.anyshare.transport.logic;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anyshare.global.TaskEvents.AdapterEvent;
import com.lanmeto.anyshare.global.TaskEvents.DownloadEvent;
import com.lanmeto.anyshare.global.TaskEvents.ObjectEvent;
import com.lanmeto.anyshare.preview.db.FilePreviewHistoryDBHelper;
import com.lanmeto.anyshare.recently.db.CommonHistoryDBHelper;
import com.lanmeto.anyshare.setting.db.DefaultDownloadPlaceDBHelper;
import com.lanmeto.anyshare.transport.bean.DownloadTaskData;
import com.lanmeto.anyshare.transport.db.DownloadTaskDBHelper;
import com.lanmeto.anyshare.transport.db.DownloadedHistoryDBHelper;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.libcommon.util.SystemUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.placefile.PlaceDownloadFileInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadManager extends TransportManagerBase {

    /**
     * In-memory copy of the unfinished tasks, kept in database order. scheduleNextTask and
     * startTasksWithStatus scan it from the front, so an earlier entry wins over a later one with
     * the same status.
     */
    ArrayList<DownloadTaskData> downloadTasks = new ArrayList<>();
    /**
     * Cached downloaded items. getHistoryItems reloads this list from the database whenever it is
     * empty.
     */
    ArrayList<ANObjectItem> historyItems = new ArrayList<>();
    /**
     * Running downloads keyed by taskId. Its size is the gate for starting a new download, and the
     * network callbacks lock on it while taking a snapshot.
     */
    LinkedHashMap<String, DownloadTask> runningTasks = new LinkedHashMap<>();
    /**
     * One listener instance is shared by every DownloadTask this manager starts.
     */
    private TaskCallback<DownloadTaskData> taskListener = new DownloadTaskListener(this);

    // db接口
    DownloadedHistoryDBHelper downloadedHistoryDB = new DownloadedHistoryDBHelper(context);
    /**
     * Java runs these field initializers after super(context) returns, so they use whatever
     * context the base constructor stored.
     */
    private FilePreviewHistoryDBHelper previewHistoryDB = new FilePreviewHistoryDBHelper(context);
    private CommonHistoryDBHelper commonHistoryDB = new CommonHistoryDBHelper(context);
    DownloadTaskDBHelper downloadTaskDB = new DownloadTaskDBHelper(context);


    //util类
    private CacheUtil cacheUtil = new CacheUtil(context);
    private DefaultDownloadPlaceDBHelper defaultPlaceDB = new DefaultDownloadPlaceDBHelper(context);

    /**
     * The event posts happen only when stored tasks exist. An empty or missing result is replaced
     * with a fresh list, so later code can iterate downloadTasks directly.
     */
    public DownloadManager(Context context) {
        super(context);

        downloadTasks = downloadTaskDB.getAllTasks();
        historyItems = downloadedHistoryDB.getAllHistory();
        if (!CollectionUtil.isEmpty(downloadTasks)) {
            EventBus.getDefault().post(new DownloadEvent(999));
            EventBus.getDefault().post(new AdapterEvent(5));
        } else {
            downloadTasks = new ArrayList<>();
        }
        // 上次如果app退出时 有线程正在下载文件  需要根据条件重新添加到下载列表里面去
        restoreTasks();
    }

    // 获取未完成的任务列表
    public ArrayList<DownloadTaskData> getTaskList() {
        return downloadTasks;
    }

    //获取已下载项列表
    public ArrayList<ANObjectItem> getHistoryItems() {
        // The lazy reload means that after deleteHistoryItems or clearAll empties the list, the
        // next call reads it back from the database.
        if (historyItems.size() == 0) {
            historyItems = downloadedHistoryDB.getAllHistory();
        }
        return historyItems;
    }

    // 添加下载任务（状态：1 等待，2 开始，8 等待wifi）
    public void addTask(DownloadTaskData task, boolean isOpenFile) {
        // isOpenFile bypasses the wifi-only setting. Otherwise, a task may start immediately only
        // when transport over the current network is permitted and nothing is running.
        if (isOpenFile || !NetworkCheckUtils.isWifiRequired(context)) {
            // Only one download may run. A second task added while one runs is marked waiting and
            // is picked up later by scheduleNextTask or restoreTasks.
            if (runningTasks.size() < 1) {
                final DownloadTask downloadTask = new DownloadTask(task, context);
                runningTasks.put(task.taskId, downloadTask);

                String destFilePath = cacheUtil.getHistoryPath(task.objectItem);
                task.status = DownloadTaskData.TASK_STATUS_DOWNLOADING;
                downloadTask.setListener(taskListener);
                String eachRev = downloadTask.getTaskData().objectItem.otag;
                String watermarkType = downloadTask.getTaskData().objectItem.waterMarkType;
                downloadTask.startDownload(task.taskId, eachRev,destFilePath,watermarkType);
            } else {
                task.status = DownloadTaskData.TASK_STATUS_WAITTING;
            }
        } else {
            // Only one task carries the wifi-waiting status at a time. If another task already has
            // it, this one just waits behind it. scheduleNextTask applies the same rule.
            boolean hasWifiWaiting = false;
            for (DownloadTaskData task1 : downloadTasks) {
                if (task1.status == DownloadTaskData.TASK_STATUS_WAITING_WIFI) {
                    hasWifiWaiting = true;
                    break;
                }
            }
            if (hasWifiWaiting) {
                task.status = DownloadTaskData.TASK_STATUS_WAITTING;
            } else {
                task.status = DownloadTaskData.TASK_STATUS_WAITING_WIFI;
            }
        }
        // An earlier entry with the same taskId is replaced only when the database records it as
        // failed or cancelled. In that case both the stored row and the list entry are dropped
        // before the new insert.
        for (int i = 0; i < downloadTasks.size(); i++) {
            DownloadTaskData task1 = downloadTasks.get(i);
            if (task1.taskId.equals(task.taskId) && downloadTaskDB.hasFailedTask(task.taskId)) {
                // 如果有未成功下载的文件（失败或者取消）
                downloadTaskDB.deleteTask(task.taskId);
                downloadTasks.remove(i);
                break;
            }
        }
        downloadTaskDB.insertTask(task);
        downloadTasks.add(task);
        EventBus.getDefault().post(new DownloadEvent(1000));
        // resumeTask first suspends whatever is running, including a download started just above.
        // It then starts this task again with isOpenFile recorded on it.
        if (isOpenFile) {
            resumeTask(task, isOpenFile);
        }
    }




    // 判断已下载的文件是否还在，不在则删除对应的已下载项
    public boolean isItemCached(ANObjectItem item) {
        // Looks up the record by docid, otag and docname. If createHistoryDir returns false for
        // the record's own name, the watermark name is tried on a clone. Only when both fail is
        // the record removed through deleteHistoryItem.
        ANObjectItem item1 = downloadedHistoryDB.getHistoryByDocIdAndRev(item.docid, item.otag, item.docname);
        if (item1 == null || TextUtils.isEmpty(item1.docid)) return false;
        if (!cacheUtil.createHistoryDir(item1)) {
            ANObjectItem objectItem = item1.clone();
            objectItem.docname = objectItem.getWaterMarkName();
            objectItem.display = objectItem.docname;
            if (!cacheUtil.createHistoryDir(objectItem)) {
                deleteHistoryItem(item1);
                return false;
            }
        }
        return true;
    }

    // 转查询已下载项信息
    public ANObjectItem getDownloadedItem(ANObjectItem item) {
        // Returns null both when no row exists and when the row has an empty docid.
        ANObjectItem item1 = downloadedHistoryDB.getHistoryByDocIdAndRev(item.docid, item.otag, item.docname);
        if (item1 == null || TextUtils.isEmpty(item1.docid)) return null;
        return item1;
    }

    // 查询同一平铺中的任务id
    public ArrayList<String> getTaskIds(String fileId) {
        // Always returns a list, which is empty when the database has no tasks under fileId.
        ArrayList<DownloadTaskData> waitingTasks = downloadTaskDB.getTasksByParent(fileId);
        ArrayList<String> taskIds = new ArrayList<>();
        if (!CollectionUtil.isEmpty(waitingTasks))
            for (DownloadTaskData transportTask : waitingTasks) {
                taskIds.add(transportTask.taskId);
            }
        return taskIds;
    }

    // 查询预览缓存
    public ANObjectItem getPreviewCache(ANObjectItem item) {
        // A cached preview counts only if it has a docid and createPreviewDir succeeds for it.
        // Otherwise the result is null.
        ANObjectItem item1 = previewHistoryDB.query(item.docid, item.otag, item.docname);
        if (item1 == null || TextUtils.isEmpty(item1.docid)) return null;
        if (!cacheUtil.createPreviewDir(item1)) return null;
        return item1;
    }

    // 判断下载列表是否包含
    public boolean hasUnfinishedTask(String id) {
        DownloadTaskData task = downloadTaskDB.getTask(id);
        // Paused and waiting tasks count as unfinished. Only a missing row or the failure status
        // returns false.
        return task != null && task.status != DownloadTaskData.TASK_STATUS_FAILURE;
    }

    // 恢复等待中的任务和wifi等待中的任务
    public void restoreTasks() {
        // scheduleNextTask runs first, so the first waiting task can be moved to a wifi or network
        // wait even when starting is not allowed.
        scheduleNextTask();
        if (downloadTasks.isEmpty() || !NetworkCheckUtils.isTransportAllowed(context)) {
            return;
        }
        // Statuses are tried in this order, and the first match ends the search. Example: with
        // tasks [status 1, status 8], the status 8 task at index 1 starts, and the status 1 task
        // stays queued.
        startTasksWithStatus(8);
        startTasksWithStatus(7);
        startTasksWithStatus(2);
        startTasksWithStatus(1);
    }

    /**
     * Does nothing while a download runs. Otherwise it starts the first task in list order with
     * the given status that is not already running, then stops.
     */
    private void startTasksWithStatus(int status) {
        if (runningTasks.size() < 1) {
            for (int i = 0; i < downloadTasks.size(); i++) {
                DownloadTaskData task = downloadTasks.get(i);
                if (!runningTasks.containsKey(task.taskId) && task.status == status) {
                    startTask(i, task);
                    EventBus.getDefault().post(new DownloadEvent(1000));
                    if (runningTasks.size() == 1) {
                        return;
                    }
                }
            }
        }
    }

    // 开始下载文件
    private void startTask(int i, DownloadTaskData task) {
        // The task is registered in runningTasks before startDownload, so the one-at-a-time checks
        // see it. The new status is then written to the list and the database.
        String destFilePath = cacheUtil.getHistoryPath(task.objectItem);
        task.status = DownloadTaskData.TASK_STATUS_DOWNLOADING;
        DownloadTask downloadTask = new DownloadTask(task, context);
        runningTasks.put(task.taskId, downloadTask);
        downloadTask.setListener(taskListener);
        String eachRev = downloadTask.getTaskData().objectItem.otag;
        String watermarkType = downloadTask.getTaskData().objectItem.waterMarkType;
        downloadTask.startDownload(task.taskId, eachRev,destFilePath,watermarkType);
        downloadTasks.set(i, task);
        downloadTaskDB.updateTaskStatus(task.taskId, task);
    }


    @Override
    public void suspendRunning() {
        // Takes a snapshot of the running tasks under the lock and cancels them outside it. Each
        // one goes back to the waiting status so restoreTasks can start it again.
        List<DownloadTask> tasks = null;
        synchronized (runningTasks) {
            if (!runningTasks.isEmpty()) {
                tasks = new ArrayList<>(runningTasks.values());
            }
        }
        if (tasks != null) {
            for (DownloadTask task : tasks) {
                task.cancel();
                task.clearListener();
                DownloadTaskData taskData = task.getTaskData();
                taskData.status = DownloadTaskData.TASK_STATUS_WAITTING;
                // Database errors are swallowed so the remaining running tasks are still cancelled
                // and removed.
                try {
                    downloadTaskDB.updateTaskStatus(taskData.taskId, taskData);
                } catch (Exception ignored) {
                }
                if (runningTasks.containsKey(taskData.taskId)) {
                    runningTasks.remove(taskData.taskId);
                }
            }
        }
    }

    // 更新下载状态
    public void pauseTask(DownloadTaskData status) {

        // The argument may be a separate copy. The loop swaps in the list's own instance with the
        // same taskId, and the last match wins, so status changes land on the object the list
        // holds.
        DownloadTaskData task1 = status;
        switch (status.status) {
            // Status 2 is a running task. It is paused only if it is both in runningTasks and in
            // the list. Removing it from runningTasks before pause frees the single slot for
            // scheduleNextTask.
            case 2:
                for (DownloadTaskData task2 : downloadTasks) {
                    if (status.taskId != null && task2.taskId.equals(status.taskId))
                        task1 = task2;
                }
                if (runningTasks.containsKey(task1.taskId) && downloadTasks.contains(task1)) {
                    int index = downloadTasks.indexOf(task1);
                    task1.status = DownloadTaskData.TASK_STATUS_PAUSE;
                    downloadTasks.set(index, task1);
                    downloadTaskDB.updateTaskStatus(task1.taskId, task1);
                    DownloadTask task = runningTasks.get(task1.taskId);
                    runningTasks.remove(task1.taskId);
                    task.pause();
                    scheduleNextTask();
                    EventBus.getDefault().post(new DownloadEvent(1000));
                }
                break;
            // For statuses 7 and 8, the task is paused only when transport is not allowed on the
            // current network. Other statuses fall through with no change.
            case 7:
            case 8:
                for (DownloadTaskData task2 : downloadTasks) {
                    if (status.taskId != null && task2.taskId.equals(status.taskId))
                        task1 = task2;
                }
                if (!NetworkCheckUtils.isTransportAllowed(context)) {
                    int index = downloadTasks.indexOf(task1);
                    task1.status = DownloadTaskData.TASK_STATUS_PAUSE;
                    downloadTasks.set(index, task1);
                    downloadTaskDB.updateTaskStatus(task1.taskId, task1);
                    scheduleNextTask();
                    EventBus.getDefault().post(new DownloadEvent(1000));
                }
                break;
        }
    }

    public void cancelAllTasks() {
        // Running tasks are paused rather than cancelled. Status 3 is written to the database for
        // every listed task, while the in-memory statuses are not changed here.
        for (String eachStr : runningTasks.keySet()) {
            runningTasks.get(eachStr).pause();
            runningTasks.remove(eachStr);
        }
        downloadTaskDB.updateStatusBatch(downloadTasks, 3);
        EventBus.getDefault().post(new DownloadEvent(1000));
    }


    // 删除下载任务
    public void deleteTask(DownloadTaskData status) {
        // The cached file is deleted under the watermark name when waterMarkType is "2" and under
        // the plain name otherwise. A clone is renamed so the task's own item keeps its name.
        DownloadTaskData transportTask = status;
        if (status != null) {
            downloadTaskDB.deleteTask(status.taskId);
            ANObjectItem item = status.objectItem.clone();
            if (item.waterMarkType.equals("2")) {
                item.docname = item.getWaterMarkName();
                item.display = item.docname;
            }
            cacheUtil.deleteHistory(item);
            for (DownloadTaskData task : downloadTasks) {
                if (status.taskId != null && task.taskId.equals(status.taskId))
                    transportTask = task;
            }
            if (downloadTasks.contains(transportTask)) {
                downloadTasks.remove(transportTask);
            }
        }
        // The running download is cancelled only if the matched task is downloading or completed.
        // scheduleNextTask then only adjusts waiting statuses; it does not start a replacement.
        if (transportTask != null && runningTasks.containsKey(transportTask.taskId) && (transportTask.status == DownloadTaskData.TASK_STATUS_DOWNLOADING || transportTask.status == DownloadTaskData.TASK_STATUS_COMPLETED)) {
            DownloadTask task = runningTasks.get(transportTask.taskId);
            runningTasks.remove(transportTask.taskId);
            task.cancel();
        }
        scheduleNextTask();
        EventBus.getDefault().post(new DownloadEvent(1000));
    }


    // 删除很多个任务
    public void deleteTasks(ArrayList<DownloadTaskData> statues) {
        // The in-memory list is pruned only when it holds every given task. Cache files are
        // deleted under the plain item name. restartIfIdle then starts the next task if the slot
        // is free.
        if (CollectionUtil.isEmpty(statues))
            return;
        downloadTaskDB.deleteTasks(statues);
        if (downloadTasks.containsAll(statues)) {
            downloadTasks.removeAll(statues);
        }
        for (DownloadTaskData task : statues) {
            cacheUtil.deleteHistory(task.objectItem);
            if (runningTasks.containsKey(task.taskId) && (task.status == DownloadTaskData.TASK_STATUS_DOWNLOADING || task.status == DownloadTaskData.TASK_STATUS_COMPLETED)) {
                DownloadTask downloadTask = runningTasks.get(task.taskId);
                runningTasks.remove(task.taskId);
                downloadTask.cancel();
            }
        }
        scheduleNextTask();
        restartIfIdle();
        EventBus.getDefault().post(new DownloadEvent(1000));
    }

    /**
     * Finds the first task in the waiting status and, depending on the network, may move it into a
     * wifi or network wait. It never starts a download. Example: with [paused, waiting, waiting]
     * under a wifi-only rule and no task waiting for wifi, index 1 becomes wifi-waiting.
     */
    private void scheduleNextTask() {
        if (CollectionUtil.isEmpty(downloadTasks)) return;
        DownloadTaskData waitingTask = null;
        int index = -1;
        for (int i = 0; i < downloadTasks.size(); i++) {
            DownloadTaskData task = downloadTasks.get(i);
            if (task.status == DownloadTaskData.TASK_STATUS_WAITTING) {
                waitingTask = task;
                index = i;
                break;
            }
        }
        if (index != -1 && waitingTask != null) {
            if (NetworkCheckUtils.isWifiRequired(context)) {
                boolean wifiWaiting = false;
                for (DownloadTaskData taskData : downloadTasks) {
                    if (taskData.status == DownloadTaskData.TASK_STATUS_WAITING_WIFI) {
                        wifiWaiting = true;
                        break;
                    }
                }
                if (!wifiWaiting) {
                    waitingTask.status = DownloadTaskData.TASK_STATUS_WAITING_WIFI;
                    downloadTaskDB.updateTaskStatus(waitingTask.taskId,waitingTask);
                }
            } else if (!SystemUtil.isNetworkConnected(context)) {
                boolean wifiWaiting = false;
                for (DownloadTaskData taskData : downloadTasks) {
                    if (taskData.status == DownloadTaskData.TASK_STATUS_WAITING_NET) {
                        wifiWaiting = true;
                        break;

                    }
                }
                if (!wifiWaiting) {
                    waitingTask.status = DownloadTaskData.TASK_STATUS_WAITING_NET;
                    downloadTaskDB.updateTaskStatus(waitingTask.taskId,waitingTask);
                }
            }
            if (index != -1 && waitingTask != null && index < downloadTasks.size()) {
                downloadTasks.set(index, waitingTask);
            }
        }

    }


    public void updateTaskItemName(ANObjectItem item) {
        if (item == null)
            return;
        // Task ids are matched against the item's docid. Only the first matching list entry is
        // renamed, while the database update uses docid.
        downloadTaskDB.updateTaskName(item.docid, item.display, item.docname);
        for (int i = 0; i < downloadTasks.size(); i++) {
            if (!TextUtils.isEmpty(downloadTasks.get(i).taskId)&&downloadTasks.get(i).taskId.equals(item.docid)) {
                downloadTasks.get(i).objectItem.docname = item.docname;
                downloadTasks.get(i).objectItem.display = item.display;
                break;
            }
        }
        EventBus.getDefault().post(new DownloadEvent(1000));
    }


    public void updateHistoryItemName(ANObjectItem item) {

        if (item == null)
            return;
        // The database update also keys on otag, but the in-memory rename matches docid alone and
        // stops at the first hit.
        downloadedHistoryDB.updateHistoryName(item.docid, item.display, item.docname, item.otag);
        for (int i = 0; i < historyItems.size(); i++) {
            if (!TextUtils.isEmpty(historyItems.get(i).docid) && historyItems.get(i).docid.equals(item.docid)) {
                historyItems.get(i).docname = item.docname;
                historyItems.get(i).display = item.display;
                break;
            }

        }
        EventBus.getDefault().post(new ObjectEvent(5, item));
        EventBus.getDefault().post(new DownloadEvent(1000));

    }

    // 删除已下载项
    public void deleteHistoryItem(ANObjectItem item) {
        // The database row is deleted first. If no cached item has the same docid, nothing else
        // happens and no event is posted.
        if (item == null) return;
        // 删除数据库中对应数据
        downloadedHistoryDB.deleteHistory(item);
        for (ANObjectItem item1 : historyItems) {
            if (item.docid != null && item.docid.equals(item1.docid)) {
                // The method returns right after this removal, so the for-each loop never
                // continues over the changed list.
                if (historyItems.contains(item1))
                    historyItems.remove(item1);
                if (item1 != null && !TextUtils.isEmpty(item1.docid)) {
                    // 删除缓存目录中指定item的文件
                    if (item1.waterMarkType.equals("2")) {
                        item1.docname = item1.getWaterMarkName();
                        item1.display = item1.docname;
                    }
                    cacheUtil.deleteHistory(item1);
                }
                EventBus.getDefault().post(new ObjectEvent(5, item1));
                EventBus.getDefault().post(new DownloadEvent(1004));
                return;
            }

        }
    }

    // 删除很多已下载项
    public void deleteHistoryItems(ArrayList<ANObjectItem> items) {
        // Cache files are deleted for each non-empty docid. The in-memory list is pruned only when
        // it contains all the given items.
        if (CollectionUtil.isEmpty(items)) return;
        downloadedHistoryDB.deleteHistories(items);
        if (historyItems.containsAll(items)) {
            historyItems.removeAll(items);
        }
        for (ANObjectItem item : items) {
            if (item != null && !TextUtils.isEmpty(item.docid)) {
                // 删除缓存目录中指定item的文件
                cacheUtil.deleteHistory(item);
            }
        }
        EventBus.getDefault().post(new DownloadEvent(1004));
    }

    // 包括 清空任务列表，已下载列表，文件预览列表
    public void clearAll() {
        // suspendRunning runs first so running downloads are cancelled before their records
        // disappear. Tasks, history and preview records are cleared; commonHistoryDB is not
        // touched.
        suspendRunning();
        CollectionUtil.clear(downloadTasks);
        CollectionUtil.clear(historyItems);
        CollectionUtil.clear(runningTasks);
        downloadTaskDB.clearTasks();
        downloadedHistoryDB.clearHistory();
        previewHistoryDB.clearAll();
        EventBus.getDefault().post(new DownloadEvent(1004));
    }

    /**
     * Used after deletions to refill the single download slot when it is empty.
     */
    final void restartIfIdle() {
        // 空闲的话重新启动下载任务
        if (runningTasks.size() < 1) {
            restoreTasks();
        }
    }

    /**
     * isOpenFile is set on both the argument and the matching list entry. Later code works on the
     * list's instance when one exists.
     */
    public void resumeTask(DownloadTaskData status, boolean isOpenFile) {
        DownloadTaskData task = status;
        status.isOpenFile = isOpenFile;
        for (int i = 0; i < downloadTasks.size(); i++) {
            if (task.taskId != null && downloadTasks.get(i).taskId.equals(task.taskId)) {
                downloadTasks.get(i).isOpenFile = isOpenFile;
                task = downloadTasks.get(i);
            }
        }
        // suspendRunning empties the slot before the new DownloadTask is added. If the task is not
        // in the list, running downloads are still suspended but nothing new starts.
        if (isOpenFile || NetworkCheckUtils.isTransportAllowed(context) ) {
            suspendRunning();
            if (downloadTasks.contains(task)) {
                int index = downloadTasks.indexOf(task);
                task.status = DownloadTaskData.TASK_STATUS_DOWNLOADING;
                downloadTasks.set(index, task);
                downloadTaskDB.updateTaskStatus(task.taskId, task);
                String destFilePath = cacheUtil.getHistoryPath(task.objectItem);

                DownloadTask downloadTask = new DownloadTask(task, context);
                runningTasks.put(task.taskId, downloadTask);

                downloadTask.setListener(taskListener);
                String eachRev = downloadTask.getTaskData().objectItem.otag;
                String watermarkType = downloadTask.getTaskData().objectItem.waterMarkType;
                downloadTask.startDownload(task.taskId, eachRev,destFilePath,watermarkType);
                EventBus.getDefault().post(new DownloadEvent(1000));
            }
        } else {
            // Every task waiting for wifi or network is reset to waiting first. This task then
            // becomes the only one carrying that wait status. If neither check holds, its status
            // is left unchanged.
            if (downloadTasks.contains(task)) {
                for (int i = 0; i < downloadTasks.size(); i++) {
                    DownloadTaskData task2 = downloadTasks.get(i);
                    if (task2.status == DownloadTaskData.TASK_STATUS_WAITING_NET || task2.status == DownloadTaskData.TASK_STATUS_WAITING_WIFI) {
                        task2.status = DownloadTaskData.TASK_STATUS_WAITTING;
                        downloadTaskDB.updateTaskStatus(task2.taskId,task2);
                        downloadTasks.set(i, task2);
                    }
                }
                int index = downloadTasks.indexOf(task);
                if (NetworkCheckUtils.isNetworkUnavailable(context)) {
                    task.status = DownloadTaskData.TASK_STATUS_WAITING_NET;
                } else if (NetworkCheckUtils.isWifiRequired(context)) {
                    task.status = DownloadTaskData.TASK_STATUS_WAITING_WIFI;
                }
                downloadTasks.set(index, task);
                downloadTaskDB.updateTaskStatus(task.taskId,task);
                EventBus.getDefault().post(new DownloadEvent(1000));
            }
        }
    }

    // 尝试重启第一个下载任务
    public void restartFirstTask() {

        // Status 1 is written in a batch to the database. The loop then resumes the first list
        // entry whose in-memory status is 1, without isOpenFile.
        downloadTaskDB.updateStatusBatch(downloadTasks, 1);
        for (DownloadTaskData task : downloadTasks) {
            if (1 == task.status) {
                resumeTask(task, false);
                break;
            }
        }
        EventBus.getDefault().post(new DownloadEvent(1000));
    }

    // 同一个平铺更新水印
    public void updateWaterMarkType(String docId, String waterMarkType) {
        // The cached file for the other variant is removed. For a new type other than "2" the
        // watermark-named file is deleted, and for "2" the plain-named one. Every list entry with
        // the id is processed.
        for (DownloadTaskData task : downloadTasks) {
            if (docId != null && task.taskId.equals(docId)) {
                //首先更新数据库中数据
                downloadTaskDB.updateWatermark(docId, waterMarkType);
                //删除缓存中的文件
                ANObjectItem objectItem = task.objectItem.clone();
                if (!waterMarkType.equals("2")) {
                    objectItem.docname = objectItem.getWaterMarkName();
                    objectItem.display = objectItem.docname;
                }
                cacheUtil.deleteHistory(objectItem);

                task.objectItem.waterMarkType = waterMarkType;
            }
        }
    }

    // 按水印类型删除任务对应的缓存文件
    public void deleteCachedFile(String docId, String waterMarkType) {
        // The file name is chosen the same way as in deleteTask: the watermark name for "2", the
        // plain name otherwise.
        for (DownloadTaskData task : downloadTasks) {
            if (docId != null && task.taskId.equals(docId)) {
                //删除缓存中的文件
                ANObjectItem objectItem = task.objectItem.clone();
                if (waterMarkType.equals("2")) {
                    objectItem.docname = objectItem.getWaterMarkName();
                    objectItem.display = objectItem.docname;
                }
                cacheUtil.deleteHistory(objectItem);
            }
        }
    }


    //获取默认下载位置
    public ArrayList<PlaceDownloadFileInfo> getPlaceFiles(ANObjectItem objectItem) {
        ArrayList<PlaceDownloadFileInfo> placeDownloadFiles = new ArrayList<>();
        // The empty list created above is replaced by the database result.
        placeDownloadFiles = defaultPlaceDB.queryItems(objectItem);
        return placeDownloadFiles;
    }


    // 将该文件是否已经是目前设置的默认下载位置，如果不是，拷贝一份过去
    public void ensureDownloadedToPlace(ANObjectItem item) {
        // Checks every place record found for the item. A record whose name matches the shortened
        // docname is checked at that name; any other record is checked at its own name. Any
        // existing file cancels the copy, so an existing "report(2).pdf" also counts.
        boolean toCopy = true;
        ArrayList<PlaceDownloadFileInfo> files = getPlaceFiles(item);
        for (PlaceDownloadFileInfo file : files) {
            if (file.filename.equalsIgnoreCase(SdcardFileUtil.shortenName(item.docname))) {
                String filename = SdcardFileUtil.shortenName(item.docname);
                String fullpath = AppPreferences.getDefaultDownloadPlace(context)
                        + "/" + filename;
                if (new File(fullpath).exists()) {
                    toCopy = false;
                }
            } else {
                String fullpath = AppPreferences.getDefaultDownloadPlace(context)
                        + "/" + file.filename;
                File targetFile = new File(fullpath);
                if (targetFile.exists()) {
                    toCopy = false;
                }
            }
        }
        if (toCopy) {
            //文件拷贝
            CacheUtil cacheUtil = new CacheUtil(context);
            File sourceFile = cacheUtil.getHistoryFile(item);
            //判断和是否重命名
            copyWithRename(item, sourceFile, item.docname, item.docname, 1);
            return;
        }

    }


    /**
     * Finds a free name in the default download folder and records it in the database after
     * copying. preName stays the original name, so suffixes do not pile up. Example: if
     * "report.pdf" exists, it tries "report(2).pdf", then "report(3).pdf". A name without a dot
     * gets "report(2)".
     */
    public void copyWithRename(ANObjectItem item, File src, String copyName, String preName, int i) {
        // Both names are shortened on every attempt, so the suffix is built from the shortened
        // original. Each taken name adds one recursive call.
        copyName = SdcardFileUtil.shortenName(copyName);
        preName = SdcardFileUtil.shortenName(preName);
        String dest = AppPreferences.getDefaultDownloadPlace(context) + "/" + copyName;
        File desFile = new File(dest);
        // Missing parent folders of the default download place are created before the existence
        // test.
        if (!desFile.getParentFile().exists()) desFile.getParentFile().mkdirs();
        if (desFile.exists()) {
            int index = preName.lastIndexOf('.');
            if (index > -1) {
                copyWithRename(item, src, preName.substring(0, index) + '(' + (i + 1) + ')' +
                        preName.substring(index, preName.length()), preName, i + 1);
            } else {
                copyWithRename(item, src, preName + '(' + (i + 1) + ')', preName, i + 1);
            }
        } else {
            //如果目标路径不存在,则创建一个
            InputStream in = null;
            FileOutputStream out = null;
            try {
                // The copy uses a 1 KB buffer. The database record is saved only after both
                // streams close without error. On failure the partial file is deleted so a later
                // attempt can reuse the name.
                desFile.createNewFile();
                in = new FileInputStream(src);
                out = new FileOutputStream(desFile);
                byte[] buffer = new byte[1024];
                int length = -1;
                while (-1 != (length = in.read(buffer))) {
                    out.write(buffer, 0, length);
                }
                in.close();
                out.close();
                defaultPlaceDB.saveItem(item, copyName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                desFile.delete();
            } catch (IOException e) {
                e.printStackTrace();
                desFile.delete();
            } finally {
                // These calls cover exceptions thrown before the explicit close calls. On the
                // success path the streams are already closed.
                closeQuietly(in);
                closeQuietly(out);
            }
        }
    }

    /**
     * Null is skipped and IOException is swallowed, so cleanup in a finally block cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void release() {
        // Clears running and queued tasks but not historyItems. Only the download history, task
        // and place helpers are closed.
        super.release();
        CollectionUtil.clear(runningTasks);
        CollectionUtil.clear(downloadTasks);
        downloadedHistoryDB.close();
        downloadTaskDB.close();
        defaultPlaceDB.close();
    }

    @Override
    public void pauseAll() {
        // Acts only when transport is not allowed. Each running task is cancelled and marked
        // wifi-waiting or network-waiting according to the wifi-only setting, then announced with
        // its data.
        if (NetworkCheckUtils.isTransportAllowed(context)) {
            return;
        }
        List<DownloadTask> tasks = null;
        synchronized (runningTasks) {
            if (!runningTasks.isEmpty()) {
                tasks = new ArrayList<>(runningTasks.values());
            }
        }
        if (tasks != null) {
            for (DownloadTask task : tasks) {
                task.cancel();
                task.clearListener();
                DownloadTaskData taskData = task.getTaskData();
                if (NetworkCheckUtils.isWifiRequired(context)) {
                    taskData.status = DownloadTaskData.TASK_STATUS_WAITING_WIFI;
                } else {
                    taskData.status = DownloadTaskData.TASK_STATUS_WAITING_NET;
                }
                downloadTaskDB.updateTaskStatus(taskData.taskId, taskData);
                EventBus.getDefault().post(new DownloadEvent(-2, taskData));
                if (runningTasks.containsKey(taskData.taskId)) {
                    runningTasks.remove(taskData.taskId);
                }
            }

        }
    }

    @Override
    public void resumeTasks() {
        restoreTasks();
    }

    /**
     * Unlike pauseAll, every running task gets the wifi-waiting status regardless of the current
     * network checks.
     */
    @Override
    public void waitForWifi() {
        // 运行中的任务状态置为8 并且清空运行任务集合
        List<DownloadTask> tasks = null;
        synchronized (runningTasks) {
            if (!runningTasks.isEmpty()) {
                tasks = new ArrayList<>(runningTasks.values());
            }
        }
        if (tasks != null) {
            for (DownloadTask task : tasks) {
                task.cancel();
                task.clearListener();
                DownloadTaskData taskData = task.getTaskData();

                taskData.status = DownloadTaskData.TASK_STATUS_WAITING_WIFI;

                downloadTaskDB.updateTaskStatus(taskData.taskId, taskData);
                EventBus.getDefault().post(new DownloadEvent(-2, taskData));
                if (runningTasks.containsKey(taskData.taskId)) {
                    runningTasks.remove(taskData.taskId);
                }
            }
        }
    }

    @Override
    public void resumeOnWifi() {
        // Acts only under a wifi-only rule and with nothing running. It moves the first
        // network-waiting task to wifi-waiting, keeping a single waiter, and starts no download.
        if(!NetworkCheckUtils.isWifiRequired(context)){
            return;
        }
        synchronized (runningTasks) {
            if (!runningTasks.isEmpty()) {
                return;
            }
        }
        // The list is reloaded from the database only if it is empty in memory.
        if(CollectionUtil.isEmpty(downloadTasks)){
            downloadTasks = downloadTaskDB.getAllTasks();
        }
        ArrayList<DownloadTaskData> tasks = downloadTasks;
        if(CollectionUtil.isEmpty(tasks)){
            return;
        }
        for(DownloadTaskData task : tasks){
            if(task.status == DownloadTaskData.TASK_STATUS_WAITING_NET){
                task.status = DownloadTaskData.TASK_STATUS_WAITING_WIFI;
                downloadTaskDB.updateTaskStatus(task.taskId, task);
                EventBus.getDefault().post(new DownloadEvent(-2, task));
                break;
            }
        }
    }

    @Override
    public void pauseOnMobile() {
        // Acts only when isNetworkUnavailable is true. Running tasks are cancelled while the lock
        // is held, and the method returns without touching queued tasks.
        if(!NetworkCheckUtils.isNetworkUnavailable(context)){
            return;
        }
        List<DownloadTask> tasks = null;
        synchronized (runningTasks) {
            if (!runningTasks.isEmpty()) {
                tasks = new ArrayList<>(runningTasks.values());
                if (tasks != null) {
                    for (DownloadTask task : tasks) {
                        task.cancel();
                        task.clearListener();
                        DownloadTaskData taskData = task.getTaskData();
                        if (NetworkCheckUtils.isWifiRequired(context)) {
                            taskData.status = DownloadTaskData.TASK_STATUS_WAITING_WIFI;
                        } else {
                            taskData.status = DownloadTaskData.TASK_STATUS_WAITING_NET;
                        }
                        downloadTaskDB.updateTaskStatus(taskData.taskId, taskData);
                        EventBus.getDefault().post(new DownloadEvent(-2, taskData));
                        if (runningTasks.containsKey(taskData.taskId)) {
                            runningTasks.remove(taskData.taskId);
                        }
                    }

                }
                return;
            }
        }
        // With nothing running, the list is always replaced by the database contents. The first
        // wifi-waiting task then becomes network-waiting, so one task holds the wait status.
        downloadTasks = downloadTaskDB.getAllTasks();
        if (CollectionUtil.isEmpty(downloadTasks)) {
            downloadTasks = downloadTaskDB.getAllTasks();
        }
        ArrayList<DownloadTaskData> tasks1 = downloadTasks;
        if (CollectionUtil.isEmpty(tasks1)) {
            return;
        }
        for (DownloadTaskData task : tasks1) {
            if (task.status == DownloadTaskData.TASK_STATUS_WAITING_WIFI) {
                task.status = DownloadTaskData.TASK_STATUS_WAITING_NET;
                downloadTaskDB.updateTaskStatus(task.taskId,task);
                EventBus.getDefault().post(new DownloadEvent(-2, task));
                break;
            }
        }
    }
}
