package com.lanmeto.anyshare.file.ui.upload;

/**
 * Result of loading a thumbnail: the decoded value and whether it came from the cache.
 */
interface IBitmapLoadCallback<T> {
    void onTaskComplete(T result, boolean isCache);
}
