/*
 * Reacts to each download task state change by updating the manager's shared lists and databases
 * and posting EventBus events for subscribers. Status 2 saves progress. Statuses 3 and 6 post an
 * event and call resumeIfIdle. Status 4 moves the finished task into downloaded history. Status 5
 * sorts a failure into a paused or failed state. The manager's activeTasks map, downloadTasks
 * list, historyItems list, taskDB and downloadedHistoryDB are read and written directly here, so
 * the order of removal and insertion is what keeps them in step.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.transport.bean.Five_DownloadTaskData;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 下载任务更新回调类
 */
class DownloadTaskCallback implements TaskCallback<Five_DownloadTaskData> {
    final Five_DownloadManager manager;

    DownloadTaskCallback(Five_DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onChanged(Five_DownloadTaskData model) {
        if (model == null)
            return;
        // Statuses without a case, including 0 and 1, are ignored.
        switch (model.status) {
            case 2://下载中
                // Each progress report writes the task row, so the stored progress follows the
                // last report.
                manager.taskDB.updateTask(model.taskId, model);
                EventBus.getDefault().post(new TransportEvents.DownloadEvent(1000));
                break;
            case 3://下载暂停
                EventBus.getDefault().post(new TransportEvents.DownloadEvent(1001));
                manager.resumeIfIdle();
                break;
            case 4://下载成功
                // The finished task is removed from both the active map and the queue before the
                // emptiness check further down.
                if (manager.activeTasks.containsKey(model.taskId)) {
                    manager.activeTasks.remove(model.taskId);
                }

                if (manager.downloadTasks.contains(model)) {
                    manager.downloadTasks.remove(model);
                }
                manager.taskDB.delete(model.taskId);

                Five_ANObjectItem anObjectItem = new Five_ANObjectItem();
                anObjectItem = model.objectItem;
                // The result of findByDocId is dereferenced directly, so it must return an object
                // even when nothing matches. A non-null docid there means the same file was
                // downloaded before; that entry is removed first, so history holds one entry per
                // docid.
                if (manager.downloadedHistoryDB.findByDocId(anObjectItem.docid).docid != null) { // 已存在
                    manager.removeHistoryItem(anObjectItem);
                }
                manager.downloadedHistoryDB.insert(anObjectItem); // 任务添加到已下载历史
                // New entries go to position 0, so the list runs newest first. contains relies on
                // the item's equals.
                if (!manager.historyItems.contains(anObjectItem)) {
                    manager.historyItems.add(0, anObjectItem);
                }
                EventBus.getDefault().post(new TransportEvents.DownloadEvent(1002, model));
                EventBus.getDefault().post(new TransportEvents.ItemsEvent(5, model.objectItem));
                // Event 1003 is posted only when both the queue and the active map are empty.
                // Otherwise the manager is asked to start the next task.
                if (manager.downloadTasks != null && manager.downloadTasks.isEmpty() && manager.activeTasks != null && manager.activeTasks.isEmpty()) {
                    EventBus.getDefault().post(new TransportEvents.DownloadEvent(1003));
                } else {
                    manager.resumeIfIdle();
                }

                break;
            case 5://下载失败
                // These are the codes from DownloadTask.isAuthError plus 401036 and 404027. They
                // end here with no state change, database write or event.
                if (model != null && (model.errorCode == 401010 ||
                        model.errorCode == 401009 ||
                        model.errorCode == 401001 || model.errorCode == 401011
                        || model.errorCode == 401033 || model.errorCode == 401036
                        || model.errorCode == 404027
                        || model.errorCode == 401031)
                        ) {
                    return;
                } else {
                    if (manager.activeTasks.containsKey(model.taskId)) {
                        manager.activeTasks.remove(model.taskId);
                    }
                    // The status is reset to pause first, so a failure counts as paused unless the
                    // check below says otherwise.
                    model.status = Five_DownloadTaskData.TASK_STATUS_PAUSE;
                    if (NetworkCheckUtils.shouldBlockUpload(manager.context)) {
                        // When shouldBlockUpload is true, a nonzero code outside this list stays
                        // paused, while the listed codes and 0 become failures. For example,
                        // errorCode 400001, which the listener sets for json_error, ends as a
                        // failure.
                        if (403002 != model.errorCode
                                && 404006 != model.errorCode
                                && 403153 != model.errorCode
                                && 403065 != model.errorCode
                                && 403170 != model.errorCode
                                && 400001 != model.errorCode
                                && model.errorCode != 0
                                && 403070 != model.errorCode) {
                            model.status = Five_DownloadTaskData.TASK_STATUS_PAUSE;
                            manager.taskDB.updateTask(model.taskId, model);
                            EventBus.getDefault().post(new TransportEvents.DownloadEvent(1005, model));
                        } else {
                            model.status = Five_DownloadTaskData.TASK_STATUS_FAILURE;
                            manager.taskDB.updateTask(model.taskId, model);
                            EventBus.getDefault().post(new TransportEvents.DownloadEvent(1005, model));
                        }
                        manager.resumeIfIdle();
                    } else {
                        // When shouldBlockUpload is false, the paused state is saved and reported,
                        // but resumeIfIdle is not called.
                        manager.taskDB.updateTask(model.taskId, model);
                        EventBus.getDefault().post(new TransportEvents.DownloadEvent(1005, model));
                        break;
                    }
                }
                break;
            case 6://下载取消
                EventBus.getDefault().post(new TransportEvents.DownloadEvent(1006));
                manager.resumeIfIdle();
                break;
        }
    }
}
