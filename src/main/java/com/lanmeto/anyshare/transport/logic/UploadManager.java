/*
 * Queues file uploads, runs them one at a time through UploadTask, and keeps a list of uploaded
 * history items. The task and history lists are loaded from UploadTaskDBHelper and
 * UploadHistoryDBHelper. Each progress change is written back with taskDb.updateProgress and
 * announced on the default EventBus. runningTasks, keyed by file path, holds the UploadTask
 * objects in flight; scheduleUploads, addTask and the resume paths start a task only when it is
 * empty or after suspendRunning has emptied it. The network hooks inherited from
 * TransportManagerBase cancel running tasks and move tasks between progress codes 0, 7 and 8
 * depending on which NetworkCheckUtils check holds.
 */
package com.lanmeto.anyshare.transport.logic;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.transport.bean.UploadExtraInfo;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.db.UploadHistoryDBHelper;
import com.lanmeto.anyshare.transport.db.UploadTaskDBHelper;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.libcommon.util.SystemUtil;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadManager extends TransportManagerBase {

    /**
     * In-memory queue in insertion order; positions matter because scheduling and promotion always
     * pick the first matching task.
     */
    ArrayList<UploadTaskData> tasks = new ArrayList<>();
    ArrayList<ANObjectItem> historyItems = new ArrayList<>();


    /**
     * Keyed by UploadTaskData.path; LinkedHashMap keeps start order, and suspendRunning and the
     * other hooks lock on this map while copying its values.
     */
    LinkedHashMap<String, UploadTask> runningTasks = new LinkedHashMap<>();
    private TaskCallback<UploadTaskData> listener = new UploadTaskListener(this);

    UploadHistoryDBHelper historyDb;
    UploadTaskDBHelper taskDb;

    /**
     * Part size passed to every UploadTask upload call here; read from the part_min_size
     * preference with a default of 4 * 1024 * 1024 = 4194304 bytes.
     */
    int partMinSize;


    public UploadManager(Context context) {
        super(context);

        historyDb = new UploadHistoryDBHelper(context);
        taskDb = new UploadTaskDBHelper(context);


        // Tasks left in the database are restored, and scheduleUploads at the end of the
        // constructor may start one at once.
        tasks = taskDb.getAll();
        historyItems = historyDb.getAll();

        partMinSize = AppPreferences.getInt("part_min_size", 4 * 1024 * 1024, context);
        // When nothing is restored the list is replaced by a new empty one; the two events are
        // posted only when restored tasks exist.
        if (CollectionUtil.isEmpty(tasks)) {
            tasks = new ArrayList<>();
        } else {
            EventBus.getDefault().post(new TaskEvents.UploadResultEvent(999));
            EventBus.getDefault().post(new TaskEvents.AdapterEvent(5));
        }
        scheduleUploads();
    }

    /**
     * Starts the next task only when nothing is running.
     */
    final void restartIfIdle() {
        if (runningTasks.size() < 1) {
            scheduleUploads();
        }
    }


    /**
     * Starts at most one task. adjustReadyTask first may move the first task at code 1 to 7 or 8.
     * Then, if tasks exist and isNetworkUsable holds, codes are tried in the order 8, 7, 9, 1, 0.
     * Example: [A:0, B:7, C:8] starts C, while [A:0, B:7] starts B.
     */
    public void scheduleUploads() {
        adjustReadyTask();
        if (tasks.isEmpty())
            return;
        if (!NetworkCheckUtils.isNetworkUsable(context))
            return;

        startTasksByStatus(8);
        startTasksByStatus(7);
        startTasksByStatus(9);
        startTasksByStatus(1);
        startTasksByStatus(0);

    }

    /**
     * Starts the first task in list order with this code that is not already running, and returns
     * as soon as runningTasks holds one entry. Does nothing while a task is already running.
     */
    private void startTasksByStatus(int status) {
        if (runningTasks.size() < 1) {
            for (int i = 0; i < tasks.size(); i++) {
                UploadTaskData taskData = tasks.get(i);
                if (!runningTasks.containsKey(taskData.path) && taskData.progress == status) {
                    runTask(i, taskData, taskData.progress);
                    EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1000));
                    if (runningTasks.size() == 1) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * startTask sets progress to 1 or 9, so the entry is written back to the list and the new code
     * persisted.
     */
    private void runTask(int index, UploadTaskData taskData, int status) {
        startTask(taskData);

        tasks.set(index, taskData);
        //更新缓存数据库
        taskDb.updateProgress(taskData.path, taskData);
    }


    /**
     * Silently ignores files that cannot be read and paths already queued. When
     * isWifiOnlyConnected holds, the task is not started: the first such task gets 8 and later
     * ones 0. Otherwise it starts at once if nothing runs, else it waits at 0. The task is started
     * before it is added to tasks and taskDb.
     */
    public void addTask(UploadTaskData task) {
        File uploadFile = new File(task.getFileInfo().filePath);
        if (!uploadFile.canRead()) {
            return;
        }
        for (UploadTaskData recievedTask : tasks) {
            if (task.getPath().equals(recievedTask.getPath())) {
                return;
            }
        }

        if (NetworkCheckUtils.isWifiOnlyConnected(context)) {
            boolean hasFound = false;
            for (UploadTaskData taskData : tasks) {
                if (taskData.progress == 8) {
                    hasFound = true;
                    break;
                }
            }
            if (!hasFound) {
                task.progress = 8;
            } else {
                task.progress = 0;
            }
        } else {
            // startTask sets progress to 1 here, or to 9 when the extra info is already finished.
            if (runningTasks.size() < 1) {
                startTask(task);
            } else {
                task.progress = 0;
            }
        }


        tasks.add(task);
        taskDb.addTask(task);

        EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1000));
    }

    /**
     * Acts only on code 1 when the task is both running and in tasks, and on codes 7 and 8 when
     * isNetworkUsable is false; other codes are left untouched. Either way the task ends at 4, and
     * promoteWaiting may then mark the first waiting task.
     */
    public void pauseTask(UploadTaskData task) {
        switch (task.progress) {
            case 1:
                if (runningTasks.containsKey(task.path)) {
                    if (tasks.contains(task)) {
                        int index = tasks.indexOf(task);
                        UploadTask uploadTask = runningTasks.get(task.path);
                        runningTasks.remove(task.path);
                        uploadTask.pause();
                        // pause() leaves 2, which the list and this switch do not know: paused is 4.
                        task.progress = 4;
                        tasks.set(index, task);
                        taskDb.updateProgress(task.path, task);
                        promoteWaiting();
                        EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1000));
                    }

                }
                break;
            case 7:
            case 8:
                if (!NetworkCheckUtils.isNetworkUsable(context)) {
                    // The task must be in tasks: indexOf returns -1 otherwise and tasks.set
                    // throws.
                    int index = tasks.indexOf(task);
                    task.progress = 4;
                    tasks.set(index, task);
                    taskDb.updateProgress(task.path, task);
                    promoteWaiting();
                    EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1000));
                }
                break;
        }
    }


    /**
     * Pauses each running task and persists code 4 for the whole list through updateStateBatch.
     */
    public void cancelAll() {
        for (String key : runningTasks.keySet()) {
            UploadTask theTask = runningTasks.get(key);
            theTask.pause();
            runningTasks.remove(key);
        }
        taskDb.updateStateBatch(tasks, 4);
        EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1000));
    }

    /**
     * The task must already be in tasks. Offline: every task at 7 or 8 drops to 0, then this task
     * gets 7 if isOffline holds or 8 if isWifiOnlyConnected holds, so at most one task carries
     * either code; if neither holds it keeps its code, and nothing is uploaded. Online:
     * suspendRunning stops the running task and puts it back to 0, and this task starts in its
     * place.
     */
    public void resumeTask(UploadTaskData task) {
        //离线
        if (!NetworkCheckUtils.isNetworkUsable(context)) {
            if (tasks.contains(task)) {
                for (int j = 0; j < tasks.size(); j++) {
                    UploadTaskData taskData = tasks.get(j);
                    if (taskData.progress == 7 || taskData.progress == 8) {
                        taskData.progress = 0;
                        taskDb.updateProgress(taskData.path, taskData);
                        tasks.set(j, taskData);
                    }
                }
                int index = tasks.indexOf(task);
                if (NetworkCheckUtils.isOffline(context)) {
                    task.progress = 7;
                } else if (NetworkCheckUtils.isWifiOnlyConnected(context)) {
                    task.progress = 8;
                }
                tasks.set(index, task);
                taskDb.updateProgress(task.path, task);
                EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1000));
            }

        } else {//在线
            suspendRunning();
            if (tasks.contains(task)) {
                int index = tasks.indexOf(task);
                startTask(task);
                tasks.set(index, task);
                taskDb.updateProgress(task.path, task);
                EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1000));
            }
        }


    }

    /**
     * Persists code 0 for every task, then resumes the first task whose in-memory code is 0; with
     * the network usable that task replaces any running one.
     */
    public void startNext() {
        taskDb.updateStateBatch(tasks, 0);

        for (UploadTaskData task : tasks) {
            if (task.progress == 0) {
                resumeTask(task);
                break;
            }
        }
        EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1000));

    }

    /**
     * Code 9 is kept as is; otherwise the task becomes 9 when its extra info is finished and has
     * extraJson, else 1. The UploadTask is put into runningTasks and given the listener before the
     * upload call. A nodeId in the extra info selects uploadFile with the stored url, token and
     * code; without one, uploadFromTask uses the task's uploadMode.
     */
    private void startTask(UploadTaskData task) {
        if (task.progress != 9) {
            //是否上传完成
            if (task.getExtra() != null && task.getExtra().finished && task.getExtra().extraJson != null) {
                task.progress = 9;
            } else {
                task.progress = 1;
            }
        }
        UploadTask realTask = new UploadTask(task, taskDb, context);
        runningTasks.put(task.path, realTask);
        realTask.setListener(listener);

        File file = new File(task.getFileInfo().filePath);
        UploadExtraInfo extra = task.getExtra();
        if (extra != null && !TextUtils.isEmpty(extra.nodeId)) {
            realTask.uploadFile(extra.url, file, extra.token, task.getFileInfo().fileName, extra.nodeId, partMinSize, extra.code);
        } else {
            realTask.uploadFromTask(task, file, task.uploadMode, partMinSize);
        }
    }

    /**
     * Stops whatever runs, then restarts this task with code 1 and uploadMode 2 after
     * taskDb.updateOndup. Unlike startTask, it always goes through uploadFromTask and ignores any
     * nodeId. The task is not looked up in or written to tasks here.
     */
    final void forceStartTask(UploadTaskData task) {
        suspendRunning();
        task.progress = 1;
        task.uploadMode = 2;

        taskDb.updateOndup(task.path);

        UploadTask realTask = new UploadTask(task, taskDb, context);

        runningTasks.put(task.path, realTask);
        realTask.setListener(listener);

        File file = new File(task.getFileInfo().filePath);
        realTask.uploadFromTask(task, file, task.uploadMode, partMinSize);
    }

    /**
     * Removes the task's row (exceptions ignored) and its list entry, and cancels its UploadTask
     * if it is running. promoteWaiting then marks the next waiting task.
     */
    public void cancelTask(UploadTaskData task) {
        //处理数据表
        if (null != task) {
            try {
                taskDb.deleteTask(task.path);
            } catch (Exception e) {
            }
            if (tasks.contains(task)) {
                tasks.remove(task);
            }
        }

        //处理运行中
        if (runningTasks.containsKey(task.path)) {
            UploadTask uploadTask = runningTasks.get(task.path);
            runningTasks.remove(task.path);
            uploadTask.cancel();
        }
        promoteWaiting();
        EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1000));
    }

    /**
     * The database batch delete runs first, and a failure there is only printed. List entries are
     * removed only when every given task is in the list; otherwise the list stays as it was.
     * Running tasks whose data is among the given tasks are cancelled.
     */
    public void deleteTasks(ArrayList<UploadTaskData> tasks) {
        if (!CollectionUtil.isEmpty(tasks)) {
            try {
                //删数据表
                taskDb.deleteBatch(tasks);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.tasks.containsAll(tasks)) {
                this.tasks.removeAll(tasks);
            }
            //删运行中
            for (String path : runningTasks.keySet()) {
                if (tasks.contains(runningTasks.get(path).getTaskData())) {
                    UploadTask theTask = runningTasks.get(path);
                    runningTasks.remove(path);
                    theTask.cancel();
                }
            }

            promoteWaiting();
            EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1000));
        }
    }

    /**
     * Marks the first task at code 0 for the current network without starting it. When
     * isWifiOnlyConnected holds, it becomes 8 unless some task already has 8. When SystemUtil
     * reports no connection, it becomes 7 unless some task already has 7. Otherwise nothing
     * changes. Example: under isWifiOnlyConnected, [A:8, B:0] leaves B at 0, while [A:4, B:0]
     * makes B 8.
     */
    private void promoteWaiting() {
        if (!CollectionUtil.isEmpty(tasks)) {
            UploadTaskData waitingTask = null;
            int index = -1;
            for (int i = 0; i < tasks.size(); i++) {
                UploadTaskData task = tasks.get(i);
                if (task.progress == 0) {
                    index = i;
                    waitingTask = task;
                    break;
                }
            }
            if (index != -1 && waitingTask != null) {
                boolean hasFound = false;
                if (NetworkCheckUtils.isWifiOnlyConnected(context)) {
                    for (UploadTaskData taskData : tasks) {
                        if (taskData.progress == 8) {
                            hasFound = true;
                            break;
                        }
                    }
                    if (!hasFound) {
                        waitingTask.progress = 8;
                        taskDb.updateProgress(waitingTask.path, waitingTask);
                    }
                } else if (!SystemUtil.isNetworkConnected(context)) {
                    for (UploadTaskData taskData : tasks) {
                        if (taskData.progress == 7) {
                            hasFound = true;
                            break;
                        }
                    }
                    if (!hasFound) {
                        waitingTask.progress = 7;
                        taskDb.updateProgress(waitingTask.path, waitingTask);
                    }
                }
                // Writes the same object back at the same index; its code was already changed in
                // place.
                if (index != -1 && index < tasks.size() && waitingTask != null) {
                    tasks.set(index, waitingTask);
                }
            }
        }
    }

    /**
     * Works like promoteWaiting but on the first task at code 1, so that task can be moved to 8 or
     * 7 before scheduleUploads checks the network.
     */
    private void adjustReadyTask() {
        if (!CollectionUtil.isEmpty(tasks)) {
            UploadTaskData readyTask = null;
            int index = -1;
            for (int i = 0; i < tasks.size(); i++) {
                UploadTaskData task = tasks.get(i);
                if (task.progress == 1) {
                    index = i;
                    readyTask = task;
                    break;
                }
            }
            if (index != -1 && readyTask != null) {
                boolean hasFound = false;
                if (NetworkCheckUtils.isWifiOnlyConnected(context)) {
                    for (UploadTaskData taskData : tasks) {
                        if (taskData.progress == 8) {
                            hasFound = true;
                            break;
                        }
                    }
                    if (!hasFound) {
                        readyTask.progress = 8;
                        taskDb.updateProgress(readyTask.path, readyTask);
                    }
                } else if (!SystemUtil.isNetworkConnected(context)) {
                    for (UploadTaskData taskData : tasks) {
                        if (taskData.progress == 7) {
                            hasFound = true;
                            break;
                        }
                    }
                    if (!hasFound) {
                        readyTask.progress = 7;
                        taskDb.updateProgress(readyTask.path, readyTask);
                    }
                }
                if (index != -1 && index < tasks.size() && readyTask != null) {
                    tasks.set(index, readyTask);
                }
            }
        }
    }


    /**
     * Returns the live list, not a copy, so callers share later changes.
     */
    public ArrayList<UploadTaskData> getTasks() {
        return tasks;
    }

    /**
     * Reloads from the database only when the in-memory list is empty.
     */
    public ArrayList<ANObjectItem> getHistoryItems() {
        if (historyItems.size() == 0) {
            historyItems = historyDb.getAll();
        }
        return historyItems;
    }

    /**
     * Updates the name fields of the first in-memory item with the same docid, then updates the
     * database row even when no item matched.
     */
    public void updateHistoryItem(ANObjectItem item) {
        if (!CollectionUtil.isEmpty(historyItems)) {
            for (int i = 0; i < historyItems.size(); i++) {
                if (!TextUtils.isEmpty(historyItems.get(i).docid) && historyItems.get(i).docid.equals(item.docid)) {
                    historyItems.get(i).docname = item.docname;
                    historyItems.get(i).display = item.display;
                    break;
                }
            }
        }
        historyDb.updateNames(item.docid, item.display, item.docname);
        EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1000));
    }

    /**
     * Breaking right after remove stops the for-each before it iterates the changed list. The
     * database row is deleted whether or not an item was found.
     */
    public void deleteHistoryItem(String docId) {
        if (!CollectionUtil.isEmpty(historyItems)) {
            for (ANObjectItem item : historyItems) {
                if (!TextUtils.isEmpty(item.docid) && item.docid.equals(docId)) {
                    historyItems.remove(item);
                    break;
                }
            }
        }
        historyDb.deleteByDocId(docId);
        EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1007));
    }

    /**
     * For each given item, only the first in-memory item with the same docid is removed. The break
     * after remove ends the inner loop before it iterates the modified list.
     */
    public void deleteHistoryItems(ArrayList<ANObjectItem> items) {
        if (!CollectionUtil.isEmpty(items)) {
            try {
                //删数据表
                historyDb.deleteBatch(items);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //删队列
            for (ANObjectItem item : items) {
                for (ANObjectItem aitem : historyItems) {
                    if (!TextUtils.isEmpty(aitem.docid) && aitem.docid.equals(item.docid)) {
                        historyItems.remove(aitem);
                        break;
                    }
                }
            }

            EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1007));
        }
    }

    /**
     * Does nothing, not even the database clear, when the in-memory list is empty.
     */
    public void clearHistory() {
        if (!CollectionUtil.isEmpty(historyItems)) {
            historyItems.clear();
            historyDb.clearAll();
            EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1007));
        }
    }

    /**
     * suspendRunning writes code 0 for running tasks before the task table is cleared;
     * clearHistory may then post 1007 once more.
     */
    public void clearAll() {
        suspendRunning();
        CollectionUtil.clear(runningTasks);
        CollectionUtil.clear(tasks);
        taskDb.clearAll();

        clearHistory();
        EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1007));
    }

    /**
     * super.release unregisters the receivers and calls suspendRunning, which still writes to
     * taskDb, so the helpers are closed last.
     */
    @Override
    public void release() {
        super.release();
        CollectionUtil.clear(runningTasks);
        CollectionUtil.clear(tasks);
        historyDb.close();
        taskDb.close();
    }

    /**
     * Copies the running tasks under the map's lock. Outside the lock it cancels each, detaches
     * its listener, sets code 0, persists it (failures ignored) and removes it from the map.
     * Looping over the copy lets entries be removed during the loop.
     */
    @Override
    public void suspendRunning() {
        List<UploadTask> theTasks = null;
        synchronized (runningTasks) {
            if (!runningTasks.isEmpty())
                theTasks = new ArrayList<>(runningTasks.values());
        }
        if (theTasks != null) {
            for (UploadTask theTask : theTasks) {
                theTask.cancel();
                theTask.clearListener();

                UploadTaskData data = theTask.getTaskData();
                data.progress = 0;
                try {
                    taskDb.updateProgress(data.path, data);
                } catch (Exception e) {
                }
                if (runningTasks.containsKey(data.path)) {
                    runningTasks.remove(data.path);
                }
            }
        }
    }

    /**
     * Like suspendRunning, but each stopped task gets 8 when isWifiOnlyConnected holds and 7
     * otherwise, and an event with code -2 carries it.
     */
    @Override
    public void pauseAll() {
        List<UploadTask> theTasks = null;
        synchronized (runningTasks) {
            if (!runningTasks.isEmpty())
                theTasks = new ArrayList<>(runningTasks.values());
        }
        if (theTasks != null) {
            for (UploadTask theTask : theTasks) {
                theTask.cancel();
                theTask.clearListener();

                UploadTaskData data = theTask.getTaskData();
                if (NetworkCheckUtils.isWifiOnlyConnected(context)) {
                    data.progress = 8;
                } else {
                    data.progress = 7;
                }
                taskDb.updateProgress(data.path, data);
                EventBus.getDefault().post(new TaskEvents.UploadResultEvent(-2, data));
                if (runningTasks.containsKey(data.path)) {
                    runningTasks.remove(data.path);
                }
            }
        }
    }

    /**
     * Called by WifiSettingReceiver when wifi_only is false. Codes 7 and 8 are not cleared, and
     * scheduleUploads tries those first.
     */
    @Override
    public void resumeTasks() {
        scheduleUploads();
    }

    /**
     * Called by WifiSettingReceiver when wifi_only is true. Each running task is cancelled and set
     * to 8; tasks that are not running keep their codes.
     */
    @Override
    public void waitForWifi() {
        List<UploadTask> theTasks = null;
        synchronized (runningTasks) {
            if (!runningTasks.isEmpty())
                theTasks = new ArrayList<>(runningTasks.values());
        }
        if (theTasks != null) {
            for (UploadTask theTask : theTasks) {
                theTask.cancel();
                theTask.clearListener();

                UploadTaskData data = theTask.getTaskData();
                data.progress = 8;
                taskDb.updateProgress(data.path, data);
                EventBus.getDefault().post(new TaskEvents.UploadResultEvent(-2, data));
                if (runningTasks.containsKey(data.path)) {
                    runningTasks.remove(data.path);
                }
            }
        }
    }

    /**
     * Acts only when isWifiOnlyConnected holds and nothing is running. The list is reloaded from
     * taskDb if empty, and only the first task at code 7 moves to 8; nothing is started.
     */
    @Override
    public void resumeOnWifi() {
        if (!NetworkCheckUtils.isWifiOnlyConnected(context))
            return;
        synchronized (runningTasks) {
            if (!runningTasks.isEmpty())
                return;
        }
        if (CollectionUtil.isEmpty(tasks))
            tasks = taskDb.getAll();
        ArrayList<UploadTaskData> theTasks = tasks;
        if (!CollectionUtil.isEmpty(theTasks)) {
            for (UploadTaskData data : theTasks) {
                if (data.progress == 7) {
                    data.progress = 8;
                    taskDb.updateProgress(data.path, data);
                    EventBus.getDefault().post(new TaskEvents.UploadResultEvent(-2, data));
                    break;
                }
            }
        }

    }

    /**
     * Acts only when isOffline holds. With tasks running, each is cancelled and set to 8 or 7 as
     * in pauseAll, and the method returns. With none running, the first task at code 8 moves to 7
     * and an event with code -1 carries it.
     */
    @Override
    public void pauseOnMobile() {
        if (!NetworkCheckUtils.isOffline(context))
            return;
        synchronized (runningTasks) {
            if (!runningTasks.isEmpty()) {
                List<UploadTask> theTasks = null;
                theTasks = new ArrayList<>(runningTasks.values());
                if (theTasks != null) {
                    for (UploadTask theTask : theTasks) {
                        theTask.cancel();
                        theTask.clearListener();

                        UploadTaskData data = theTask.getTaskData();
                        if (NetworkCheckUtils.isWifiOnlyConnected(context)) {
                            data.progress = 8;
                        } else {
                            data.progress = 7;
                        }
                        taskDb.updateProgress(data.path, data);
                        EventBus.getDefault().post(new TaskEvents.UploadResultEvent(-2, data));
                        if (runningTasks.containsKey(data.path)) {
                            runningTasks.remove(data.path);
                        }
                    }
                }
                return;
            }
        }
        if (CollectionUtil.isEmpty(tasks))
            tasks = taskDb.getAll();
        ArrayList<UploadTaskData> theTasks = tasks;
        if (!CollectionUtil.isEmpty(theTasks)) {
            for (UploadTaskData data : theTasks) {
                if (data.progress == 8) {
                    data.progress = 7;
                    taskDb.updateProgress(data.path, data);
                    EventBus.getDefault().post(new TaskEvents.UploadResultEvent(-1, data));
                    break;
                }
            }
        }
    }

}
