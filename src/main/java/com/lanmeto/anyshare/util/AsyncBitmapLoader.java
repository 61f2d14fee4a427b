/*
 * Loads bitmaps from file paths off the calling thread and keeps each decoded result in a shared
 * static map keyed by path. loadBitmap answers from the map when it holds a non-null bitmap;
 * otherwise it queues a LoadBitmapTask on the pool. The task decodes the file, stores the bitmap
 * under the class lock and posts a PostBitmapRunnable to the handler, which calls onBitmapLoaded.
 * loadBitmap, clearCache and the task's put all lock on AsyncBitmapLoader.class, so map access
 * from these paths never overlaps.
 */
package com.lanmeto.anyshare.util;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步加载bitmap
 */
public class AsyncBitmapLoader {
    /**
     * 缓存中的bitmap
     */
    public static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /**
     * 5个核心线程，最多1000个线程，6个任务队列
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 1000, 1, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(6));
    /**
     * new Handler() binds to the Looper of the thread that first initializes this class, so
     * successful results are delivered on that thread.
     */
    private static Handler handler = new Handler();

    /**
     * 加载Bitmap
     * <p/>
     * 1.首先检查缓存中是否存在该bitmap
     * 2.若存在，直接加bitmap加载出来
     * 3.若不存在，开启线程加载该bitmap，并缓存到bitmapCache中
     *
     * @param path     图片的path
     * @param maxX     加载图片时，最大宽度
     * @param maxY     加载图片时，最大高度
     * @param callback 回调接口
     */
    public static synchronized void loadBitmap(String path, int maxX, int maxY, BitmapCallback callback) {
        // An empty map, a missing key and a key mapped to null all lead to a new decode. Only a
        // non-null cached bitmap is returned directly, synchronously on the caller's thread while
        // the class lock is held.
        if (bitmapCache != null && !bitmapCache.isEmpty()) {
            if (bitmapCache.containsKey(path)) {
                Bitmap bitmap = bitmapCache.get(path);
                if (bitmap != null) {
                    callback.onBitmapLoaded(bitmap);
                } else {
                    loadBitmapAsync(path, maxX, maxY, callback);
                }
            } else {
                loadBitmapAsync(path, maxX, maxY, callback);
            }
        } else {
            loadBitmapAsync(path, maxX, maxY, callback);
        }
    }

    /**
     * 异步中加载bitmap
     * bitmap加载到后，回调onBitmapLoaded
     *
     * @param path
     * @param maxX
     * @param maxY
     * @param callback
     */
    private static void loadBitmapAsync(String path, int maxX, int maxY, BitmapCallback callback) {
        // With 5 core threads and a queue of 6, the first 5 tasks get threads and the next 6 wait
        // in the queue. Further tasks start extra threads, up to 1000, which end after 1 second
        // idle.
        executor.execute(new LoadBitmapTask(path, maxX, maxY, callback));
    }

    /**
     * 清除缓存
     */
    public static synchronized void clearCache() {
        if (bitmapCache != null && !bitmapCache.isEmpty())
            bitmapCache.clear();
    }


    static class LoadBitmapTask implements Runnable {
        private String path;
        private int width;
        private int height;
        BitmapCallback callback;

        /**
         * 加载Bitmap的任务
         *
         * @param path
         * @param maxX
         * @param maxY
         * @param callback
         */
        public LoadBitmapTask(String path, int maxX, int maxY, BitmapCallback callback) {
            this.path = path;
            this.width = maxX;
            this.height = maxY;
            this.callback = callback;
        }

        @Override
        public void run() {
            // An exception or OutOfMemoryError ends the task and calls onLoadFailed on the pool
            // thread.
            try {
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, width, height);
                if (bitmap != null) {
                    // This uses the same monitor as the static synchronized methods, so the put
                    // cannot interleave with loadBitmap's reads or with clearCache.
                    synchronized (AsyncBitmapLoader.class) {
                        bitmapCache.put(path, bitmap);
                    }
                    handler.post(new PostBitmapRunnable(this, bitmap));
                }else {
                    callback.onLoadFailed();
                }
            } catch (Exception e) {
                callback.onLoadFailed();
            } catch (OutOfMemoryError err) {
                callback.onLoadFailed();
            }
        }

    }

    /**
     * 加载好bitmap的回调
     */
    public interface BitmapCallback {
        /**
         * 图片加载完成
         *
         * @param bitmap
         */
        public void onBitmapLoaded(Bitmap bitmap);

        public void onLoadFailed();
    }

}
