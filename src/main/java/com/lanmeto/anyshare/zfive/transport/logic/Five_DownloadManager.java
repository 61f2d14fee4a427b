/*
 * Keeps the in-memory download task list, the downloaded-history list and the map of running
 * DownloadTask objects in step with their database tables, and starts, pauses, removes and
 * reschedules downloads. New work enters through enqueueTask or openOrStartTask. These create a
 * DownloadTask, register it in activeTasks under its taskId and attach the shared taskListener.
 * schedulePendingTask and startPendingTasks then pick the next task by its status value, and many
 * mutating methods persist the changed task to taskDB and post a DownloadEvent on the default
 * EventBus. The network hooks inherited from the base class cancel active tasks, move them into
 * waiting states and drop them from activeTasks.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anyshare.zfive.global.TransportEvents.DownloadEvent;
import com.lanmeto.anyshare.zfive.global.TransportEvents.ItemsEvent;
import com.lanmeto.anyshare.zfive.global.TransportEvents.ProgressEvent;
import com.lanmeto.anyshare.zfive.preview.db.Five_FilePreviewHistoryDBHelper;
import com.lanmeto.anyshare.zfive.recently.db.Five_CommonHistoryDBHelper;
import com.lanmeto.anyshare.zfive.transport.bean.Five_DownloadTaskData;
import com.lanmeto.anyshare.zfive.transport.db.Five_DownloadTaskDBHelper;
import com.lanmeto.anyshare.zfive.transport.db.Five_DownloadedHistoryDBHelper;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 对象下载管理类
 */
public class Five_DownloadManager extends Five_TransportManagerBase {

    /**
     * 存储任务的列表
     */
    ArrayList<Five_DownloadTaskData> downloadTasks=new ArrayList<>();

    /**
     * 存储已下载的文件列表
     */
    ArrayList<Five_ANObjectItem> historyItems=new ArrayList<>();

    /**
     * 当前执行的下载任务
     */
    LinkedHashMap<String,DownloadTask> activeTasks=new LinkedHashMap<>();

    /**
     * 任务状态监听器
     */
    private TaskCallback<Five_DownloadTaskData> taskListener=new DownloadTaskCallback(this);

    /**
     * 已下载记录数据库
     */
    Five_DownloadedHistoryDBHelper downloadedHistoryDB;

    /**
     * 预览记录数据库
     */
    private Five_FilePreviewHistoryDBHelper previewHistoryDB;

    /**
     * 通用历史记录数据库
     */
    private Five_CommonHistoryDBHelper commonHistoryDB;

    /**
     * 下载任务数据库
     */
    Five_DownloadTaskDBHelper taskDB;

    /**
     * 缓存工具
     */
    private Five_CacheUtil cacheUtil;

    /**
     * 构造器
     * @param context 上下文
     */
    public Five_DownloadManager(Context context){
        // The base constructor stores the context and registers the network receivers, so the
        // helpers below read the inherited context field. The field initializers for the lists,
        // the map and taskListener run after super returns and before this line.
        super(context);
        downloadedHistoryDB=new Five_DownloadedHistoryDBHelper(Five_DownloadManager.this.context);
        previewHistoryDB=new Five_FilePreviewHistoryDBHelper(Five_DownloadManager.this.context);
        commonHistoryDB=new Five_CommonHistoryDBHelper(Five_DownloadManager.this.context);
        taskDB=new Five_DownloadTaskDBHelper(Five_DownloadManager.this.context);
        cacheUtil=new Five_CacheUtil(Five_DownloadManager.this.context);
        // Persisted tasks and history are loaded once here; later reads use the in-memory lists
        // unless a method explicitly reloads them.
        downloadTasks=taskDB.getAllTasks();
        historyItems=downloadedHistoryDB.listAll();
        // An empty load is replaced by a fresh list. Otherwise two events are posted, so listeners
        // learn that restored tasks exist.
        if (ListUtil.isEmpty(downloadTasks)){
            downloadTasks=new ArrayList<Five_DownloadTaskData>();
        }else{
            EventBus.getDefault().post(new DownloadEvent(999));
            EventBus.getDefault().post(new ProgressEvent(5));
        }
        // Runs at the end so that tasks restored from the database can be scheduled or resumed as
        // soon as the manager exists.
        startPendingTasks();
    }

    /**
     * 获取当前的任务数据集
     * @return 任务数据集
     */
    public ArrayList<Five_DownloadTaskData> getTasks(){
        // Returns the live list rather than a copy, so a caller that changes it changes the
        // manager's own queue.
        return downloadTasks;
    }

    /**
     * 获取当前的已下载数据集
     * @return 已下载项数据集
     */
    public ArrayList<Five_ANObjectItem> getHistoryItems(){
        // The cache is refilled from the database only when it is empty, so a history that really
        // is empty is queried again on every call.
        if (historyItems.size()==0){
            historyItems=downloadedHistoryDB.listAll();
        }
        return historyItems;
    }

