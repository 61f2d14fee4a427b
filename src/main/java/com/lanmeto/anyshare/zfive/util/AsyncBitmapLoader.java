/*
 * Loads bitmaps off the calling thread and keeps each decoded bitmap in a shared static map keyed
 * by path. load answers from the map when it holds a non-null bitmap for the key; otherwise it
 * submits a LoadTask to the pool. The task decodes through BitmapLoader.decodeSampledBitmap,
 * stores the result under the class lock, and posts a BitmapDeliveryRunnable to mainHandler so
 * onLoaded arrives through that handler. On a null result, an exception or an OutOfMemoryError,
 * the task calls onFailed directly on the pool thread. clearCache empties the map under the same
 * class lock that load holds.
 */
package com.lanmeto.anyshare.zfive.util;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncBitmapLoader {

    /**
     * Entries are removed only by clearCache, so the map keeps a strong reference to every decoded
     * bitmap. Writes happen under the AsyncBitmapLoader.class lock.
     */
    public static HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * With 5 core threads and a queue of 6, the first 5 tasks run at once and the next 6 wait. The
     * 12th task starts a sixth thread. Once 1000 threads are busy and the queue is full, execute
     * throws RejectedExecutionException. Idle threads above the core count are dropped after one
     * second.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 1000, 1, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(6));

    /**
     * Created during class initialisation, so it binds to the Looper of the thread that first uses
     * this class.
     */
    private static Handler mainHandler = new Handler();

    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);
        void onFailed();
    }

    private static void submit(String key, int width, int height, LoadCallback callback) {
        executor.execute(new LoadTask(key, width, height, callback));
    }

    /**
     * 异步加载图片，包含加载成功和失败的回调
     *
     * @param key 图片路径作为缓存的key，也是加载图片的路径
     * @param callback 回调
     */
    public static synchronized void load(String key, int reqWidth, int reqHeight, LoadCallback callback) {
        // A missing key and a key mapped to null both start a new decode. A cache hit calls
        // onLoaded synchronously on the caller's thread while the class lock is held.
        if (null == bitmapCache || bitmapCache.isEmpty() || !bitmapCache.containsKey(key)) {
            submit(key, reqWidth, reqHeight, callback);
        } else {
            Bitmap bitmap = bitmapCache.get(key);
            if (null != bitmap) {
                callback.onLoaded(bitmap);
            } else {
                submit(key, reqWidth, reqHeight, callback);
            }
        }
    }

    public static synchronized void clearCache() {
        if (null != bitmapCache && !bitmapCache.isEmpty()) {
            bitmapCache.clear();
        }
    }

    /**
     * Holds one request's parameters and its callback. The callback field is package-visible so
     * BitmapDeliveryRunnable can reach it.
     */
    static class LoadTask implements Runnable {
        private String key;
        private int width;
        private int height;
        LoadCallback callback;

        public LoadTask(String key, int width, int height, LoadCallback callback) {
            this.key = key;
            this.width = width;
            this.height = height;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                Bitmap bitmap = BitmapLoader.decodeSampledBitmap(key, width, height);
                if (null != bitmap) {
                    // Uses the class object as the monitor, the same one held by the static
                    // synchronized load and clearCache, so this put cannot interleave with their
                    // reads or clear.
                    synchronized (AsyncBitmapLoader.class) {
                        bitmapCache.put(key, bitmap);
                    }
                    mainHandler.post(new BitmapDeliveryRunnable(this, bitmap));
                } else {
                    // Failure paths call onFailed on the executor thread instead of going through
                    // mainHandler.
                    callback.onFailed();
                }
            } catch (Exception e) {
                callback.onFailed();
            } catch (OutOfMemoryError e) {
                callback.onFailed();
            }
        }
    }
}
