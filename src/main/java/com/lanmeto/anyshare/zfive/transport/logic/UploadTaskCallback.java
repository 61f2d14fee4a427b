/*
 * Applies each upload state change to the manager's running map, task list, history list and two
 * databases, and posts EventBus events for subscribers. Codes 1 and 9 save the state. Codes 2 and
 * 4 let the manager schedule more work. Code 3 moves a finished upload into upload history. Code 5
 * sorts a failure into a restart, state 4 or state 5. Code 6 stores the title and upload details.
 * The manager's fields are changed directly, so any change to its collections must keep these
 * steps in order.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

import android.text.TextUtils;

import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.io.FileNotFoundException;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 上传任务更新回调类
 */
class UploadTaskCallback implements TaskCallback<Five_UploadTaskData> {
    final Five_UploadManager manager;

    UploadTaskCallback(Five_UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onChanged(Five_UploadTaskData model) {
        if (model == null)
            return;
        // Dispatches on model.progress, the state code (status holds the percentage); values without a case are ignored.
        switch (model.progress) {
            case 1:
            case 9:
                manager.taskDb.updateState(model.taskId, model);
                EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1000));
                break;
            case 2:
                manager.scheduleIfIdle();
                break;
            case 3:

                // The finished task leaves the running map and the queue first, so the check at
                // the end sees only the work still waiting.
                if (manager.running.containsKey(model.taskId)) {
                    manager.running.remove(model.taskId);
                }

                if (manager.tasks.contains(model)) {
                    manager.tasks.remove(model);
                }

                //加入到记录里
                Five_ANObjectItem historyItem = new Five_ANObjectItem();
                if (!manager.history.contains(model.objectItem)) {
                    //列表为空时从数据库重新加载
                    if (manager.history.size() == 0) {
                        manager.history = manager.historyDb.listAll();
                    }
                    // Walks backwards so that removing an entry does not shift indexes still to be
                    // checked. Every entry with the same docid is removed, leaving one after the
                    // insert.
                    for (int i = manager.history.size() - 1; i >= 0; i--) {
                        if (manager.history.get(i).docid.equals(model.objectItem.docid)) {
                            manager.history.remove(i);//存在相同id的数据在列表中，先删除
                        }
                    }
                    // The local file path is written to the task's item before cloning, so the
                    // history copy carries it.
                    model.objectItem.originalPath = model.getFileInfo().filePath;
                    historyItem = model.objectItem.clone();
                    manager.history.add(0, historyItem);
                }
                // Any exception from these database steps is swallowed, so the events below are
                // posted even if history was not saved.
                try {
                    manager.taskDb.deleteByTaskId(model.taskId);
                    manager.historyDb.deleteByDocId(historyItem.docid);
                    historyItem.mParentDocId = model.getParentItem().docid;
                    manager.historyDb.insert(historyItem, model.getFileInfo().filePath);

                }catch (Exception e){

                }

                EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1004, model, historyItem));
                EventBus.getDefault().post(new TransportEvents.ItemsEvent(4, model.objectItem));

                // Scheduling is requested only while tasks remain queued.
                if (!ListUtil.isEmpty(manager.tasks)) {
                    manager.scheduleIfIdle();
                }

                break;
            case 4:
                EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1000));
                manager.scheduleIfIdle();
                break;
            case 5:

                if (model != null && (model.errorCode == 401010 ||
                        model.errorCode == 401009 ||
                        model.errorCode == 401001
                        || model.errorCode == 401011
                        || model.errorCode == 401033 || model.errorCode == 401036
                        || model.errorCode == 404027
                        || model.errorCode == 401031)
                        ) {
                    return;
                }

                // 403039 hands the task to restartTask and skips all the cleanup below, so the
                // task stays in the running map.
                if (model.errorCode == 403039) {
                    manager.restartTask(model);
                   return;
                }
                if (manager.running.containsKey(model.taskId)) {
                    manager.running.remove(model.taskId);
                }
                // Failures start as 4; they can become 5 only when shouldBlockUpload is true.
                model.progress = 4;
                if (NetworkCheckUtils.shouldBlockUpload(manager.context)) {
                    // A FileNotFoundException, an IllegalArgumentException or a listed server code
                    // becomes 5. An unlisted code such as 1000, which UploadTaskListener sets when
                    // no error info arrived, stays 4.
                    if ((null != model.error) && (model.error instanceof FileNotFoundException || model.error instanceof IllegalArgumentException)) {
                        model.progress = 5;
                    } else if (model.errorCode == 403001 ||
                            model.errorCode == 403002 ||
                            model.errorCode == 404006 ||
                            model.errorCode == 403171 ||
                            model.errorCode == 403172 ||
                            model.errorCode == 403059 ||
                            model.errorCode == 403181 ||
                            model.errorCode == 403070 ||
                            model.errorCode == 403179 ||
                            model.errorCode == 403180) {
                        model.progress = 5;
                    } else {
                        model.progress = 4;
                    }
                    manager.scheduleIfIdle();
                    EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1005, model));
                }
                // The state is saved in both branches. When shouldBlockUpload is false, no event
                // is posted and nothing is scheduled.
                manager.taskDb.updateState(model.taskId, model);
                break;
            case 6:
                // An empty mimeType leaves the title and its event alone. Otherwise mimeType is
                // stored as the title text.
                if (!TextUtils.isEmpty(model.mimeType)) {
                    manager.taskDb.updateTitle(model.taskId, model.mimeType);
                    EventBus.getDefault().post(new TransportEvents.UploadTaskEvent(1006, model, model.mimeType));
                }

                // getExtras is dereferenced without a check, so code 6 requires extras to be set.
                manager.taskDb.updateUploadInfo(model.taskId, model.getExtras().savePath, model.getExtras().url, model.getExtras().fileName, model.getExtras().type);


                break;
        }
    }
}
