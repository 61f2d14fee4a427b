/*
 * Eager singleton that clears both of Glide's image caches in one call. It splits the work by
 * thread because Glide requires the disk clear off the main thread and the memory clear on it.
 */
package com.lanmeto.anyshare.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's image caches: the disk cache off the main thread, the memory cache on it.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    public void clearImageAllCache(Context context) {
        // The application context is captured so the background thread keeps no activity alive.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
        // On the main thread the memory clears at once; from any other thread it is posted to the
        // main looper. Neither clear waits for the other.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.get(appContext).clearMemory();
                }
            });
        }
    }
}