    /**
     * 把此任务添加到任务队列
     * @param task 任务数据
     * @param isOpenFile 是否直接下载
     */
    public void enqueueTask(Five_DownloadTaskData task,boolean isOpenFile){
        // The task starts at once only when isOpenFile is true or isWifiUploadAllowed returns
        // false. In every other case it only gets a waiting status and is persisted below.
        if (isOpenFile||(!NetworkCheckUtils.isWifiUploadAllowed(context))){
            // Only one download may run at a time. If any task is active, this one is queued as
            // WAITTING instead.
            if (activeTasks.size()<1){
                DownloadTask downloadTask=new DownloadTask(task,context);
                activeTasks.put(task.taskId,downloadTask);
                String downloadPath=cacheUtil.getHistoryPath(task.objectItem);
                task.status=Five_DownloadTaskData.TASK_STATUS_DOWNLOADING;
                downloadTask.setCallback(taskListener);
                String ver=downloadTask.getTask().objectItem.otag;
                String waterMarkType=downloadTask.getTask().objectItem.waterMarkType;
                downloadTask.download(task.taskId,ver,downloadPath,waterMarkType);
            }else {
                task.status=Five_DownloadTaskData.TASK_STATUS_WAITTING;
            }
        }else {
            // At most one task is put into WAITING_WIFI here. If another task already holds that
            // status, the new one becomes plain WAITTING.
            boolean isPendingWifi=false;
            for (Five_DownloadTaskData data:downloadTasks) {
                if (data.status==Five_DownloadTaskData.TASK_STATUS_WAITING_WIFI){
                    isPendingWifi=true;
                    break;
                }
            }
            if (!isPendingWifi){
                task.status=Five_DownloadTaskData.TASK_STATUS_WAITING_WIFI;
            }else {
                task.status=Five_DownloadTaskData.TASK_STATUS_WAITTING;
            }
        }

        // If the list already has an entry with this taskId that the database reports as failed,
        // that entry is dropped from the table and the list before the new one is inserted. An
        // entry that has not failed is left in place.
        for (int i=0;i<downloadTasks.size();i++){
            if (downloadTasks.get(i).taskId.equals(task.taskId)){
                if (taskDB.isFailed(task.taskId)){
                    taskDB.delete(task.taskId);
                    downloadTasks.remove(i);
                    break;
                }
            }
        }
        // The new task is persisted and appended to the end, so it is picked after every task
        // already in the list.
        taskDB.insert(task);
        downloadTasks.add(task);
        //发送广播发现新任务添加
        EventBus.getDefault().post(new DownloadEvent(1000));
        // openOrStartTask with isOpenFile true first stops every active download and then starts
        // this task again. An opened file therefore takes precedence even over a download started
        // just above.
        if (isOpenFile){
            openOrStartTask(task,isOpenFile);
        }
    }

    /**
     * 检查文件是否已存在于下载列表，如果存在判断地址是否有效
     * @param item 对象数据
     * @return 对象是否存在
     */
    public boolean isItemCached(Five_ANObjectItem item){
        // isCached starts true and turns false in two cases: there is no history record with a
        // docid, or neither the plain-named nor the watermark-named file exists on disk. In the
        // second case the stale history record is also removed as a side effect.
        boolean isCached=true;
        Five_ANObjectItem historyItem=downloadedHistoryDB.findByDocIdAndRev(item.docid,item.otag,item.docname);
        if (historyItem!=null&&!TextUtils.isEmpty(historyItem.docid)){
            if (!cacheUtil.hasHistoryFile(historyItem)){
                // A clone is renamed so the watermark file name can be checked without changing
                // the stored history record.
                Five_ANObjectItem watermarkHistoryItem=historyItem.clone();
                watermarkHistoryItem.docname=watermarkHistoryItem.getWaterMarkName();
                watermarkHistoryItem.display=watermarkHistoryItem.docname;
                if (!cacheUtil.hasHistoryFile(watermarkHistoryItem)){
                    removeHistoryItem(historyItem);
                    isCached=false;
                }

            }
        }else{
            isCached=false;
        }
        return isCached;
    }

    /**
     * Does the same lookup as isItemCached but never checks the file on disk. A record with an
     * empty docid counts as not found and yields null.
     */
    public Five_ANObjectItem findHistoryItem(Five_ANObjectItem item){
        Five_ANObjectItem historyItem=downloadedHistoryDB.findByDocIdAndRev(item.docid,item.otag,item.docname);
        if (historyItem==null||TextUtils.isEmpty(historyItem.docid)){
            historyItem=null;
        }
        return historyItem;
    }

    /**
     * 根据文件id查找对应的task id
     * @param docid 文件id
     * @return task id数据集
     */
    public ArrayList<String> getTaskIdsFor(String docid){
        // Maps each task that getTasksByParent returns to its taskId. The result is an empty list,
        // never null, when nothing matches.
        ArrayList<Five_DownloadTaskData> datas=taskDB.getTasksByParent(docid);
        ArrayList<String> ids=new ArrayList<>();
        if (!ListUtil.isEmpty(datas)){
            for (Five_DownloadTaskData data:datas) {
                ids.add(data.taskId);
            }
        }
        return ids;
    }

