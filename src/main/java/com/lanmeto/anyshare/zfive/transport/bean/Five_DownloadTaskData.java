/*
 * Serializable record of one download task: its id, the Five_ANObjectItem it displays, and live
 * state such as status, progress, speed and error fields. The TASK_STATUS constants are the values
 * written to status and stored in the database's state column.
 */
package com.lanmeto.anyshare.zfive.transport.bean;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.io.Serializable;

public class Five_DownloadTaskData implements Serializable{
	private static final long serialVersionUID = 6037827824262847401L;
	// 新建任务
	public static final int NEW_TASK_CREATE = 0;
	// 等待下载
	public static final int TASK_STATUS_WAITTING = 1;
	// 下载中
	public static final int TASK_STATUS_DOWNLOADING = 2;
	// 暂停
	public static final int TASK_STATUS_PAUSE = 3;
	// 下载完成
	public static final int TASK_STATUS_COMPLETED = 4;
	// 下载失败
	public static final int TASK_STATUS_FAILURE = 5;
	// 侧滑取消，不执行存储
	public static final int TASK_STATUS_CANCEL = 6;
	public static final int TASK_STATUS_WAITING_NET = 7;
	public static final int TASK_STATUS_WAITING_WIFI = 8;

	// 任务id
	public String taskId = "";
	// taskId 的size
	public long size;
	// objectItem 用于任务显示
	public Five_ANObjectItem objectItem;
	// 下载速度
	public String speed = "";
	// 当前状态
	public int status;
	// 进度
	public int progress;
	//下载中或者暂停时需要显示的 进度信息  1M/4M
	public String sizeprogress ;

	/**
	 * Starts at -1 until an error code is assigned.
	 */
	public int errorCode = -1;
	public String errormsg = "";
	// 该任务是否是打开当前任务
	public boolean isOpenFile;

	//文件传输超过流量限制的大小
	public long fileTransportLimitSize;
}
