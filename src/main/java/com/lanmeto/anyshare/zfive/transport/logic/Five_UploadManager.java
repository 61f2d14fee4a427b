/*
 * Keeps the upload queue and its completed-upload history in memory and in two database helpers.
 * running maps task ids to live UploadTask workers, and every path that starts a worker first
 * checks that running is empty or empties it through stopAllTasks. A task's progress field is its
 * state. The code treats 1 as uploading and 9 as a resumed upload, and sets 4 when a task is
 * stopped and 0 while it waits. It sets 8 when isWifiUploadAllowed holds and 7 when the device is
 * offline. Each state change is written to taskDb and followed by an EventBus UploadTaskEvent.
 * Network callbacks and the base-class hooks pause work, while scheduleTasks and the promote
 * methods pick what comes next.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.transport.bean.UploadExtras;
import com.lanmeto.anyshare.zfive.transport.db.Five_UploadHistoryDBHelper;
import com.lanmeto.anyshare.zfive.transport.db.Five_UploadTaskDBHelper;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传管理类
 */
public class Five_UploadManager extends Five_TransportManagerBase {

    /**
     * Insertion-ordered and keyed by taskId. It holds the worker for each task started here, and
     * its emptiness is the test for whether the manager is busy.
     */
    LinkedHashMap<String, UploadTask> running;
    /**
     * In-memory copy of the task table. Methods mutate an element and then write it back with
     * set(index), and they rely on the task data's equals for contains, indexOf and remove.
     */
    ArrayList<Five_UploadTaskData> tasks;
    /**
     * Loaded in the constructor and loaded again by getHistory whenever it is empty.
     */
    ArrayList<Five_ANObjectItem> history;
    Five_UploadHistoryDBHelper historyDb;
    Five_UploadTaskDBHelper taskDb;
    /**
     * The default when no preference is stored is 1024 * 1024 * 4 = 4,194,304 bytes, and the value
     * is passed to every upload call.
     */
    int partMinSize;//分块上传最小分块大小

    /**
     * One callback object is shared by every worker. The pause paths call clearCallback on each
     * worker before dropping it from running.
     */
    private TaskCallback<Five_UploadTaskData> listener;

