/*
 * Reacts to each DownloadTask status change on behalf of a DownloadManager. It keeps the manager's
 * in-memory lists and its task and history databases in step, and posts EventBus DownloadEvents
 * for other components. Status 2 saves the task, and statuses 3 and 6 post an event and call
 * restartIfIdle. Status 4 moves the finished task out of the running map, the task list and the
 * task table into download history. Status 5 sorts an error into paused or failed before saving
 * it. Null tasks and other statuses are ignored.
 */
package com.lanmeto.anyshare.transport.logic;

import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.transport.bean.DownloadTaskData;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import org.greenrobot.eventbus.EventBus;

class DownloadTaskListener implements TaskCallback<DownloadTaskData> {
    final DownloadManager manager;

    DownloadTaskListener(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTaskUpdated(DownloadTaskData task) {
        if (task != null) {
            switch (task.status) {
                case 2:
                    manager.downloadTaskDB
                            .updateTaskStatus(task.taskId, task);
                    EventBus.getDefault().post(new TaskEvents.DownloadEvent(1000));
                    break;

                case 3:
                    EventBus.getDefault().post(new TaskEvents.DownloadEvent(1001));
                    manager.restartIfIdle();
                    break;

                case 4:
                    // The file is placed before the task leaves runningTasks and downloadTasks.
                    manager.ensureDownloadedToPlace(task.objectItem);
                    ANObjectItem historyItem;
                    if (manager.runningTasks.containsKey(task.taskId)) {
                        manager.runningTasks.remove(task.taskId);
                    }
                    if (manager.downloadTasks.contains(task)) {
                        manager.downloadTasks.remove(task);
                    }
                    // The row is removed by taskId, which addDownloadTask sets to the document id.
                    manager.downloadTaskDB.deleteTask(task.taskId);
                    historyItem = new ANObjectItem();

                    ANObjectItem item = task.objectItem;
                    // When a history row with a non-null docid already exists for this document,
                    // deleteHistoryItem runs before the new row is inserted.
                    if (manager.downloadedHistoryDB.getHistory(item.docid) != null
                            && manager.downloadedHistoryDB.getHistory(item.docid).docid != null) {
                        manager.deleteHistoryItem(item);
                    }
                    manager.downloadedHistoryDB.insertHistory(item);
                    // contains relies on ANObjectItem.equals. A new entry goes to the front of
                    // historyItems.
                    if (!manager.historyItems.contains(item)) {
                        manager.historyItems.add(0, item);
                    }

                    EventBus.getDefault().post(new TaskEvents.DownloadEvent(1002, task));
                    EventBus.getDefault().post(new TaskEvents.ObjectEvent(5, task.objectItem));

                    // Event 1003 is posted only when both the task list and the running map are
                    // empty. Otherwise restartIfIdle runs instead.
                    if (null != manager.downloadTasks && manager.downloadTasks.isEmpty() && null != manager.runningTasks && manager.runningTasks.isEmpty()) {
                        EventBus.getDefault().post(new TaskEvents.DownloadEvent(1003));
                    } else {
                        manager.restartIfIdle();
                    }
                    break;

                case 5:
                    // authentication errors are left to the login handling
                    if (task!=null&&(task.errorCode==401010
                            ||task.errorCode==401009
                            ||task.errorCode==401001
                            ||task.errorCode==401011
                            ||task.errorCode==401033
                            ||task.errorCode==401036
                            ||task.errorCode==404027
                            ||task.errorCode==401031
                            ||task.errorCode==401004)){
                        break;
                    }
                    // The task leaves runningTasks before its new status is decided, whether or
                    // not the network is usable.
                    if (manager.runningTasks.containsKey(task.taskId)) {
                        manager.runningTasks.remove(task.taskId);
                    }
                    // Pause is the default, and it is the status saved when the network is
                    // unusable.
                    task.status = DownloadTaskData.TASK_STATUS_PAUSE;
                    if (NetworkCheckUtils.isNetworkUsable(manager.context)) {
                        // These codes, and 0, end as failure. Any other code ends as pause. Both
                        // branches save the task and post event 1005 the same way.
                        if (403002 == task.errorCode
                                || 404006 == task.errorCode
                                || 403153 == task.errorCode
                                || 403065 == task.errorCode
                                || 403170 == task.errorCode
                                || 400001 == task.errorCode
                                || task.errorCode == 0
                                || 403070 == task.errorCode
                        ) {
                            task.status = DownloadTaskData.TASK_STATUS_FAILURE;
                            manager.downloadTaskDB.updateTaskStatus(
                                    task.taskId, task);
                            EventBus.getDefault().post(new TaskEvents.DownloadEvent(1005, task));
                        } else {
                            task.status = DownloadTaskData.TASK_STATUS_PAUSE;
                            manager.downloadTaskDB.updateTaskStatus(
                                    task.taskId, task);
                            EventBus.getDefault().post(new TaskEvents.DownloadEvent(1005, task));
                        }
                        // restartIfIdle runs only when the network is usable.
                        manager.restartIfIdle();
                    } else {
                        // When offline, the paused status is saved and event 1005 posted, but
                        // restartIfIdle is not called.
                        manager.downloadTaskDB.updateTaskStatus(
                                task.taskId, task);
                        EventBus.getDefault().post(new TaskEvents.DownloadEvent(1005, task));
                    }
                    break;

                case 6:
                    EventBus.getDefault().post(new TaskEvents.DownloadEvent(1006));
                    manager.restartIfIdle();
                    break;

                default:
                    break;
            }
        }
    }
}
