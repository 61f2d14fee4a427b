package com.lanmeto.anyshare.imgbackup.logic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanmeto.anyshare.imgbackup.service.BackupImgService;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;

import java.util.ArrayList;

/**
 * Binder manager for managing the backup service.
 * 
 */
public class BackupImgServiceManager {

	private BackupImgService service;
	private ServiceConnectionImpl connection;
	private boolean bound = false;
	private Context context;
	
	/**
	 * An eager singleton shared by the whole process.
	 */
	private static BackupImgServiceManager instance = new BackupImgServiceManager();
	
	private BackupImgServiceManager(){

	}
	
	public static BackupImgServiceManager getInstance(){
		return instance;
	}
	
	/**
	 * Bind with the backup service. Call this as soon as this service manager 
	 * is necessary to handle tasks with the backup service.
	 * 
	 * @param context
	 */
	public void bind(Context context){
		// bound only becomes true in onServiceConnected. The connection is kept from the first
		// bind call, so repeated bind calls before it arrives do not call bindService again.
		if(connection == null){
			// The application context keeps the binding from holding the caller's activity.
			this.context = context.getApplicationContext();
			
			connection = new ServiceConnectionImpl();
			Intent intent = new Intent(this.context, BackupImgService.class);
			this.context.bindService( intent,connection,Context.BIND_AUTO_CREATE);
			
		}
	}
	public void scanLocalFiles(boolean isFirst) {
		// Each forwarding method is silently skipped while unbound, and callers get no sign the
		// call was dropped.
		if(bound){
			service.setBackupEnabled(isFirst);
		}
	}
	/**
	 * Un-bind from the service.
	 */
	public void unbind(){
		if(connection != null){
			context.unbindService(connection);
			connection = null;
			bound = false;
		}
	}


	
	public ArrayList<UploadTaskData> getTaskList(){
		if(!bound){
			
			// A new list each call, so changes to it affect nothing.
			return new ArrayList<>();// Returns an empty task list.
		}else{
			
			return service.getUploadTasks();
		}
	}
	
	public boolean isRunning(){
		if(!bound){
			return false;
		}else{
			return service.isRunning();
		}
	}

	public boolean isWifiOnly(){
		if(!bound){

			// Reports true while unbound.
			return true;
		}else{

			return service.isPaused();
		}
	}

	public void stopBackup() {
		if(bound){
			service.startBackup();
		}
	}
	public void changeTaskState(int state) {
		if (bound){
			service.removeTask(state);
		}
	}

	public void resumeBackup(){
		if(bound){
			service.stopBackup();
		}
	}

	public void setBackupEnabled(boolean isResized){
		if(bound){
			service.setPaused(isResized);
		}
	}

	public void setWifiOnly(boolean wifiOnly) {
		if (bound){
			service.setWifiOnly(wifiOnly);
		}
	}
	public class ServiceConnectionImpl implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bound = true;
			BackupImgServiceManager.this.service = ((BackupImgService.LocalBinder) service).getService();
			
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// The service field keeps its old reference, and the bound checks keep it from being
			// used.
			bound = false;
		}
		
	}
	
}
