/*
 * Queues an upload into the folder the user has open. loadParentFolder builds a parent item from
 * the static currentFolder's parent id, type and type name. When the network and service are
 * reachable, it asks the server for permission 16 on that item through UploadCallback. startUpload
 * then adds a task to UploadAPI, aimed at whatever parentItem the last loadParentFolder built, so
 * it must run after that call.
 */
package com.lanmeto.anyshare.global;

import android.content.Context;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.logic.UploadAPI;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.IdUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.io.File;
import java.util.Date;

public class GlobalState {
    public static boolean isUploading = false;
    
    public static ANObjectItem currentFolder;
    public static String currentPath;
    
    public static long lastTime;
    
    Context context;
    private DocApiClient client;
    private int largeFileThreshold;
    
    private ANObjectItem parentItem;
    
    public GlobalState(Context context, DocApiClient client, int largeFileThreshold){
        this.context = context;
        this.client = client;
        this.largeFileThreshold = largeFileThreshold;
    }
    
    /**
     * currentFolder must be set before this is called. parentItem is replaced even when no check
     * is asked, which happens when the parent id is null or "oldbase" or when there is no network.
     */
    public void loadParentFolder(final UploadFileInfo uploadInfo){
        parentItem = new ANObjectItem();
        parentItem.docid = currentFolder.mParentDocId;
        parentItem.doctype = currentFolder.doctype;
        parentItem.typeName = currentFolder.typeName;
        if (parentItem.docid != null && !"oldbase".equals(parentItem.docid)) {
            if(NetworkCheckUtils.checkNetworkAndService(context)){
                if(parentItem != null){
                    client.checkPermission(parentItem.docid, 16, new UploadCallback(this, uploadInfo));
                }
            }
        }
    }
    
    public void startUpload(UploadFileInfo uploadInfo){
        if(!fileExists(uploadInfo.filePath)){
            ToastHelper.showToast(context, R.string.toast_upload_fail_file_is_not_exist);
        }else{
            ToastHelper.showToast(context, R.string.toast_sync_uploading);
            UploadTaskData taskData = new UploadTaskData();
            // Only sizes strictly above the threshold set the cancelled flag. For example, with a
            // threshold of 100 a size of 101 is flagged and 100 is not.
            if(uploadInfo.fileSize > largeFileThreshold){
                taskData.setCancelled(true);
            }else{
                taskData.setCancelled(false);
            }
            taskData.setObjectItem(parentItem);
            taskData.setStatus(0);
            taskData.setProgress(0);
            taskData.setPath(IdUtils.currentTimeRandomId()+"");
            taskData.setFileInfo(uploadInfo);
            taskData.uploadedSize = new Date().getTime();
            taskData.uploadMode = 3;
            UploadAPI.getInstance().addTask(taskData);
        }
    }
    
    /**
     * Only existence is checked, so a directory at the path also passes.
     */
    private boolean fileExists(String filePath){
        File file = new File(filePath);
        return file != null && file.exists();
    }
}
