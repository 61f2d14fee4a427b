/*
 * Single-method callback through which a task hands its updated data object to a listener, such as
 * DownloadTaskListener or UploadTaskListener.
 */
package com.lanmeto.anyshare.transport.logic;

public interface TaskCallback<T> {
    void onTaskUpdated(T t);
}