    public Five_UploadManager(Context context) {
        super(context);

        tasks = new ArrayList<>();
        history = new ArrayList<>();

        running = new LinkedHashMap<>();

        listener = new UploadTaskCallback(this);

        historyDb = new Five_UploadHistoryDBHelper(this.context);
        taskDb = new Five_UploadTaskDBHelper(this.context);
        // The empty lists created above are replaced by whatever the database helpers return.
        tasks = taskDb.listAll();
        history = historyDb.listAll();
        partMinSize = PreferenceUtil.getInt("part_min_size", 1024 * 1024 * 4, this.context);
        // An empty or null result from listAll is swapped for a fresh list so that later code can
        // add to it.
        if (ListUtil.isEmpty(tasks)) {
            tasks = new ArrayList<>();
        } else {
            // Event codes 999 and 5 are posted only when persisted tasks were found.
            EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(999));
            EventBus.getDefault().post(new TransportEvents.ProgressEvent(5));
        }
        // Runs scheduling straight away, so tasks restored from the database can resume without a
        // further call.
        scheduleTasks();
    }

    /**
     * Skips scheduling while any worker is registered in running.
     */
    final void scheduleIfIdle() {
        if (running.size() < 1) {
            scheduleTasks();
        }
    }

    public void scheduleTasks() {
        // First moves the first task left in state 1, if there is one, into state 8 or 7 when the
        // network checks call for it.
        promoteQueued();
        if (!tasks.isEmpty()) {
            // Workers are started here only when isWifiUploadAllowed returns false; otherwise this
            // method only promotes.
            if (!NetworkCheckUtils.isWifiUploadAllowed(context)) {
                // The passes run in the order 8, 7, 9, 1, 0, and each returns once a worker runs,
                // so earlier states win. For example, with tasks in states [0, 9, 7], the pass for
                // 8 finds nothing, the pass for 7 starts the third task, and every later pass
                // returns at once.
                startTasksInState(8);
                startTasksInState(7);
                startTasksInState(9);
                startTasksInState(1);
                startTasksInState(0);
            }
        }
    }

    private void startTasksInState(int state) {
        // A running worker blocks every pass, which keeps this path to a single upload.
        if (running.size() >= 1)
            return;

        for (int i = 0; i < tasks.size(); i++) {
            Five_UploadTaskData task = tasks.get(i);
            // Tasks are scanned in list order, and a task that already has a worker is skipped.
            if (!running.containsKey(task.taskId) && task.progress == state) {
                startTaskAt(i, task, task.progress);
                EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1000));
                // Stops after the first start, so at most one task is launched per pass.
                if (running.size() == 1)
                    return;
            }
        }
    }

    private void startTaskAt(int index, Five_UploadTaskData task, int progress) {
        // launchTask rewrites progress to 1 or 9 before the new state is written back into the
        // list and persisted.
        launchTask(task);
        tasks.set(index, task);
        taskDb.updateState(task.taskId, task);
    }

    /**
     * 添加上传任务
     */
    public void addTask(Five_UploadTaskData task) {
        // 文件不可读或不存在
        if (!new File(task.getFileInfo().filePath).canRead()) {
            // A missing or unreadable file is dropped silently, with no database row and no event.
            return;
        }
        //任务已存在
        for (Five_UploadTaskData t : tasks) {
            if (task.getFilePath().equals(t.getFilePath())) {
                // Duplicates are detected by file path, so the same file cannot be queued twice,
                // and a duplicate posts no event.
                return;
            }
        }
        // When isWifiUploadAllowed holds, nothing is launched. The new task takes state 8 only if
        // no other task already has it, and otherwise waits at 0.
        if (NetworkCheckUtils.isWifiUploadAllowed(context)) {
            boolean had = false;
            for (int i = 0; i < tasks.size(); i++) {
                Five_UploadTaskData task1 = tasks.get(i);
                if (task1.progress == 8) {
                    had = true;
                    break;
                }
            }
            if (!had) {
                task.progress = 8;
            } else {
                task.progress = 0;
            }

        } else {
            // In the other case the task is launched at once when idle, ending in state 1 or 9,
            // and otherwise waits at 0.
            if (running.size() < 1) {
                launchTask(task);
            } else {
                task.progress = 0;
            }
        }
        // The task is stored and persisted with whatever state the branches above left it in.
        tasks.add(task);
        taskDb.insert(task);
        EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1000));
    }

    public void stopTask(Five_UploadTaskData task) {
        // Only states 1, 7 and 8 can be stopped here, and a task in any other state is left
        // untouched.
        switch (task.progress) {
            case 1://上传中
                // Needs both a live worker and list membership, or nothing changes.
                if (running.containsKey(task.taskId) && tasks.contains(task)) {
                    int index = tasks.indexOf(task);
                    task.progress = 4;
                    tasks.set(index, task);
                    UploadTask uploadTask = running.get(task.taskId);
                    // The worker is taken out of running before it is cancelled.
                    running.remove(task.taskId);
                    uploadTask.cancel();
                    taskDb.updateState(task.taskId, task);
                    // promoteIdle may move the first waiting task into state 8 or 7, but it does
                    // not start a worker.
                    promoteIdle();
                    EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1000));
                }
                break;
            case 7:
            case 8:
                // For states 7 and 8 the stop is applied only when shouldBlockUpload is false, and
                // otherwise the call does nothing.
                if (!NetworkCheckUtils.shouldBlockUpload(context)) {
                    // Expects the task to be in the list, because indexOf returns -1 for an absent
                    // task and set(-1) throws.
                    int index = tasks.indexOf(task);
                    task.progress = 4;
                    tasks.set(index, task);
                    taskDb.updateState(task.taskId, task);
                    promoteIdle();
                    EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1000));
                }
                break;
        }
    }

    public void stopAll() {
        // Each worker is cancelled and dropped from running.
        for (String key : running.keySet()) {
            UploadTask task = running.get(key);
            task.cancel();
            running.remove(key);
        }
        // Every listed task is persisted with state 4 in a single call.
        taskDb.updateStates(tasks, 4);
        EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1000));
    }

    /**
     * shouldBlockUpload selects the path. When it is false, no worker starts: tasks in states 7
     * and 8 go back to 0, then this task becomes 7 if offline or 8 if wifi upload is allowed,
     * otherwise it keeps its state. When it is true, all workers are paused and this task is
     * launched. For example, with [A:8, B:0] and the device offline, startTask(B) leaves A at 0
     * and B at 7.
     */
    public void startTask(Five_UploadTaskData task) {
        if (!NetworkCheckUtils.shouldBlockUpload(context)) {
            // A task that is not in the list is ignored on both paths.
            if (tasks.contains(task)) {
                Five_UploadTaskData t;
                for (int i = 0; i < tasks.size(); i++) {
                    t = tasks.get(i);
                    // Clearing the other 7 and 8 tasks first keeps the passed task as the only one
                    // holding either state.
                    if (t.progress == 7 || t.progress == 8) {
                        t.progress = 0;
                        taskDb.updateState(t.taskId, t);
                        tasks.set(i, t);
                    }
                }
                int index = tasks.indexOf(task);

                if (NetworkCheckUtils.isOffline(context)) {
                    task.progress = 7;
                } else if (NetworkCheckUtils.isWifiUploadAllowed(context)) {
                    task.progress = 8;
                }
                tasks.set(index, task);

                taskDb.updateState(task.taskId, task);

                EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1000));
            }
        } else {
            // Pausing everything first keeps a single worker in running before this task is
            // launched.
            stopAllTasks();
            if (tasks.contains(task)) {
                int index = tasks.indexOf(task);
                launchTask(task);
                tasks.set(index, task);
                taskDb.updateState(task.taskId, task);
                EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1000));

            }
        }
    }

    public void startNext() {
        // Persists state 0 for the whole list before looking for a task to start.
        taskDb.updateStates(tasks, 0);
        for (Five_UploadTaskData task : tasks) {
            // startTask is called for the first in-memory task in state 0 only.
            if (task.progress == 0) {
                startTask(task);
                break;
            }
        }
        EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1000));
    }

    private void launchTask(Five_UploadTaskData task) {
        // A state of 9 is kept. Otherwise resumable extras with saved extraJson give 9, and
        // anything else gives 1.
        if (task.progress != 9) {
            if (task.getExtras() != null && task.getExtras().resumable && task.getExtras().extraJson != null) {
                task.progress = 9;
            } else {
                task.progress = 1;
            }
        }
        UploadTask uploadTask = new UploadTask(task, taskDb, context);
        // The worker is registered under taskId before either upload call, so running already
        // shows the manager as busy while the upload runs.
        running.put(task.taskId, uploadTask);
        uploadTask.setCallback(listener);

        File file = new File(task.getFileInfo().filePath);
        UploadExtras extras = task.getExtras();
        // Extras with a non-empty savePath take the parameterised upload with the extras' url,
        // names, save path and type. All other tasks go through uploadFile with their priority.
        if (extras != null && !TextUtils.isEmpty(extras.savePath)) {
            uploadTask.uploadFileWithParams(extras.url, file, extras.fileName, task.getFileInfo().fileName, extras.savePath, partMinSize, extras.type);
        } else {
            uploadTask.uploadFile(task, file, task.priority, partMinSize);
        }
    }

    /**
     * Pauses every worker first, then forces state 1 and priority 2 and calls updateOndup for the
     * task. It always uses the plain uploadFile path, even when the extras carry a savePath.
     */
    final void restartTask(Five_UploadTaskData task) {
        stopAllTasks();
        task.progress = 1;
        task.priority = 2;
        taskDb.updateOndup(task.taskId);
        UploadTask uploadTask = new UploadTask(task, taskDb, context);
        running.put(task.taskId, uploadTask);
        uploadTask.setCallback(listener);
        uploadTask.uploadFile(task, new File(task.getFileInfo().filePath), task.priority, partMinSize);
    }

    public void removeTask(Five_UploadTaskData task) { //移除上传任务
        if (task != null) {
            // A database failure is ignored, so the in-memory removal still happens.
            try {
                taskDb.deleteByTaskId(task.taskId);
            } catch (Exception e) {
            }
            if (tasks.contains(task)) {
                tasks.remove(task);
            }
        }

        if (task != null && running.containsKey(task.taskId)) {
            UploadTask uploadTask = running.get(task.taskId);
            running.remove(task.taskId);
            // The worker is paused rather than cancelled, unlike the uploading case in stopTask.
            uploadTask.pause();
        }
        // Promotion and the event run even when the task is null.
        promoteIdle();
        EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1000));
    }

    /**
     * The parameter hides the field: this.tasks is the queue and tasks is the set to remove.
     */
    public void removeTasks(ArrayList<Five_UploadTaskData> tasks) { //移除上传任务
        if (ListUtil.isEmpty(tasks))
            return;
        try {
            taskDb.deleteItems(tasks);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The in-memory list changes only when every given task is in it, and otherwise it is left
        // as it was.
        if (this.tasks.containsAll(tasks)) {
            this.tasks.removeAll(tasks);
        }
        String k;
        for (String key : running.keySet()) {
            // Workers are matched to the given tasks through the task object each one holds.
            Five_UploadTaskData task = running.get(key).getTask();
            if (tasks.contains(task)) {
                k = key;
                UploadTask uploadTask = running.get(key);
                running.remove(k);
                uploadTask.pause();
            }
        }
        promoteIdle();
        EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1000));
    }

    /**
     * Promotes at most one task and never starts a worker. If the first task in state 0 exists, it
     * becomes 8 when wifi upload is allowed and no task is already 8. It becomes 7 when there is
     * no network at all and no task is already 7. Otherwise it stays at 0. For example, with [A:4,
     * B:0, C:0], wifi upload allowed and no task in state 8, B becomes 8 and C stays 0.
     */
    private void promoteIdle() {
        if (ListUtil.isEmpty(tasks)) {
            return;
        }
        int index = -1;
        Five_UploadTaskData task = null;
        Five_UploadTaskData t;
        for (int i = 0; i < tasks.size(); i++) {
            t = tasks.get(i);
            if (t.progress == 0) {
                task = t;
                index = i;
                break;
            }
        }
        if (index == -1 || task == null)
            return;
        // Scanning for an existing 8, or an existing 7 below, keeps promotion to a single holder
        // of each state.
        if (NetworkCheckUtils.isWifiUploadAllowed(context)) {
            boolean had = false;
            for (int i = 0; i < tasks.size(); i++) {
                Five_UploadTaskData task1 = tasks.get(i);
                if (task1.progress == 8) {
                    had = true;
                    break;
                }
            }
            if (!had) {
                task.progress = 8;
                taskDb.updateState(task.taskId, task);
            }
        } else if (!Five_SystemUtil.isNetworkAvailable(context)) {
            boolean had = false;
            for (int i = 0; i < tasks.size(); i++) {
                Five_UploadTaskData task1 = tasks.get(i);
                if (task1.progress == 7) {
                    had = true;
                    break;
                }
            }
            if (!had) {
                task.progress = 7;
                taskDb.updateState(task.taskId, task);
            }
        }
        if (index == -1 || index >= tasks.size() || task == null)
            return;
        // The same object is written back at its index, so it stays in place.
        tasks.set(index, task);
    }

    /**
     * Same promotion as promoteIdle, but the candidate is the first task in state 1, such as a
     * task persisted as uploading and loaded when the manager was built.
     */
    private void promoteQueued() {
        if (ListUtil.isEmpty(tasks)) {
            return;
        }
        int index = -1;
        Five_UploadTaskData task = null;
        Five_UploadTaskData t;
        for (int i = 0; i < tasks.size(); i++) {
            t = tasks.get(i);
            if (t.progress == 1) {
                task = t;
                index = i;
                break;
            }
        }
        if (index == -1 || task == null)
            return;
        if (NetworkCheckUtils.isWifiUploadAllowed(context)) {
            boolean had = false;
            for (int i = 0; i < tasks.size(); i++) {
                Five_UploadTaskData task1 = tasks.get(i);
                if (task1.progress == 8) {
                    had = true;
                    break;
                }
            }
            if (!had) {
                task.progress = 8;
                taskDb.updateState(task.taskId, task);
            }
        } else if (!Five_SystemUtil.isNetworkAvailable(context)) {
            boolean had = false;
            for (int i = 0; i < tasks.size(); i++) {
                Five_UploadTaskData task1 = tasks.get(i);
                if (task1.progress == 7) {
                    had = true;
                    break;
                }
            }
            if (!had) {
                task.progress = 7;
                taskDb.updateState(task.taskId, task);
            }
        }
        if (index == -1 || index >= tasks.size() || task == null)
            return;
        tasks.set(index, task);
    }

    public ArrayList<Five_UploadTaskData> getTasks() {
        // Returns the live list, so callers see later changes and any edits they make reach the
        // queue.
        return tasks;
    }

    public ArrayList<Five_ANObjectItem> getHistory() {
        // An empty history is reloaded from the database on every call until it has entries.
        if (history.size() == 0)
            history = historyDb.listAll();
        return history;
    }

    public void updateHistory(Five_ANObjectItem fullDoc) {
        if (!ListUtil.isEmpty(history)) {
            for (int i = 0; i < history.size(); i++) {
                // Entries with an empty docid are skipped, and only the first match is renamed.
                if (!TextUtils.isEmpty(history.get(i).docid)) {
                    if (history.get(i).docid.equals(fullDoc.docid)) {
                        history.get(i).docname = fullDoc.docname;
                        history.get(i).display = fullDoc.display;
                        break;
                    }
                }
            }
        }
        // The database is updated whether or not a matching entry was found in memory.
        historyDb.updateNames(fullDoc.docid, fullDoc.display, fullDoc.docname);
        EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1000));
    }

    public void removeHistory(String docid) {
        if (!ListUtil.isEmpty(history)) {
            for (Five_ANObjectItem item : history) {
                if (!TextUtils.isEmpty(item.docid)) {
                    if (item.docid.equals(docid)) {
                        // The break straight after remove keeps the for-each iterator from
                        // advancing over the modified list.
                        history.remove(item);
                        break;
                    }
                }
            }
        }
        // The row is deleted and event 1007 is posted even when nothing matched in memory.
        historyDb.deleteByDocId(docid);
        EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1007));
    }

    public void removeHistoryItems(ArrayList<Five_ANObjectItem> items) {
        if (ListUtil.isEmpty(items))
            return;
        try {
            // A database failure is logged, and the in-memory removal still runs.
            historyDb.deleteItems(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Five_ANObjectItem fullDoc : items) {
            for (Five_ANObjectItem one : history) {
                if (!TextUtils.isEmpty(one.docid)) {
                    if (one.docid.equals(fullDoc.docid)) {
                        // Removes only the first entry matching each item, and the break keeps the
                        // iterator from advancing after the change.
                        history.remove(one);
                        break;
                    }
                }
            }
        }
        EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1007));
    }

    public void clearHistory() {
        // With an empty in-memory history, neither the database nor listeners are touched.
        if (!ListUtil.isEmpty(history)) {
            history.clear();
            historyDb.clearAll();
            EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1007));
        }
    }

    public void clearAll() {
        // Workers are paused and their states persisted as 0 before the task table is wiped.
        stopAllTasks();
        ListUtil.clear(running);
        ListUtil.clear(tasks);

        taskDb.clearAll();
        clearHistory();
        // clearHistory may already have posted 1007, so listeners can receive it twice.
        EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1007));
    }

    @Override
    public void release() {
        // After the base class has released its resources, the in-memory collections are cleared
        // and both database helpers are closed, so this belongs at the end of the manager's life.
        super.release();
        ListUtil.clear(running);
        ListUtil.clear(tasks);
        historyDb.close();
        taskDb.close();
    }

    @Override
    public void stopAllTasks() {
        // The local list hides the field of the same name.
        List<UploadTask> tasks = null;
        // Copies the workers while holding the lock on running, then pauses them outside it. The
        // loop walks the copy, so removing from running inside it does not disturb the iteration.
        synchronized (running) {
            if (!running.isEmpty()) {
                tasks = new ArrayList<>(running.values());
            }
        }
        if (tasks != null) {
            for (UploadTask uploadTask : tasks) {
                uploadTask.pause();
                uploadTask.clearCallback();
                Five_UploadTaskData task = uploadTask.getTask();
                task.progress = 0;
                try {
                    // Persistence failures are ignored, so the remaining workers are still paused
                    // and removed.
                    taskDb.updateState(task.taskId, task);
                } catch (Exception e) {
                }
                if (running.containsKey(task.taskId)) {
                    running.remove(task.taskId);
                }
            }
        }
    }

    @Override
    public void pauseOnDisconnect() {
        List<UploadTask> tasks = null;
        synchronized (running) {
            if (!running.isEmpty()) {
                tasks = new ArrayList<>(running.values());
            }
        }
        if (tasks != null) {
            for (UploadTask uploadTask : tasks) {
                uploadTask.pause();
                uploadTask.clearCallback();
                Five_UploadTaskData task = uploadTask.getTask();
                if (NetworkCheckUtils.isWifiUploadAllowed(context)) {
                    task.progress = 8;
                } else {
                    task.progress = 7;
                }
                taskDb.updateState(task.taskId, task);
                EventBus.getDefault()
                        .post(new TransportEvents.UploadTaskEvent(-2,
                                task));
                if (running.containsKey(task.taskId)) {
                    running.remove(task.taskId);
                }
            }
        }
    }

    @Override
    public void resumeTasks() {
        scheduleTasks();
    }

    @Override
    public void pauseAllTasks() {
        List<UploadTask> tasks = null;
        synchronized (running) {
            if (!running.isEmpty()) {
                tasks = new ArrayList<>(running.values());
            }
        }
        if (tasks != null) {
            for (UploadTask uploadTask : tasks) {
                uploadTask.pause();
                uploadTask.clearCallback();
                Five_UploadTaskData task = uploadTask.getTask();
                task.progress = 8;
                taskDb.updateState(task.taskId, task);
                EventBus.getDefault()
                        .post(new TransportEvents.UploadTaskEvent(-2,
                                task));
                if (running.containsKey(task.taskId)) {
                    running.remove(task.taskId);
                }
            }
        }
    }

    @Override
    public void onWifiConnected() {
        if (NetworkCheckUtils.isWifiUploadAllowed(context)) {
            synchronized (running) {
                // A running worker leaves every state unchanged.
                if (!running.isEmpty()){//有运行中的任务时不做任何改变
                    return;
                }
            }
            // The queue is reloaded from the database when memory is empty before the scan.
            if (ListUtil.isEmpty(tasks)) {
                tasks = taskDb.listAll();
            }
            if (ListUtil.isEmpty(tasks))
                return;
            for (Five_UploadTaskData task : tasks) {
                // Only the first task in state 7 moves to 8, and no worker is started.
                if (task.progress == 7) {
                    task.progress = 8;
                    taskDb.updateState(task.taskId, task);
                    EventBus.getDefault()
                            .post(new TransportEvents.UploadTaskEvent(-2,
                                    task));
                    break;
                }
            }
        }
    }

    @Override
    public void onMobileConnected() {
        // Acts only when isOffline holds. Running workers are paused with state 8 or 7 and the
        // method returns. Otherwise the first task in state 8 moves to 7 and event -1 is posted.
        if (NetworkCheckUtils.isOffline(context)) {
            // Unlike the other pause paths, the lock on running is held for the whole pausing
            // loop.
            synchronized (running){
                if (!running.isEmpty()){//暂停运行中的任务并更新状态
                    List<UploadTask> tasks = null;
                    tasks = new ArrayList<>(running.values());
                    if (tasks != null) {
                        for (UploadTask uploadTask : tasks) {
                            uploadTask.pause();
                            uploadTask.clearCallback();
                            Five_UploadTaskData task = uploadTask.getTask();
                            if (NetworkCheckUtils.isWifiUploadAllowed(context)) {
                                task.progress = 8;
                            } else {
                                task.progress = 7;
                            }
                            taskDb.updateState(task.taskId, task);
                            EventBus.getDefault()
                                    .post(new TransportEvents.UploadTaskEvent(-2,
                                            task));
                            if (running.containsKey(task.taskId)) {
                                running.remove(task.taskId);
                            }
                        }
                    }
                    return;
                }
            }
            // The queue is reloaded from the database when it is empty in memory, as in
            // onWifiConnected.
            if (ListUtil.isEmpty(tasks)){
                tasks = taskDb.listAll();
            }
            if (ListUtil.isEmpty(tasks)){
                return;
            }
            for (Five_UploadTaskData task : tasks){
                if (task.progress == 8){
                    task.progress = 7;
                    taskDb.updateState(task.taskId, task);
                    EventBus.getDefault()
                            .post(new TransportEvents.UploadTaskEvent(-1,
                                    task));
                    break;
                }
            }
        }
    }

}
