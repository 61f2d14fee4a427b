/*
 * Runs an Android bound service that gives clients in the same process direct calls into one
 * BackupImgManager. The manager is created in onCreate and released in onDestroy. A client binds,
 * casts the returned IBinder to LocalBinder and calls getService. Each public method then forwards
 * to the manager under the manager's own method name, so the service adds no state or logic of its
 * own.
 */
package com.lanmeto.anyshare.imgbackup.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lanmeto.anyshare.imgbackup.logic.BackupImgManager;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;

import java.util.ArrayList;

/**
 * 图片备份
 *
 */
public class BackupImgService extends Service {

  private BackupImgManager backupManager;
  /**
   * One binder instance is returned for every bind, and getService hands back this service object
   * itself rather than a copy.
   */
  private LocalBinder mBinder = new LocalBinder();
  public class LocalBinder extends Binder {
    public BackupImgService getService() {
      return BackupImgService.this;
    }
  }

  @Override
  public void onCreate() {
    backupManager = new BackupImgManager(BackupImgService.this);
    super.onCreate();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Nothing is read from the start intent; the return value is the Service default.
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return mBinder;
  }

  public void setBackupEnabled(boolean allow) {
    backupManager.scanLocalFiles(allow);
  }
  public void startBackup(){
    backupManager.ensureAlbumAndUpload();
  }
  public void removeTask(int id){
    backupManager.changeTaskState(id);
  }
  public ArrayList<UploadTaskData> getUploadTasks(){
    return backupManager.getTasks();
  }
  public boolean isRunning(){
    return backupManager.isBackupEnabled();
  }
  public boolean isPaused(){
    return backupManager.isWifiOnlyEnabled();
  }
  public void stopBackup(){
    backupManager.initSwitch();
  }
  public void setPaused(boolean isPaused){
    backupManager.setBackupEnabled(isPaused);
  }
  public void setWifiOnly(boolean onlyWifi){
    backupManager.setWifiOnly(onlyWifi);
  }
  @Override
  public void onDestroy() {
    backupManager.destroy();
    // After this, any forwarding method dereferences a null manager and throws
    // NullPointerException, so clients must stop calling once the service is destroyed.
    backupManager = null;
    super.onDestroy();
  }



}
