/*
 * Reacts to each UploadTask progress change on behalf of an UploadManager. It updates the task
 * table, the history table and the in-memory lists, and posts EventBus UploadResultEvents.
 * Progress 1 and 9 save the task, 2 and 4 let the manager restart, and 3 moves the finished upload
 * into history. Progress 5 sorts an error into a forced restart, pause or failure, and 6 stores
 * title and upload info. Tasks are keyed by path in runningTasks and the task table.
 */
package com.lanmeto.anyshare.transport.logic;

import android.text.TextUtils;

import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.io.FileNotFoundException;

import org.greenrobot.eventbus.EventBus;

class UploadTaskListener implements TaskCallback<UploadTaskData> {

    final UploadManager manager;

    UploadTaskListener(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTaskUpdated(UploadTaskData task) {
        if (task != null) {
            switch (task.progress) {
                case 1:
                case 9:
                    // Both 1 and 9 are saved by path and announced with event 1000.
                    manager.taskDb.updateProgress(task.path, task);
                    EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1000));
                    break;
                case 2:
                    manager.restartIfIdle();
                    break;
                case 3:
                    if (manager.runningTasks.containsKey(task.path)) {
                        manager.runningTasks.remove(task.path);
                    }
                    if (manager.tasks.contains(task)) {
                        manager.tasks.remove(task);
                    }

                    // If targetItem is already in historyItems, this stays a fresh item, and the
                    // database steps below use it rather than the target.
                    ANObjectItem historyItem = new ANObjectItem();
                    if (!manager.historyItems.contains(task.targetItem)) {
                        // An empty list is refilled from the history table before duplicates are
                        // removed.
                        if (manager.historyItems.size() == 0) {
                            manager.historyItems = manager.historyDb.getAll();
                        }
                        // Walks backward so that removing an entry does not skip the next one.
                        // Every entry with the same docid is dropped.
                        for (int i = manager.historyItems.size() - 1; i >= 0; i--) {
                            if (manager.historyItems.get(i).docid.equals(task.targetItem.docid)) {
                                manager.historyItems.remove(i);
                            }
                        }
                        task.targetItem.originalPath = task.getFileInfo().filePath;
                        // originalPath is set on targetItem first, so the clone that goes into the
                        // list and the database carries it.
                        historyItem = task.targetItem.clone();

                        manager.historyItems.add(0, historyItem);
                    }
                    // Any exception from these database calls is swallowed, so the events below
                    // are posted regardless.
                    try {
                        manager.taskDb.deleteTask(task.path);
                        // The old history row for this docid is deleted before the new one is
                        // added with the task's object item docid as parent.
                        manager.historyDb.deleteByDocId(historyItem.docid);
                        historyItem.mParentDocId = task.getObjectItem().docid;
                        manager.historyDb.addHistory(historyItem, task.getFileInfo().filePath);
                    }catch (Exception e){

                    }

                    EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1004, task, historyItem));
                    EventBus.getDefault().post(new TaskEvents.ObjectEvent(4, task.targetItem));

                    // restartIfIdle runs only while manager.tasks still holds tasks.
                    if (!CollectionUtil.isEmpty(manager.tasks)) {
                        manager.restartIfIdle();
                    }
                    break;
                case 4:
                    EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1000));
                    manager.restartIfIdle();
                    break;
                case 5:
                    // authentication errors are left to the login handling
                    if (task != null && (task.errorCode == 401010
                            || task.errorCode == 401009
                            || task.errorCode == 401001
                            || task.errorCode == 401011
                            || task.errorCode == 401033
                            || task.errorCode == 401036
                            || task.errorCode == 404027
                            || task.errorCode == 401031
                            || task.errorCode == 401004)) {
                        break;
                    }

                    // 403039 hands the task to forceStartTask and skips everything below, so it
                    // stays in runningTasks and its progress is not saved.
                    if (task.errorCode == 403039) {
                        manager.forceStartTask(task);
                        break;
                    }
                    if (manager.runningTasks.containsKey(task.path)) {
                        manager.runningTasks.remove(task.path);
                    }
                    // 4 is the default, and it is the value saved when the network is unusable.
                    task.progress = 4;
                    if (NetworkCheckUtils.isNetworkUsable(manager.context)) {
                        // A FileNotFoundException, an IllegalArgumentException or one of the
                        // listed codes makes the progress 5. Everything else stays 4.
                        if (task.exception != null && (task.exception instanceof FileNotFoundException || task.exception instanceof IllegalArgumentException)) {
                            task.progress = 5;
                        } else if (task.errorCode == 403001 || task.errorCode == 403002
                                || task.errorCode == 404006|| task.errorCode == 403171
                                || task.errorCode == 403172|| task.errorCode == 403059
                                ||task.errorCode == 403181||task.errorCode == 403070
                                ||task.errorCode == 403179 ||task.errorCode == 403180) {
                            task.progress = 5;
                        } else {
                            task.progress = 4;
                        }
                        // restartIfIdle and event 1005 happen only while the network is usable.
                        // The progress is saved in both cases.
                        manager.restartIfIdle();
                        EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1005, task));
                    }
                    manager.taskDb.updateProgress(task.path, task);
                    break;

                case 6:
                    // The title is saved and event 1006 posted only when parentPath is non-empty.
                    // Upload info is saved either way, which requires getExtra() to be non-null.
                    if (!TextUtils.isEmpty(task.parentPath)) {
                        manager.taskDb.updateTitle(task.path, task.parentPath);
                        EventBus.getDefault().post(new TaskEvents.UploadResultEvent(1006, task, task.parentPath));
                    }
                    manager.taskDb.updateUploadInfo(task.path, task.getExtra().nodeId, task.getExtra().url, task.getExtra().token, task.getExtra().code);
                    break;
                default:
                    break;
            }
        }
    }
}