    /**
     * 通过对象项查找预览数据
     * @param item 对象项数据
     * @return 预览数据项
     */
    public Five_ANObjectItem findPreviewItem(Five_ANObjectItem item){
        // A preview record is returned only if it has a docid and cacheUtil still finds its
        // preview file. Otherwise the result is null.
        Five_ANObjectItem previewObjectItem=previewHistoryDB.queryItem(item.docid,item.otag,item.docname);
        if (previewObjectItem==null||TextUtils.isEmpty(previewObjectItem.docid)){
			previewObjectItem=null;
        }else if (!cacheUtil.hasPreviewFile(previewObjectItem)){
			previewObjectItem=null;
        }
        return previewObjectItem;
    }


    /**
     * True only when taskDB holds a task for this id whose status is anything other than
     * TASK_STATUS_FAILURE. Both a missing task and a failed one give false.
     */
    public boolean hasUnfinishedTask(String docid){
        Five_DownloadTaskData downloadTaskData=taskDB.getTask(docid);
        if (downloadTaskData!=null&&downloadTaskData.status==Five_DownloadTaskData.TASK_STATUS_FAILURE){
            return false;
        }else if (downloadTaskData!=null){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 启动等待任务（根据网络类型：wifi或移动网络）
     */
    public void startPendingTasks() {
        // schedulePendingTask may first move the earliest WAITTING task into a network-wait
        // status. Then, if the list is non-empty and shouldBlockUpload is true, statuses 8, 7, 2
        // and 1 are tried in that order. Once one call starts a task, the later calls do nothing
        // because activeTasks is no longer empty.
        schedulePendingTask();
        if ((!downloadTasks.isEmpty())&&NetworkCheckUtils.shouldBlockUpload(context)) {
            startTasksWithStatus(8);
            startTasksWithStatus(7);
            startTasksWithStatus(2);
            startTasksWithStatus(1);
        }
    }

    /**
     * 开始任务队列中指定状态的任务
     * @param status 任务状态
     */
    private void startTasksWithStatus(int status) {
        // Acts only when nothing is running. It walks the list in order, skips ids already active,
        // and starts the first task with the given status. The break after the first start keeps
        // it to one download.
        if (activeTasks.size()<1) {
            for (int i = 0; i < downloadTasks.size(); ++i) {
                Five_DownloadTaskData task = downloadTasks.get(i);
                if ((!activeTasks.containsKey(task.taskId))&&(task.status==status)) {
                    startTask(i,task);
                    //发送广播
                    EventBus.getDefault().post(new DownloadEvent(1000));
                    if (activeTasks.size()==1){
                        break;
                    }
                }
            }
        }
    }

    /**
     * 启动一个下载任务
     * @param i 任务列表位置（索引）
     * @param task 任务数据
     */
    private void startTask(int i, Five_DownloadTaskData task) {
        // The task is marked downloading and put into activeTasks before download is called. The
        // same object is then written back at index i and persisted, so the list, the map and the
        // table agree.
        String historyPath=cacheUtil.getHistoryPath(task.objectItem);
        task.status=Five_DownloadTaskData.TASK_STATUS_DOWNLOADING;
        DownloadTask downloadTask=new DownloadTask(task,context);
        activeTasks.put(task.taskId,downloadTask);
        downloadTask.setCallback(taskListener);
        String ver=downloadTask.getTask().objectItem.otag;
        String waterMarkType=downloadTask.getTask().objectItem.waterMarkType;
        downloadTask.download(task.taskId,ver,historyPath,waterMarkType);
        downloadTasks.set(i,task);
        taskDB.updateTask(task.taskId,task);
    }

    /**
     * 停止所有正在运行的任务
     */
    @Override
    public void stopAllTasks() {
        // Active tasks are copied under the activeTasks lock and cancelled from the copy.
        // Iterating the map's values while removing from it would throw
        // ConcurrentModificationException.
        List<DownloadTask> downloadTask=null;  //存放任务副本的列表
        synchronized (activeTasks){  //拷贝活动任务到副本
            if (!activeTasks.isEmpty()) {
                downloadTask=new ArrayList<>(activeTasks.values());
            }
        }
        if (downloadTask!=null) {
            for (DownloadTask downloadTask1 : downloadTask) {
                downloadTask1.cancel();
                downloadTask1.clearCallback();
                Five_DownloadTaskData task=downloadTask1.getTask();
                // A stopped task goes back to WAITTING rather than paused, so schedulePendingTask
                // and startPendingTasks can pick it up again later.
                task.status=Five_DownloadTaskData.TASK_STATUS_WAITTING;
                // A failed database write is swallowed, so the remaining tasks are still cancelled
                // and removed from the map.
                try {
                    taskDB.updateTask(task.taskId,task);
                } catch (Exception e) {
                    //ignore
                }
                if (activeTasks.containsKey(task.taskId)) {
                    activeTasks.remove(task.taskId);
                }
            }
        }
    }

    /**
     * 取消一个下载任务
     * @param task 任务数据
     */
    public void pauseTask(Five_DownloadTaskData task){
        // Only statuses 8, 7 and 2 are handled; any other status leaves the task unchanged. In
        // each case the passed object is first swapped for the list entry with the same taskId, so
        // that indexOf and set act on the stored instance.
        switch (task.status){
            case 8:
            case 7:
                for (Five_DownloadTaskData t:downloadTasks) {
                    if (task.taskId!=null){
                        if (t.taskId.equals(task.taskId)){
                            task=t;
                        }
                    }
                }

                // For statuses 8 and 7 there is no running DownloadTask to stop. The task is only
                // marked paused and persisted, and that happens only when shouldBlockUpload is
                // false.
                if (!NetworkCheckUtils.shouldBlockUpload(context)) {
                    int i = downloadTasks.indexOf(task);
                    task.status = Five_DownloadTaskData.TASK_STATUS_PAUSE;
                    downloadTasks.set(i, task);
                    taskDB.updateTask(task.taskId, task);
                    schedulePendingTask();
                    EventBus.getDefault().post(new DownloadEvent(1000));
                }
                break;
            case 2:
                for (Five_DownloadTaskData t:downloadTasks) {
                    if (task.taskId!=null){
                        if (t.taskId.equals(task.taskId)){
                            task=t;
                        }
                    }
                }

                // For status 2 the task is paused only when it is both running and in the list.
                // The DownloadTask is removed from the map and paused, then schedulePendingTask
                // prepares the next waiting entry.
                if(activeTasks.containsKey(task.taskId)&&downloadTasks.contains(task)){
                    int i=downloadTasks.indexOf(task);
                    task.status= Five_DownloadTaskData.TASK_STATUS_PAUSE;
                    downloadTasks.set(i,task);
                    taskDB.updateTask(task.taskId,task);
                    DownloadTask activeTask = activeTasks.get(task.taskId);
                    activeTasks.remove(task.taskId);
                    activeTask.pause();
                    schedulePendingTask();
                    EventBus.getDefault().post(new DownloadEvent(1000));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 全部取消
     */
    public void cancelAll(){
        // Each running DownloadTask is paused and dropped from the map. Then updateStatusBatch
        // writes status 3 for every task in the list.
        for (String key: activeTasks.keySet()) {
            DownloadTask activeTask = activeTasks.get(key);
            activeTask.pause();
            activeTasks.remove(key);
        }
        taskDB.updateStatusBatch(downloadTasks, 3);
        EventBus.getDefault().post(new DownloadEvent(1000));
    }

    /**
     * 开始或添加任务（自动更新任务列表状态）
     * @param task 任务数据
     */
    public void openOrStartTask(Five_DownloadTaskData task, boolean isOpenFile){
        // The flag is set on the passed object and on the matching list entry, and from then on
        // the list entry is the object that gets changed.
        task.isOpenFile=isOpenFile;

        for (int i=0;i<downloadTasks.size();i++){
            if (task.taskId!=null&&(downloadTasks.get(i).taskId.equals(task.taskId))){
                downloadTasks.get(i).isOpenFile=isOpenFile;
                task=downloadTasks.get(i);
            }
        }
        // With isOpenFile true or shouldBlockUpload true, every active download is stopped first,
        // then this task is restarted. The single-download rule therefore holds even when it was
        // already running.
        if (isOpenFile||(NetworkCheckUtils.shouldBlockUpload(context))){
            stopAllTasks();
            if (downloadTasks.contains(task)){

                int i=downloadTasks.indexOf(task);
                task.status=Five_DownloadTaskData.TASK_STATUS_DOWNLOADING;
                downloadTasks.set(i,task);
                taskDB.updateTask(task.taskId,task);
                String historyPath=cacheUtil.getHistoryPath(task.objectItem);
                DownloadTask downloadTask=new DownloadTask(task,context);
                activeTasks.put(task.taskId,downloadTask);
                downloadTask.setCallback(taskListener);
                String ver=downloadTask.getTask().objectItem.otag;
                String waterMarkType=downloadTask.getTask().objectItem.waterMarkType;
                downloadTask.download(task.taskId,ver,historyPath,waterMarkType);
                EventBus.getDefault().post(new DownloadEvent(1000));
            }
        }else {
            // Otherwise nothing starts. Every task in WAITING_NET or WAITING_WIFI is reset to
            // WAITTING, and this task alone takes the wait status chosen below. Example: A is
            // WAITING_WIFI, B is WAITTING and C is the target. When isOffline is false and
            // isWifiUploadAllowed is true, A ends as WAITTING, B is unchanged and C becomes
            // WAITING_WIFI.
            if (downloadTasks.contains(task)){
                for (int i=0;i<downloadTasks.size();i++){
                    Five_DownloadTaskData dt=downloadTasks.get(i);
                    if ((dt.status==Five_DownloadTaskData.TASK_STATUS_WAITING_NET)||(dt.status==Five_DownloadTaskData.TASK_STATUS_WAITING_WIFI)){
                        dt.status=Five_DownloadTaskData.TASK_STATUS_WAITTING;
                        taskDB.updateTask(dt.taskId,dt);
                        downloadTasks.set(i,dt);
                    }
                }
                int i=downloadTasks.indexOf(task);
                // If neither check holds, the task keeps whatever status it already had, but it is
                // still persisted and an event is posted.
                if (NetworkCheckUtils.isOffline(context)){
                    task.status=Five_DownloadTaskData.TASK_STATUS_WAITING_NET;
                }else if (NetworkCheckUtils.isWifiUploadAllowed(context)){
                    task.status=Five_DownloadTaskData.TASK_STATUS_WAITING_WIFI;
                }
                downloadTasks.set(i,task);
                taskDB.updateTask(task.taskId,task);
                EventBus.getDefault().post(new DownloadEvent(1000));
            }
        }
    }

    /**
     * 开始下一个任务
     */
    public void startNextTask() {
        // Status 1 is written for every listed task through updateStatusBatch. The loop then hands
        // the first list entry whose in-memory status is 1 to openOrStartTask without isOpenFile.
        taskDB.updateStatusBatch(downloadTasks,1);
        for (Five_DownloadTaskData dt:downloadTasks) {
            if (1==dt.status) {
                openOrStartTask(dt,false);
                break;
            }
        }
        EventBus.getDefault().post(new DownloadEvent(1000));
    }

    /**
     * 修改水印类型
     * @param taskId 下载任务id
     * @param waterMarkType 需要修改的水印类型
     */
    public void updateWaterMarkType(String taskId, String waterMarkType){
        // Every list entry with this taskId is updated, with no early break. waterMarkType must
        // not be null because equals is called on it.
        for (Five_DownloadTaskData task: downloadTasks) {
            if (taskId!=null&&(task.taskId.equals(taskId))){
                taskDB.updateWatermark(taskId,waterMarkType);
                // The cached file that no longer matches the new type is deleted. A new type other
                // than "2" removes the watermark-named copy, and "2" removes the plain-named copy.
                // A clone is renamed so the task's own item keeps its name.
                if (!waterMarkType.equals("2")){

                    Five_ANObjectItem itemCopy=task.objectItem.clone();

                    itemCopy.docname=itemCopy.getWaterMarkName();
                    itemCopy.display=itemCopy.docname;
                    cacheUtil.deleteHistory(itemCopy);
                }else {
                    Five_ANObjectItem itemCopy=task.objectItem.clone();
                    cacheUtil.deleteHistory(itemCopy);
                }
                task.objectItem.waterMarkType=waterMarkType;
            }
        }
    }

    /**
     * 应用水印
     *
     * @param taskId
     * @param waterMarkType
     */
    public void deleteCachedFile(String taskId, String waterMarkType) {
        // Mirrors updateWaterMarkType: type "2" deletes the watermark-named file and any other
        // type deletes the plain-named one. Neither the database nor the in-memory task is
        // changed.
        for (Five_DownloadTaskData task : downloadTasks) {
            if (taskId != null && (task.taskId.equals(taskId))) {
                Five_ANObjectItem itemCopy = task.objectItem.clone();
                if (waterMarkType.equals("2")) {
                    itemCopy.docname = itemCopy.getWaterMarkName();
                    itemCopy.display = itemCopy.docname;
                    cacheUtil.deleteHistory(itemCopy);
                } else {
                    cacheUtil.deleteHistory(itemCopy);
                }
            }
        }
    }

    /**
     * 删除特定的下载任务
     * @param task 任务数据
     */
    public void removeTask(Five_DownloadTaskData task){
        // The database row and the cached file are removed first. The file name is the watermark
        // form when the item's type is "2", so waterMarkType must be non-null. After that the list
        // entry with the same taskId replaces the parameter and is removed from the list.
        if (task!=null){
            taskDB.delete(task.taskId);
            Five_ANObjectItem item=task.objectItem.clone();
            if (item.waterMarkType.equals("2")){
                item.docname=item.getWaterMarkName();
                item.display=item.docname;
            }
            cacheUtil.deleteHistory(item);
            for (Five_DownloadTaskData t:downloadTasks) {
                if (task.taskId!=null){
                    if (t.taskId.equals(task.taskId)){
                        task=t;
                    }
                }
            }
            if (downloadTasks.contains(task)){
                downloadTasks.remove(task);
            }
        }
        // Only a task that is active and whose status is DOWNLOADING or COMPLETED is cancelled and
        // removed from the map. With a null task the method still reschedules and posts the event.
        if (task!=null&&activeTasks.containsKey(task.taskId)){
            if (task.status==Five_DownloadTaskData.TASK_STATUS_DOWNLOADING||task.status==Five_DownloadTaskData.TASK_STATUS_COMPLETED) {
                DownloadTask activeTask = activeTasks.get(task.taskId);
                activeTasks.remove(task.taskId);
                activeTask.cancel();
            }
        }
        schedulePendingTask();
        //发送广播
        EventBus.getDefault().post(new DownloadEvent(1000));
    }

    /**
     * The tasks are deleted from the database in one batch. They are dropped from the in-memory
     * list only when every one of them is present, because containsAll guards removeAll.
     */
    public void removeTasks(ArrayList<Five_DownloadTaskData> tasks){
        if (!ListUtil.isEmpty(tasks)) {
            taskDB.deleteBatch(tasks);
            if (downloadTasks.containsAll(tasks)) {
                downloadTasks.removeAll(tasks);
            }
            for (Five_DownloadTaskData task : tasks) {
                // Cached files are deleted under the plain item name, with no watermark renaming
                // as removeTask does.
                cacheUtil.deleteHistory(task.objectItem);
                if (activeTasks.containsKey(task.taskId)) {
                    if (task.status == Five_DownloadTaskData.TASK_STATUS_DOWNLOADING || task.status == Five_DownloadTaskData.TASK_STATUS_COMPLETED) {
                        DownloadTask activeTask = activeTasks.get(task.taskId);
                        activeTasks.remove(task.taskId);
                        activeTask.cancel();
                    }
                }
            }
            // After the removals, a waiting task is re-marked and resumeIfIdle starts the next one
            // if the cancelled download left nothing running.
            schedulePendingTask();
            resumeIfIdle();
            EventBus.getDefault().post(new DownloadEvent(1000));
        }
    }

    /**
     * 调度等待任务
     */
    private void schedulePendingTask() {
        // Finds the first WAITTING task in list order and may change only that task. When
        // isWifiUploadAllowed is true it becomes WAITING_WIFI, and when the device is not
        // connected it becomes WAITING_NET, in each case only if no task already holds that
        // status. It never starts a download.
        if (!ListUtil.isEmpty(downloadTasks)) {
            Five_DownloadTaskData pendingTask = null;
            int i = 0;
            for (; i < downloadTasks.size(); ++i) {
                Five_DownloadTaskData task = downloadTasks.get(i);
                if (task.status == Five_DownloadTaskData.TASK_STATUS_WAITTING) {
                    pendingTask = task;
                    break;
                }
            }
            if (i != -1 && pendingTask != null) {
                if (NetworkCheckUtils.isWifiUploadAllowed(context)) {
                    boolean isPendingWifi=false;
                    for (Five_DownloadTaskData data:downloadTasks) {
                        if (data.status==Five_DownloadTaskData.TASK_STATUS_WAITING_WIFI){
                            isPendingWifi=true;
                            break;
                        }
                    }
                    if (!isPendingWifi) {
                        pendingTask.status = Five_DownloadTaskData.TASK_STATUS_WAITING_WIFI;
                        taskDB.updateTask(pendingTask.taskId, pendingTask);
                    }
                } else if (!Five_SystemUtil.isNetworkConnected(context)) {
                    boolean isOffline=false;
                    for (Five_DownloadTaskData data:downloadTasks) {
                        if (data.status==Five_DownloadTaskData.TASK_STATUS_WAITING_NET){
                            isOffline=true;
                            break;
                        }
                    }
                    if (!isOffline) {
                        pendingTask.status = Five_DownloadTaskData.TASK_STATUS_WAITING_NET;
                        taskDB.updateTask(pendingTask.taskId, pendingTask);
                    }
                }
                if (i != -1 && pendingTask!=null && i < downloadTasks.size()) {
                    downloadTasks.set(i, pendingTask);
                }
            }
        }
    }

    /**
     * 更新本地文件重命名的名字
     * @param item 对象数据
     */
    public void renameTaskItem(Five_ANObjectItem item){
        // The task is matched by a taskId equal to the item's docid. Only the first match in
        // memory is renamed, after the database update.
        if (item!=null){
            taskDB.updateDisplayAndName(item.docid,item.display,item.docname);
            for (int i=0;i<downloadTasks.size();i++){
                if (!TextUtils.isEmpty(downloadTasks.get(i).taskId)){
                    if (downloadTasks.get(i).taskId.equals(item.docid)){
                        downloadTasks.get(i).objectItem.docname=item.docname;
                        downloadTasks.get(i).objectItem.display=item.display;
                        break;
                    }
                }
            }
            EventBus.getDefault().post(new DownloadEvent(1000));
        }
    }

    /**
     * 更新已下载文件重命名的名字
     * @param item 对象数据
     */
    public void renameHistoryItem(Five_ANObjectItem item){
        // The database row is updated using docid and otag, and the first in-memory history entry
        // with the same docid gets the new names. Two events are then posted: an ItemsEvent
        // carrying the item and a DownloadEvent.
        if (item!=null){
            downloadedHistoryDB.updateNames(item.docid,item.display,item.docname,item.otag);
            for (int i=0;i<historyItems.size();i++){
                if (!TextUtils.isEmpty(historyItems.get(i).docid)){
                    if (historyItems.get(i).docid.equals(item.docid)){
                        historyItems.get(i).docname=item.docname;
                        historyItems.get(i).display=item.display;
                        break;
                    }
                }
            }
            EventBus.getDefault().post(new ItemsEvent(5,item));
            EventBus.getDefault().post(new DownloadEvent(1000));
        }
    }

    /**
     * 将此任务从数据库中删除指定记录
     * @param item 记录数据项
     */
    public void removeHistoryItem(Five_ANObjectItem item){
        // Only the first in-memory entry with the same docid is handled. The break right after
        // removing it ends the for-each loop, so the list change cannot trigger
        // ConcurrentModificationException. Events are posted only when such a match exists.
        if (item!=null){
            downloadedHistoryDB.delete(item);
            for (Five_ANObjectItem object:historyItems){
                if (item.docid!=null&&item.docid.equals(object.docid)){
                    if (historyItems.contains(object)){
                        historyItems.remove(object);
                    }
                    if (object!=null&&!TextUtils.isEmpty(object.docid)){
                        // The cached file is deleted under the watermark name when the entry's
                        // type is "2", and under its plain name otherwise. Note that the entry
                        // object itself is renamed in the first case.
                        if (object.waterMarkType.equals("2")){
                            object.docname=object.getWaterMarkName();
                            object.display=object.docname;
                            cacheUtil.deleteHistory(object);
                        }else {
                            cacheUtil.deleteHistory(object);
                        }

                    }
                    EventBus.getDefault().post(new ItemsEvent(5,object));
                    EventBus.getDefault().post(new DownloadEvent(1004));
                    break;
                }
            }
        }
    }

    /**
     * 将此任务列表中的所有项目从历史记录中删除
     * @param items 项目数据
     */
    public void removeHistoryItems(ArrayList<Five_ANObjectItem> items){
        // Like removeTasks, the in-memory history shrinks only when every item is present, while
        // the database delete and file deletions always run for the given items.
        if (!ListUtil.isEmpty(items)){
            downloadedHistoryDB.deleteItems(items);
            if (historyItems.containsAll(items)){
                historyItems.removeAll(items);
            }
            for (Five_ANObjectItem item:items){
                if (item!=null&&!TextUtils.isEmpty(item.docid)){
                    cacheUtil.deleteHistory(item);
                }
            }
            EventBus.getDefault().post(new DownloadEvent(1004));
        }
    }

    /**
     * 清空数据库中所有任务
     */
    public void clearAll(){
        // Active downloads are stopped first, while their task objects still exist, and only then
        // are the lists, the map and the task, history and preview tables cleared.
        stopAllTasks();
        ListUtil.clear(downloadTasks);
        ListUtil.clear(historyItems);
        ListUtil.clear(activeTasks);
        taskDB.deleteAll();
        downloadedHistoryDB.clearAll();
        previewHistoryDB.clearAll();
        EventBus.getDefault().post(new DownloadEvent(1004));
    }

    /**
     * 判断是否有待执行的任务
     */
    final void resumeIfIdle() {
        // Starts pending work only when no download is running, so calling it never pushes a
        // second task in beside an active one.
        if (activeTasks.size() < 1) {
            startPendingTasks();
        }
    }

    @Override
    public void release() {
        // super.release unregisters both receivers and calls stopAllTasks while the lists are
        // still filled. Only after that are the collections cleared and the two databases closed.
        super.release();
        ListUtil.clear(activeTasks);
        ListUtil.clear(downloadTasks);
        downloadedHistoryDB.close();
        taskDB.close();
    }

    /**
     * 当网络连接改变时进行任务通知（Wi-Fi和数据网路切换）
     */
    @Override
    public void pauseOnDisconnect() {
        // Acts only when shouldBlockUpload is false. Each active task is cancelled, given
        // WAITING_WIFI if isWifiUploadAllowed is true and WAITING_NET otherwise, persisted,
        // reported with event -2 and removed from the map. The lock is held only while copying.
        if (!NetworkCheckUtils.shouldBlockUpload(context)) {
            List<DownloadTask> downloadTask=null;
            synchronized (activeTasks){
                if (!activeTasks.isEmpty()) {
                    downloadTask=new ArrayList<>(activeTasks.values());
                }
            }

            if (downloadTask!=null) {
                for (DownloadTask downloadTask1 : downloadTask) {
                    downloadTask1.cancel();
                    downloadTask1.clearCallback();
                    Five_DownloadTaskData task=downloadTask1.getTask();
                    if (NetworkCheckUtils.isWifiUploadAllowed(context)){
                        task.status=Five_DownloadTaskData.TASK_STATUS_WAITING_WIFI;
                    }else {
                        task.status=Five_DownloadTaskData.TASK_STATUS_WAITING_NET;
                    }
                    taskDB.updateTask(task.taskId, task);
                    EventBus.getDefault().post(new DownloadEvent(-2, task));
                    if (activeTasks.containsKey(task.taskId)) {
                        activeTasks.remove(task.taskId);
                    }
                }
            }
        }
    }

    @Override
    public void resumeTasks() {
        // Delegates to startPendingTasks, which re-marks a waiting task and starts one only under
        // shouldBlockUpload.
        startPendingTasks();
    }

    @Override
    public void pauseAllTasks() {
        // Same cancel loop as pauseOnDisconnect, but it runs regardless of network state and
        // always leaves each task in WAITING_WIFI.
        List<DownloadTask> downloadTask=null;
        synchronized (activeTasks){
            if (!activeTasks.isEmpty()) {
                downloadTask=new ArrayList<>(activeTasks.values());
            }
        }

        if (downloadTask!=null) {
            for (DownloadTask downloadTask1 : downloadTask) {
                downloadTask1.cancel();
                downloadTask1.clearCallback();
                Five_DownloadTaskData task=downloadTask1.getTask();
                task.status=Five_DownloadTaskData.TASK_STATUS_WAITING_WIFI;
                taskDB.updateTask(task.taskId, task);
                EventBus.getDefault().post(new DownloadEvent(-2, task));
                if (activeTasks.containsKey(task.taskId)) {
                    activeTasks.remove(task.taskId);
                }
            }
        }
    }

    /**
     * 连接wifi
     */
    @Override
    public void onWifiConnected() {
        // Does nothing while a download is running. Otherwise it reloads tasks if the list is
        // empty and moves only the first WAITING_NET task to WAITING_WIFI. It does not start any
        // download.
        if (NetworkCheckUtils.isWifiUploadAllowed(context)){
            synchronized (activeTasks){
                if (!activeTasks.isEmpty()) {
                    return;
                }
            }
            if (ListUtil.isEmpty(downloadTasks)){
                downloadTasks=taskDB.getAllTasks();
            }
            ArrayList<Five_DownloadTaskData> tasks=downloadTasks;
            if (!ListUtil.isEmpty(tasks)){
                for (Five_DownloadTaskData task:tasks) {
                    if(task.status==Five_DownloadTaskData.TASK_STATUS_WAITING_NET){
                        task.status=Five_DownloadTaskData.TASK_STATUS_WAITING_WIFI;
                        taskDB.updateTask(task.taskId,task);
                        EventBus.getDefault().post(new DownloadEvent(-2, task));
                        break;
                    }
                }
            }
        }
    }

    /**
     * 连接移动网络
     */
    @Override
    public void onMobileConnected() {
        // When isOffline is true and downloads are active, they are all cancelled inside the lock,
        // set to a wait status and removed. The method then returns without touching the queue.
        // The lock is held for the whole loop here, unlike the other cancel loops.
        if (NetworkCheckUtils.isOffline(context)) {
            synchronized (activeTasks){
                if (!activeTasks.isEmpty()) {
                    List<DownloadTask> downloadTask=new ArrayList<>(activeTasks.values());
                    for (DownloadTask downloadTask1 : downloadTask) {
                        downloadTask1.cancel();
                        downloadTask1.clearCallback();
                        Five_DownloadTaskData task=downloadTask1.getTask();
                        if (NetworkCheckUtils.isWifiUploadAllowed(context)){
                            task.status=Five_DownloadTaskData.TASK_STATUS_WAITING_WIFI;
                        }else {
                            task.status=Five_DownloadTaskData.TASK_STATUS_WAITING_NET;
                        }
                        taskDB.updateTask(task.taskId, task);
                        EventBus.getDefault().post(new DownloadEvent(-2, task));
                        if (activeTasks.containsKey(task.taskId)) {
                            activeTasks.remove(task.taskId);
                        }
                    }
                    return;
                }
            }

            // With nothing active, the in-memory list is replaced by a fresh database load, and
            // only the first WAITING_WIFI task is switched to WAITING_NET.
            downloadTasks=taskDB.getAllTasks();
            if (ListUtil.isEmpty(downloadTasks)){
                downloadTasks=taskDB.getAllTasks();
            }
            ArrayList<Five_DownloadTaskData> tasks=downloadTasks;
            if (!ListUtil.isEmpty(tasks)){
                for (Five_DownloadTaskData task:tasks) {
                    if(task.status==Five_DownloadTaskData.TASK_STATUS_WAITING_WIFI){
                        task.status=Five_DownloadTaskData.TASK_STATUS_WAITING_NET;
                        taskDB.updateTask(task.taskId,task);
                        EventBus.getDefault().post(new DownloadEvent(-2, task));
                        break;
                    }
                }
            }
        }
    }
}
