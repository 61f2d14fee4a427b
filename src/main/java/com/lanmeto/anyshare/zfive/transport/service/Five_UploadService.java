/*
 * Keeps one upload manager for the lifetime of the bound service and hands each public call to a
 * single manager method. The methods share the manager field, which onDestroy releases and sets to
 * null.
 */
package com.lanmeto.anyshare.zfive.transport.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadManager;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

/**
 * Bound service that forwards calls to a Five_UploadManager. Only start and getService create the
 * manager on demand. Every other method needs getService to have run first, and onDestroy must not have run
 * since.
 */
public class Five_UploadService extends Service{
    private Five_UploadManager manager;
    /**
     * Returned from every onBind; its getService creates the manager.
     */
    private LocalBinder binder=new LocalBinder();

    public class LocalBinder extends Binder {
        public Five_UploadService getService() {
            // The first call creates the manager; later calls reuse it.
            if(manager==null) {
                manager=new Five_UploadManager(Five_UploadService.this);
            }
            return Five_UploadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the platform's default start behavior, with no extra handling of the intent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public void onDestroy(){
        // The manager exists only if set by getService or start.
        if (manager != null) {
            manager.release();
        }
        // After this, only start or getService can make the other methods usable again.
        manager=null;
        super.onDestroy();
    }

    public ArrayList<Five_UploadTaskData> getTasks() {
        // Returns whatever list the manager gives, with no null check on the manager.
        return manager.getTasks();
    }

    public ArrayList<Five_ANObjectItem> getItems() {
        return manager.getHistory();
    }

    public void addTask(Five_UploadTaskData task) {
        manager.addTask(task);
    }

    public void removeTask(Five_UploadTaskData task) {
        manager.stopTask(task);
    }

    public void pauseAll() {
        manager.stopAll();
    }

    public void pauseTask(Five_UploadTaskData task) {
        manager.startTask(task);
    }


    public void resumeAll() {
        manager.startNext();
    }
    public void resumeTask(Five_UploadTaskData task) {
        manager.removeTask(task);
    }

    public void addTasks(ArrayList<Five_UploadTaskData> tasks) {
        manager.removeTasks(tasks);
    }

    public void cancelTask(String savePath) {
        manager.removeHistory(savePath);
    }

    public void uploadItems(ArrayList<Five_ANObjectItem> items) {
        manager.removeHistoryItems(items);
    }

    public void addItem(Five_ANObjectItem item) {
        manager.updateHistory(item);
    }

    /**
     * The only method besides getService that creates the manager, and it always calls clearAll
     * right after.
     */
    public void start() {
        if(manager==null) {
            manager = new Five_UploadManager(Five_UploadService.this);
        }
        manager.clearAll();
    }
}
