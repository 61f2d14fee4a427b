/*
 * Binds to UploadService and forwards calls to the service object obtained from its binder. bind
 * starts the binding once, the inner UploadServiceConnection stores the service and sets bound
 * when it connects, and unbind releases it. getTasks and getHistoryItems fall back to empty lists
 * while unbound. Every other forwarding method calls the service directly, so onServiceConnected
 * must have run first or the call meets a null service.
 */
package com.lanmeto.anyshare.transport.logic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.service.UploadService;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

/**
 * 上传外调接口
 */
public class UploadAPI {

    /**
     * Eagerly created through the private constructor; instances made with the public constructor
     * hold their own separate binding state.
     */
    private static UploadAPI instance = new UploadAPI();

    public static UploadAPI getInstance() {
        return instance;
    }

    private Context context;
    private boolean bound = false;

    private UploadService service;
    private UploadServiceConnection connection;

    public UploadAPI(Context context) {
        this.context = context;
    }

    private UploadAPI() {
    }


    /**
     * Skipped while a binding is held, including before the service has actually connected.
     * bound turns true only in onServiceConnected.
     */
    public void bind(Context context) {
        if (connection != null) {
            return;
        }
        // Both bindService here and unbindService in unbind use this stored application context.
        this.context = context.getApplicationContext();
        connection = new UploadServiceConnection();

        Intent intent = new Intent(this.context, UploadService.class);
        this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

    }

    public void addTask(UploadTaskData data) {
        service.addTask(data);
    }

    public ArrayList<UploadTaskData> getTasks() {
        if (bound) {
            return service.getTasks();
        } else {
            return new ArrayList<UploadTaskData>();
        }
    }

    public ArrayList<ANObjectItem> getHistoryItems() {
        if (bound) {
            return service.getItems();
        } else {
            return new ArrayList<ANObjectItem>();
        }
    }

    public void pauseTask(UploadTaskData data) {
        service.cancelTask(data);
    }

    public void deleteTasks(ArrayList<UploadTaskData> tasks) {
        service.addTasks(tasks);
    }

    public void resumeTask(UploadTaskData data) {
        service.removeTask(data);
    }

    public void pauseAll() {
        service.pauseAll();
    }


    public void cancelTask(UploadTaskData data) {
        service.pauseTask(data);
    }

    public void clearAll() {
        service.cancelAll();
    }

    public void updateHistoryItem(ANObjectItem item) {
        service.uploadItem(item);
    }

    public void deleteHistoryItem(String id) {
        service.removeTaskById(id);
    }

    public void deleteHistoryItems(ArrayList<ANObjectItem> items) {
        service.uploadItems(items);
    }

    /**
     * Asks the service to startUploads; it does not unbind.
     */
    public void release() {
        if (service != null) {
            service.startUploads();
        }
    }


    /**
     * Clearing connection lets a later bind start a new binding. bound is reset here because
     * Android calls onServiceDisconnected only when the connection is lost, not for a deliberate
     * unbind.
     */
    public void unbind() {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
            bound = false;
        }
    }


    public class UploadServiceConnection implements ServiceConnection {

        /**
         * The binder is cast to UploadService.UploadBinder, so the service must return that type
         * from its binding.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bound = true;
            UploadAPI.this.service = ((UploadService.UploadBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The service reference is kept; only bound drops to false, so getTasks and
            // getHistoryItems return empty lists until a reconnect.
            bound = false;
        }

    }
}
