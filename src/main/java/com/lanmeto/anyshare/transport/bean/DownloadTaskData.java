/*
 * Holds one cloud download task: the file's ANObjectItem, its status, progress text and number,
 * speed and error details. It is Serializable. DownloadTaskDBHelper saves and restores taskId,
 * status, sizeprogress, progress and the item, while speed is not stored and is reset to "0KB/s"
 * on load. The status field takes one of the TASK_STATUS constants below, and the database queries
 * treat TASK_STATUS_FAILURE (5) specially.
 */
package com.lanmeto.anyshare.transport.bean;

import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.io.Serializable;

/**
 * AnyShare
 * 云下载任务
 */

public class DownloadTaskData implements Serializable {

    /**
     * Kept fixed so serialized copies stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 6037827824262847401L;
    /**
     * 当前任务id
     */
    public String taskId = "";
    /**
     * 文件临时文件大小0.1M/43.3M
     */
    public String sizeprogress;
    /**
     * 下载速率
     */
    public String speed = "";
    /**
     * 文件大小（字节数）
     */
    public long size = 0L;
    /**
     * 文件基本信息
     */
    public ANObjectItem objectItem ;
    /**
     * 当前任务状态（0:新建,1:等待中,2:下载中,3:暂停,4:完成,5:失败）
     */
    public int status;
    /**
     * 当前任务进度（0-100）
     */
    public int progress;

    /**
     * 下载错误代码
     */
    public int errorCode = -1;

    /**
     * 下载错误信息
     */
    public String errormsg = "";

    /**
     * 新建任务
     */
    public static final int NEW_TASK_CREATE = 0;
    /**
     * 任务等待中
     */
    public static final int TASK_STATUS_WAITTING = 1;
    /**
     * 任务下载中
     */
    public static final int TASK_STATUS_DOWNLOADING = 2;

    /**
     * 任务暂停
     */
    public static final int TASK_STATUS_PAUSE = 3;
    /**
     * 任务完成
     */
    public static final int TASK_STATUS_COMPLETED = 4;
    /**
     * 任务失败
     */
    public static final int TASK_STATUS_FAILURE = 5;

    /**
     * 任务取消
     */
    public static final int TASK_STATUS_CANCEL = 6;

    /**
     * 等待网络
     */
    public static final int TASK_STATUS_WAITING_NET = 7;
    /**
     * 等待wifi
     */
    public static final int TASK_STATUS_WAITING_WIFI = 8;

    /**
     * 文件传输大小限制
     */
    public long fileTransportLimitSize;

    public boolean isOpenFile;
}
