/*
 * Bound Android service that owns one Five_BackupImgManager, created in onCreate and released in
 * onDestroy. It hands itself out through LocalBinder so a client can call it directly. Each public
 * method forwards to one manager method, and the names do not match: stopBackup calls syncAlbums,
 * isBackupFinished returns isWifiOnly and setCompressEnabled calls setWifiOnly.
 */
package com.lanmeto.anyshare.zfive.imgbackup.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lanmeto.anyshare.zfive.imgbackup.logic.Five_BackupImgManager;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;

import java.util.ArrayList;

public class Five_BackupImgService extends Service {

    private LocalBinder binder = new LocalBinder();

    private Five_BackupImgManager manager;

    public class LocalBinder extends Binder {
        public Five_BackupImgService getService() {
            return Five_BackupImgService.this;
        }
    }

    @Override
    public void onCreate() {
        // The manager exists from here until onDestroy sets it to null, and a call through the
        // binder after that throws NullPointerException.
        manager = new Five_BackupImgManager(this);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // No intent handling; returns the base class's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setAutoBackup(boolean autoBackup) {
        manager.startBackup(autoBackup);
    }

    public void stopBackup() {
        manager.syncAlbums();
    }

    public void setBackupMode(int mode) {
        manager.changeTaskState(mode);
    }

    public ArrayList<Five_UploadTaskData> getUploadTasks() {
        return manager.getTasks();
    }

    public boolean isBackupRunning() {
        return manager.isAutoBackup();
    }

    public boolean isBackupFinished() {
        return manager.isWifiOnly();
    }

    public void restartBackup() {
        manager.enableBackup();
    }
    public void setNetworkLimited(boolean autoBackup) {
        manager.setAutoBackup(autoBackup);
    }
    public void setCompressEnabled(boolean autoBackup) {
        manager.setWifiOnly(autoBackup);
    }

    @Override
    public void onDestroy() {
        manager.release();
        manager = null;
        super.onDestroy();
    }

}
