/*
 * A process-wide singleton binds the application context to the local backup service and forwards
 * control calls to it. bind starts the connection once. The service reference and isBound arrive
 * later in onServiceConnected. Until then, and after unbind or a disconnect, every forwarding call
 * is skipped. The query methods then return defaults: an empty list, false, and true.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanmeto.anyshare.zfive.imgbackup.service.Five_BackupImgService;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;

import java.util.ArrayList;

/**
 * 图片备份服务控制类
 * 注：提供图片上传的对外控制接口
 */
public class ImgBackupServiceClient {

    private BackupServiceConnection connection;         // 服务连接
    private boolean isBound = false;                    // 是否绑定服务

    private Context context;                            // 上下文
    private Five_BackupImgService service;              // 服务对象

    private static ImgBackupServiceClient instance = new ImgBackupServiceClient();
    private ImgBackupServiceClient(){
    }

    public static ImgBackupServiceClient getInstance(){
        return instance;
    }


    /**
     * 绑定相册备份服务
     */
    public void bind(Context  context){
        // isBound only becomes true in onServiceConnected, so the kept connection is what stops a
        // second bindService before it arrives.
        if(connection == null){
            // Keeping the application context rather than the caller's means the binding is not
            // tied to an activity, and unbind can reuse the same context later.
            this.context=context.getApplicationContext();
            connection=new BackupServiceConnection();
            Intent intent=new Intent(this.context, Five_BackupImgService.class);
            this.context.bindService(intent,connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Forwards to the service's setAutoBackup only while bound; a call made before
     * onServiceConnected is dropped, not queued.
     */
    public void setWifiOnly(boolean enable){
        if(isBound)
            service.setAutoBackup(enable);
    }

    public void setAutoUpload(boolean enable){
        if(isBound)
            service.setNetworkLimited(enable);
    }

    public void setCharging(boolean enable){
        if(isBound)
            service.setCompressEnabled(enable);
    }



    /**
     * While bound, this calls the service's stopBackup; UploadTaskListener calls this method after
     * a task ends.
     */
    public void startBackup(){
        if(isBound) {
            service.stopBackup();
        }
    }

    /**
     * 设置备份模式
     */
    public void setMode(int mode){
        if(isBound) {
            service.setBackupMode(mode);
        }

    }

    /**
     * 解除与备份服务的绑定
     */
    public void  unbind(){
        if (connection != null){
            // The context that bound must also unbind. Clearing connection lets a later bind call
            // bindService again.
            context.unbindService(connection);
            connection = null;
            isBound=false;
        }
    }

    /**
     * 获取备份任务列表
     */
    public ArrayList<Five_UploadTaskData> getUploadTasks(){
        return isBound? service.getUploadTasks(): new ArrayList<Five_UploadTaskData>();
    }

    /**
     * 是否在备份中
     */
    public boolean isRunning(){
        return isBound? service.isBackupRunning():false;
    }

    /**
     * 备份是否完成
     */
    public boolean isIdle(){
        return isBound? service.isBackupFinished():true;
    }

    /**
     * 重置备份
     */
    public void stop(){
        if(isBound){
            service.restartBackup();
        }
    }

    public class BackupServiceConnection implements ServiceConnection{
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBound=true;
            // The cast needs the service to run in this process and return its LocalBinder.
            ImgBackupServiceClient.this.service=((Five_BackupImgService.LocalBinder)service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is reset here. Because connection stays set, bind will not rebind
            // until unbind clears it.
            isBound = false;
        }
    }

}
