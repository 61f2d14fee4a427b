/*
 * Runs photo backup for the current user. scanLocalFiles has a background scan fill filesByAlbum,
 * and ScanHandler then calls queueUploadTasks, which stores one UploadTaskData per new image and
 * may call ensureAlbumAndUpload. That method makes sure the album docid is known, going through
 * this package's callback classes when it is not, and ends in uploadNextTask, which starts the
 * first task in the bound service's list. The network and Wi-Fi hooks act only while the
 * backup-start preference is set, and they forward state codes to BackupImgServiceManager.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import android.content.Context;

import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.imgbackup.db.BackupImgTaskDHHelper;
import com.lanmeto.anyshare.imgbackup.db.SelectBackupImgDBHelper;
import com.lanmeto.anyshare.setting.db.BackupSwitchDBHelper;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.logic.TaskCallback;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.libcommon.util.IdUtils;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.example.asacpubliclibrary.client.ApiClient;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Drives the photo backup: scans local images, queues upload tasks and reacts to network changes.
 */
public class BackupImgManager extends BackupManagerBase{


	/**
	 * Maps each album key to the images found by the last scan. UploadMapCallbackImpl assigns it,
	 * so it stays null until the first scan reports, and queueUploadTasks needs it to be set.
	 */
	HashMap<String,List<UploadFileInfo>> filesByAlbum;
	private TaskCallback<UploadTaskData> taskListener = new BackupUploadListener(this);
	/**
	 * Field initializers run after the BackupManagerBase constructor, so context is already set
	 * when these helpers and clients are built.
	 */
	BackupImgTaskDHHelper taskDbHelper = new BackupImgTaskDHHelper(context);
	private BackupSwitchDBHelper switchDbHelper = new BackupSwitchDBHelper(context);
	BackupImgUtils imgUtils = new BackupImgUtils(context);

	/**
	 * Both clients read the user id, token, domain and the two port preferences once, when the
	 * manager is built, so later changes to those preferences do not reach them.
	 */
	DocApiClient uploadClient = new DocApiClient(context,
			AppPreferences.getUserId(context),
			AppPreferences.getTokenId(context),
			AppPreferences.getDomain(context),
			AppPreferences.getString("eacp",ServerConstants.httpPort,context),
			AppPreferences.getString("efast",ServerConstants.httpsPort,context));
	ApiClient cloudClient = new ApiClient(context,
			AppPreferences.getUserId(context),
			AppPreferences.getTokenId(context),
			AppPreferences.getDomain(context),
			AppPreferences.getString("eacp",ServerConstants.httpPort,context),
			AppPreferences.getString("efast",ServerConstants.httpsPort,context));

	private SelectBackupImgDBHelper selectDbHelper = new SelectBackupImgDBHelper(context);
	private String rootDocId = AppPreferences.getUserId(context);


