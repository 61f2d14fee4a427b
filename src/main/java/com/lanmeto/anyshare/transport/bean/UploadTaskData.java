/*
 * Holds the state of one upload: status, progress, sizes, speed, error details, source and parent
 * paths, and the target item. Most fields are public. cancelled, objectItem, fileInfo and extra
 * are private and go through their getters and setters, while status, progress and path have
 * accessors alongside their public fields. The class is declared Parcelable.
 */
package com.lanmeto.anyshare.transport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;

/**
 * AnyShare
 * 上传任务信息
 */

public class UploadTaskData implements Parcelable {

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Starts false and is read and written only through isCancelled and setCancelled.
     */
    private boolean cancelled =false;

    /**
     * 任务状态
     */
    public int status;

    /**
     * 任务id
     */
    public String taskId;

    /**
     * 上传节点 upload node id
     */
    public String uploadId;

    /**
     * 上传错误码
     */
    public int errorCode;

    /**
     * 上传错误信息
     */
    public String errorMsg;

    /**
     * 上传速度
     */
    public String speed;

    /**
     * 上传百分比
     */
    public String sizeProgress;

    /**
     * 上传进度
     */
    public int progress;

    /**
     * 已经上传的大小
     */
    public long uploadedSize;

    /**
     * 总大小
     */
    public long totalSize;

    /**
     * Reached only through getObjectItem and setObjectItem; it is a separate field from the public
     * targetItem.
     */
    private ANObjectItem objectItem;

    /**
     * 记录错误时的异常
     */
    public Exception exception;

    /**
     * 上传父目录path
     */
    public String parentPath;

    /**
     * 上传源文件path
     */
    public String path;

    /**
     * 目标节点信息
     */
    public ANObjectItem targetItem;

    /**
     * 上传模式
     */
    public int uploadMode = 2;

    private UploadFileInfo fileInfo;

    private UploadExtraInfo extra;



    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }



    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }



    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }



    public UploadFileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(UploadFileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public ANObjectItem getObjectItem() {
        return objectItem;
    }

    public void setObjectItem(ANObjectItem objectItem) {
        this.objectItem = objectItem;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Returns null until setExtra has been called.
     */
    public UploadExtraInfo getExtra() {
        return extra;
    }

    public void setExtra(UploadExtraInfo extra) {
        this.extra = extra;
    }
}
