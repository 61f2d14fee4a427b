/*
 * Gives callers one shared handle on the upload service. bind starts an asynchronous binding to
 * Five_UploadService through the application context, and the inner connection callback stores the
 * service reference and sets bound once the binder arrives. Each operation then forwards to a
 * method on that stored reference. Only getTasks and getHistory check bound and return an empty
 * list before the connection completes. The others use the service reference directly, so they
 * need onServiceConnected to have run first. unbind releases the binding and resets the connection
 * so that bind can be called again.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.transport.service.Five_UploadService;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

public class Five_UploadAPI {

    /**
     * Created eagerly through the private no-argument constructor, so its context stays null until
     * bind sets it.
     */
    private static Five_UploadAPI instance = new Five_UploadAPI();
    /**
     * Written only by the connection callbacks and by unbind, and read by getTasks and getHistory
     * to choose between the service's lists and an empty one.
     */
    private boolean bound = false;
    private Context context;
    private Five_UploadService service;
    /**
     * Non-null from the first bind until unbind, and used by both as the guard against binding or
     * unbinding twice.
     */
    private UploadServiceConnection connection;

    private Five_UploadAPI() {
    }

    public static Five_UploadAPI getInstance() {
        return instance;
    }

    /**
     * Builds an instance separate from the shared one; bind later replaces this context with the
     * application context.
     */
    public Five_UploadAPI(Context context) {
        this.context = context;
    }

    public void bind(Context context) {
        // Only the first bind after construction or after unbind has any effect, and later calls
        // keep the existing connection even when given a different context.
        if (connection == null) {
            // The application context is not tied to the lifetime of the calling component.
            this.context = context.getApplicationContext();
            connection = new UploadServiceConnection();
            Intent intent = new Intent(this.context, Five_UploadService.class);
            // BIND_AUTO_CREATE creates the service if it is not already running. The service field
            // stays unset until onServiceConnected runs later on the main thread.
            this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 添加上传任务
     *
     * @param task 上传任务
     */
    public void addTask(Five_UploadTaskData task) {
        service.addTask(task);
    }

    /**
     * 获取所有上传任务列表
     */
    public ArrayList<Five_UploadTaskData> getTasks() {
        // Before the connection completes, or after a disconnect, a fresh empty list is returned
        // and the service is not touched.
        return bound ? service.getTasks() : new ArrayList<>();
    }

    /**
     * 获取上传历史列表
     */
    public ArrayList<Five_ANObjectItem> getHistory() {
        return bound ? service.getItems() : new ArrayList<>();
    }

    /**
     * 移除一个任务
     */
    public void removeTask(Five_UploadTaskData task) {
        service.resumeTask(task);
    }

    /**
     * 移除多个任务
     */
    public void removeTasks(ArrayList<Five_UploadTaskData> tasks) {
        service.addTasks(tasks);
    }

    /**
     * 取消上传记录, 相当于点击 取消上传
     */
    public void cancelTask(Five_UploadTaskData task) {
        service.removeTask(task);
    }

    /**
     * 全部开始上传
     */
    public void startTasks() {
        service.pauseAll();
    }

    /**
     * 开始上传任务,相当于点击开始上传
     */
    public void startTask(Five_UploadTaskData task) {
        service.pauseTask(task);
    }

    /**
     * 全部暂停上传
     */
    public void pauseTasks() {
        service.resumeAll();
    }

    /**
     * 更新一条上传记录
     */
    public void updateHistory(Five_ANObjectItem fullDoc) {
        service.addItem(fullDoc);
    }

    /**
     * 删除一个上传完成任务
     *
     * @param docid
     */
    public void removeHistory(String docid) {
        service.cancelTask(docid);
    }

    /**
     * 删除多个上传完成记录
     */
    public void removeHistoryItems(ArrayList<Five_ANObjectItem> items) {
        service.uploadItems(items);
    }

    /**
     * 清空上传记录
     */
    public void clearHistory() {
        service.start();
    }

    /**
     * unbindService is called only while a binding is held. bound also drops to false when the
     * service disconnects.
     */
    public void unbind() {
        if (connection != null) {
            // Only connection and bound are reset here. The service field keeps its last
            // reference.
            context.unbindService(connection);
            connection = null;
            bound = false;
        }
    }

    public class UploadServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bound = true;
            // The cast requires the binder to be the service's LocalBinder, which holds only when
            // the service runs in the same process.
            Five_UploadAPI.this.service = ((Five_UploadService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The connection stays registered, so bind will not rebind, and the system may call
            // onServiceConnected again when the service comes back.
            bound = false;
        }
    }
}