	public BackupImgManager(Context context){
		super(context);
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onNetworkChanged() {
		// Checked in order: isImgBackupOnWifi sends state 8. Otherwise, a usable network calls the
		// service manager's stopBackup, which invokes the service's startBackup when bound.
		// Otherwise state 7 is sent.
		if (AppPreferences.getBackupStart(context, AppPreferences.getUserId(context))){
			if(NetworkCheckUtils.isImgBackupOnWifi(context)){
				BackupImgServiceManager.getInstance().changeTaskState(8);
			}else if(NetworkCheckUtils.canUseNetwork(context)){
				BackupImgServiceManager.getInstance().stopBackup();
			}else{
				BackupImgServiceManager.getInstance().changeTaskState(7);
			}
		}
	}

	@Override
	public void onWifiConnected() {
		if (AppPreferences.getBackupStart(context, AppPreferences.getUserId(context))){
			BackupImgServiceManager.getInstance().changeTaskState(8);
		}
	}

	@Override
	public void onMobileConnected() {
		if (AppPreferences.getBackupStart(context, AppPreferences.getUserId(context))){
			BackupImgServiceManager.getInstance().changeTaskState(7);
		}
	}

	@Override
	public void onAllowMobile() {
		if (AppPreferences.getBackupStart(context, AppPreferences.getUserId(context))){
			BackupImgServiceManager.getInstance().changeTaskState(7);
			BackupImgServiceManager.getInstance().stopBackup();
		}
	}

	@Override
	public void onWifiOnly() {
		if (AppPreferences.getBackupStart(context, AppPreferences.getUserId(context))){
			BackupImgServiceManager.getInstance().changeTaskState(8);
		}
	}


	public void scanLocalFiles(final boolean isCheckFirstFile){
		try {
			// The no-arg Handler binds to the calling thread's Looper, so the handler's work runs
			// on that thread. On a thread without a Looper the constructor throws, and the catch
			// below only prints the exception.
			ScanHandler handler = new ScanHandler(this,isCheckFirstFile);
			imgUtils.scanAllImages(new UploadMapCallbackImpl(this,handler));
		}catch (Exception e){
			e.printStackTrace();
		}
	}



	public void queueUploadTasks(ArrayList<String> uploadFiles,boolean isCheckFirstFile){
		List<UploadTaskData> tasks = new ArrayList<>();
		// An empty list, which is also what an unbound service manager returns, forces album setup
		// after the insert so that the queue gets started.
		if(BackupImgServiceManager.getInstance().getTaskList().size() == 0){
			isCheckFirstFile = true;
		}
		for(String userDocKey :filesByAlbum.keySet()){
			for(UploadFileInfo file: filesByAlbum.get(userDocKey)){
				File fileInfo = new File(file.fileName);
				// A listed entry counts as already uploaded when it equals the file path followed
				// by the local modification time in ms. For example, a path P modified at
				// 1700000000000 matches P1700000000000. File.lastModified returns 0 for a missing
				// file.
				if(uploadFiles.contains(file.filePath + fileInfo.lastModified())){//已存在
					continue;
				}
				UploadTaskData task = new UploadTaskData();
				task.setStatus(0);
				task.sizeProgress = "0MB/0MB";
				task.setProgress(0);
				// A random id becomes the task path, which updateTask later uses as the key.
				// taskId keeps the album key, and uploadedSize holds the modification time.
				task.setPath(""+IdUtils.currentTimeRandomId());
				task.setFileInfo(file);
				task.taskId = userDocKey;
				task.uploadedSize = fileInfo.lastModified();
				task.uploadMode = 2;
				tasks.add(task);
			}
		}
		if(taskDbHelper.insertTasks(tasks)){
			if(isCheckFirstFile){
				ensureAlbumAndUpload();
			}
		}
	}

	public void ensureAlbumAndUpload(){
		// Each pass moves one step forward. A known album docid uploads at once, and a known user
		// doc docid creates the album. Otherwise the user doc is looked up by username, and
		// ItemRetryCallbackImpl stores it and calls this method again.
		if(AppPreferences.getMyimgDocid(context,AppPreferences.getUserId(context)).length()>0){
			uploadNextTask();

		}else if(AppPreferences.getUserdocDocid(context,AppPreferences.getUserId(context)).length()>0){

			imgUtils.createBackupAlbum(uploadClient,new AlbumCreateCallbackImpl(this));

		}else{
			String userId = AppPreferences.getString("username","",context);
			imgUtils.listFilesInDir(cloudClient, userId, true,false,new ItemRetryCallbackImpl(this));
		}

	}


	final void uploadNextTask(){
		// Adds a record for the user id, named Camera, the first time an upload is attempted.
		if(!selectDbHelper.hasUser(rootDocId)){
			selectDbHelper.insertImage(rootDocId, "Camera");//数据库增加正在上传docid和同步文件夹名
		}
		ArrayList<UploadTaskData> list = BackupImgServiceManager.getInstance().getTaskList();
		if(list.size() == 0){
			return;
		}

		UploadTaskData task = list.get(0);
		// Only the final branch, progress 1, makes startTask begin a real upload. States 8 and 7
		// are stored and broadcast, but nothing is sent.
		if(NetworkCheckUtils.isImgBackupOnWifi(context)){
			task.progress = 8;
		}else if (NetworkCheckUtils.isOffline(context)){
			task.progress = 7;
		}else{
			task.progress = 1;
		}
		taskDbHelper.updateTask(task.path,task);
		startTask(task);
	}

	/**
	 * Run the specified upload task through the service.
	 *
	 * @param task
	 */
	private void startTask(final UploadTaskData task) {
		// The backup-start flag is set on every call, even when no upload begins, and the network
		// hooks check that flag.
		AppPreferences.setBackupStart(context, AppPreferences.getUserId(context),true);
		EventBus.getDefault().post(new TaskEvents.UploadEvent(2000, task));

		if (task.progress == 1) {
			BackupUploadTask ul = new BackupUploadTask(task,context);

			File file = new File(task.getFileInfo().fileName);
			ul.setListener(taskListener);
			ul.startUpload(AppPreferences.getMyimgDocid(context,AppPreferences.getUserId(context)),
					file,
					task.uploadMode);

		}
	}


	/**
	 * Sets the state of the first queued task, cancels its upload, stores it
	 * and notifies observers.
	 *
	 * @param state
	 */
	public void changeTaskState(int state) {
		// Only the first task in the service list changes. An empty list leaves everything
		// untouched, including the backup-start flag.
		ArrayList<UploadTaskData> list = BackupImgServiceManager.getInstance().getTaskList();
		if(list.size() == 0){
			return;
		}
		if(state == 4){
			AppPreferences.setBackupStart(context, AppPreferences.getUserId(context),false);
		}
		UploadTaskData task = list.get(0);
		BackupUploadTask ul = new BackupUploadTask(task,context);
		task.progress = state;
		ul.cancel();
		taskDbHelper.updateTask(task.path,task);
		EventBus.getDefault().post(new TaskEvents.UploadEvent(2000, task));
	}

	public ArrayList<UploadTaskData> getTasks(){
		return taskDbHelper.getTasks();
	}

	public boolean isBackupEnabled(){
		return switchDbHelper.isBackup(AppPreferences.getUserId(context));
	}

	public boolean isWifiOnlyEnabled(){
		return switchDbHelper.isWifiOnly(AppPreferences.getUserId(context));
	}

	public void initSwitch(){
		if(!switchDbHelper.exists(AppPreferences.getUserId(context))){
			// First-time default for this user: the two switch values are saved as false and true.
			switchDbHelper.save(AppPreferences.getUserId(context),false,true);
		}
	}

	public void setBackupEnabled(boolean isChecked){
		switchDbHelper.updateBackup(AppPreferences.getUserId(context),isChecked);
	}

	public void setWifiOnly(boolean isChecked){
		switchDbHelper.updateWifiOnly(AppPreferences.getUserId(context),isChecked);
	}

	@Override
	public void destroy() {
		super.destroy();

		// super.destroy has already unregistered both receivers and run onDestroy, which is empty
		// here.
		CollectionUtil.clear(filesByAlbum);

		taskDbHelper.close();
		switchDbHelper.close();
	}
}
