/*
 * Runs image backup for the current user. startBackup starts a scan of local images on a
 * background thread; scanNewImages turns files not seen before into upload tasks and saves them;
 * syncAlbums makes sure a remote album exists before uploadFirstTask hands the head of
 * ImgBackupServiceClient's task list to ImgUploader. Task state is saved through
 * Five_BackupImgTaskDHHelper and announced with an EventBus UploadEvent, while the network
 * callbacks from Five_BackupManagerBase switch the service between modes 8 and 7 or restart backup
 * when backup is enabled for the user. fileInfoMap must be set before scanNewImages runs, since it
 * is read without a null check.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import android.content.Context;

import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.imgbackup.db.Five_BackupImgTaskDHHelper;
import com.lanmeto.anyshare.zfive.setting.db.Five_BackupSwitchDBHelper;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.transport.logic.TaskCallback;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.libcommon.zfive.util.RandomIdUtil;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;
import com.example.asacpubliclibrary.zfive.client.SearchClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Five_BackupImgManager extends Five_BackupManagerBase {

    /**
     * Each key becomes the ownerName, stored in parentName, of the tasks made from its files.
     */
    HashMap<String, List<Five_UploadFileInfo>> fileInfoMap;// 待上传的文件信息
    Five_BackupImgTaskDHHelper taskHelper;//传输任务db helper
    private Five_BackupSwitchDBHelper switchHelper;//备份开关db helper
    /**
     * One listener instance, shared by every ImgUploader that startUpload creates.
     */
    private TaskCallback<Five_UploadTaskData> fileCallback = new UploadTaskListener(this);
    Five_BackupImgUtils imgUtils;//上传前扫描相册集，以及相册中已有的图片文件
    FiveApiClient albumClient;
    SearchClient fileClient;

    public Five_BackupImgManager(Context context) {
        super(context);
        taskHelper = new Five_BackupImgTaskDHHelper(context);
        switchHelper = new Five_BackupSwitchDBHelper(context);
        imgUtils = new Five_BackupImgUtils(context);
        // Both clients are built from the user id, token and server host stored in preferences,
        // plus the "eacp" and "efast" values with ServerCodes defaults.
        albumClient = new FiveApiClient(context,
                PreferenceUtil.getUserId(context),
                PreferenceUtil.getToken(context),
                PreferenceUtil.getServerHost(context),
                PreferenceUtil.getString("eacp", ServerCodes.normalCode, context),
                PreferenceUtil.getString("efast",ServerCodes.alternateCode, context)
               );
        fileClient = new SearchClient(context,
                PreferenceUtil.getUserId(context),
                PreferenceUtil.getToken(context),
                PreferenceUtil.getServerHost(context),
                PreferenceUtil.getString("eacp", ServerCodes.normalCode, context),
                PreferenceUtil.getString("efast",ServerCodes.alternateCode, context)
                );
    }

    // 开始备份图片
    public void startBackup(boolean sendSuccessMsg) {
        // imgCallback wraps scanHandler, which carries sendSuccessMsg, and is handed to
        // loadLocalImages; an exception thrown while starting the scan is printed and swallowed.
        try{
            ScanResultHandler scanHandler = new ScanResultHandler(this,sendSuccessMsg);
            MediaMapCallback imgCallback = new MediaMapCallback(this,scanHandler);
            imgUtils.loadLocalImages(imgCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates one task per file in fileInfoMap whose key, the file name followed by the file's
     * last-modified time, is missing from currentFiles; "a.jpg" modified at 12345 gives
     * "a.jpg12345", so a renamed or re-saved file counts as new.
     */
    public void scanNewImages(ArrayList<String> currentFiles, final boolean isFirstScan) {
        List<Five_UploadTaskData> uploadingList = new ArrayList<>();
        boolean isFirst = isFirstScan;
        // With no tasks queued in the service the scan is treated as a first scan, so uploading
        // starts even when the caller passed false.
        if(ImgBackupServiceClient.getInstance().getUploadTasks().size()==0){
            isFirst = true;
        }
        for (String key : fileInfoMap.keySet()) {
            List<Five_UploadFileInfo> list = fileInfoMap.get(key);
            for(Five_UploadFileInfo item:list){
                File file = new File(item.filePath);
                if(!currentFiles.contains(item.fileName+file.lastModified())){
                    // New tasks start with status 0, progress 0, progress text "0MB/0MB", a random
                    // id as filePath (stored as taskId), the file's modified time as totalSize and
                    // priority 2.
                    Five_UploadTaskData data = new Five_UploadTaskData();
                    data.setStatus(0);
                    data.fileName = "0MB/0MB";
                    data.setProgress(0);
                    data.setFilePath(""+RandomIdUtil.generateRandomId());
                    data.setFileInfo(item);
                    data.ownerName = key;
                    data.totalSize = file.lastModified();
                    data.priority = 2;
                    uploadingList.add(data);
                }
            }
        }
        // Uploading starts only if saving succeeded and this is a first scan; insertTasks returns
        // true for an empty list, so a first scan with nothing new still calls syncAlbums.
        if (taskHelper.insertTasks(uploadingList)){//把任务保存到db中
            //开始上传
            if(isFirst){
                syncAlbums();
            }
        }
    }

    /**
     * Picks the next step from the stored ids: with an album doc id it uploads at once; with only
     * a root doc id it creates the album through FolderCreateCallback; with neither it fetches
     * object info for the stored username through ItemDeleteCallback, with retry on and cache
     * refresh off.
     */
    public void syncAlbums() {
        if(PreferenceUtil.getAlbumDocId(context,PreferenceUtil.getUserId(context)).length()>0){//有相册路径，直接上传
            uploadFirstTask();
        }else if(PreferenceUtil.getRootDocId(context,PreferenceUtil.getUserId(context)).length()>0){//创建相册
            imgUtils.createAlbum(albumClient, new FolderCreateCallback(this));
        }else {
            String username = PreferenceUtil.getString("username","",context);
            imgUtils.fetchImages(this.fileClient, username, true, false,
                    new ItemDeleteCallback(this));
        }
    }

    /**
     * Sets the head task's progress from the network state (8 when isImgBackupAllowed, 7 when
     * isOffline, otherwise 1), saves it and passes it to startUpload; an empty task list does
     * nothing.
     */
    final void uploadFirstTask() {
        ArrayList<Five_UploadTaskData> tasks = ImgBackupServiceClient.getInstance().getUploadTasks();
        if(tasks.size()==0) return;
        Five_UploadTaskData data = tasks.get(0);
        if (NetworkCheckUtils.isImgBackupAllowed(context)) {
            data.progress = 8;
        } else if (NetworkCheckUtils.isOffline(context)) {
            data.progress = 7;
        } else {
            data.progress = 1;
        }
        taskHelper.updateTask(data.filePath,data);
        startUpload(data);
    }
    /**
     * Marks the user as uploading and posts UploadEvent 2000 for the task; only a task with
     * progress 1 gets an ImgUploader, which uploads the local file into the stored album doc id
     * with the task's priority and reports to fileCallback.
     */
    private void startUpload(Five_UploadTaskData task) {
        PreferenceUtil.setUploading(context,PreferenceUtil.getUserId(context),true);
        EventBus.getDefault().post(new TransportEvents.UploadEvent(
                2000, task));

        if (task.progress == 1) {
            ImgUploader uploader = new ImgUploader(task ,context);
            File file = new File(task.getFileInfo().filePath);
            uploader.setListener(fileCallback);
            uploader.upload(PreferenceUtil.getAlbumDocId(context,PreferenceUtil.getUserId(context)), file,task.priority);
        }
    }
    /**
     * Applies state to the head task: state 4 also clears the user's uploading flag; the task is
     * given to a new ImgUploader whose cancel is called, and then the state is saved and
     * UploadEvent 2000 is posted. An empty list does nothing.
     */
    public void changeTaskState(int state){
        ArrayList<Five_UploadTaskData> task = ImgBackupServiceClient.getInstance().getUploadTasks();
        if(task.size()==0) return;
        if(state == 4){
            PreferenceUtil.setUploading(context, PreferenceUtil.getUserId(context),false);
        }
        Five_UploadTaskData data = task.get(0);
        ImgUploader uploader = new ImgUploader(data,context);
        data.progress = state;
        uploader.cancel();
        taskHelper.updateTask(data.filePath,data);
        EventBus.getDefault().post(new TransportEvents.UploadEvent(
                2000, data));
    }

    /**
     * Reads the tasks from the database, not from the service's in-memory list.
     */
    public ArrayList<Five_UploadTaskData> getTasks(){
        return taskHelper.queryAllTasks();
    }
    @Override
    public void onRelease() {
    }

    @Override
    public void onNetworkChanged() {
        if(PreferenceUtil.isBackupEnabled(context, PreferenceUtil.getUserId(context))){
            if(NetworkCheckUtils.isImgBackupAllowed(context)){
                ImgBackupServiceClient.getInstance().setMode(8);
            }else if(NetworkCheckUtils.shouldBlockImageBackup(context)){
                ImgBackupServiceClient.getInstance().startBackup();
            }else{
                ImgBackupServiceClient.getInstance().setMode(7);
            }
        }
    }

    @Override
    public void onWifiConnected() {
        if(PreferenceUtil.isBackupEnabled(context, PreferenceUtil.getUserId(context))){
            ImgBackupServiceClient.getInstance().setMode(8);
        }
    }

    @Override
    public void onWifiDisconnected() {
        if(PreferenceUtil.isBackupEnabled(context, PreferenceUtil.getUserId(context))){
            ImgBackupServiceClient.getInstance().setMode(7);
        }
    }

    @Override
    public void onCellularSwitched() {
        if(PreferenceUtil.isBackupEnabled(context, PreferenceUtil.getUserId(context))){
            // Mode 7 is set before backup is restarted.
            ImgBackupServiceClient.getInstance().setMode(7);
            ImgBackupServiceClient.getInstance().startBackup();
        }
    }

    @Override
    public void onWifiOnlySwitched() {
        if(PreferenceUtil.isBackupEnabled(context, PreferenceUtil.getUserId(context))){
            ImgBackupServiceClient.getInstance().setMode(8);
        }
    }


    public boolean isAutoBackup(){
       return switchHelper.isBackup(PreferenceUtil.getUserId(context));
    }
    public boolean isWifiOnly(){
        return switchHelper.isWifiOnly(PreferenceUtil.getUserId(context));
    }
    /**
     * Inserts a default switch row (false, true) only when the user has none, so existing settings
     * are kept.
     */
    public void enableBackup(){
        if(!switchHelper.exists(PreferenceUtil.getUserId(context))){
            switchHelper.insertSetting(PreferenceUtil.getUserId(context),false,true);
        }
    }
    public void setAutoBackup(boolean isBackup){
        switchHelper.setBackup(PreferenceUtil.getUserId(context),isBackup);
    }
    public void setWifiOnly(boolean wifiOnly){
        switchHelper.setWifiOnly(PreferenceUtil.getUserId(context),wifiOnly);
    }

    @Override
    public void release() {
        // The base release unregisters both receivers and runs onRelease before the map is cleared
        // and both database helpers are closed.
        super.release();
        ListUtil.clear(fileInfoMap);
        taskHelper.close();
        switchHelper.close();
    }
}
