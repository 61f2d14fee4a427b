/*
 * Single-method callback that DownloadTask and UploadTask call with their task record after each
 * state change.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

/**
 * @描述 任务更新回调接口
 */
public interface TaskCallback<T> {
    void onChanged(T model);
}
