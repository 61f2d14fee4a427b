/*
 * Returns bitmaps by URL from a static map of weak references. When no live bitmap is found, it
 * falls back to Universal Image Loader with a BitmapLoadingListener. Because entries are weak, the
 * garbage collector may clear a bitmap at any time, and the next call then loads it again.
 */
package com.lanmeto.anyshare.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 缓存加载bitmap
 */
public class WeakBitmapLoader {
    /**
     * 缓存中的bitmap，通过弱引用保持bitmap
     */
    public static HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<String, WeakReference<Bitmap>>();

    /**
     * 加载Bitmap
     * <p/>
     * 1.首先检查缓存中是否存在该bitmap
     * 2.若存在，直接加bitmap加载出来
     * 3.若不存在，通过ImageLoader加载该bitmap
     *
     * @param url
     * @param callback
     */
    public static void loadBitmap(String url, OnBitmapLoadedListener callback) {
        // An empty map, a missing key, a null reference and a cleared reference all lead to a
        // network load. Only a live bitmap is returned at once, on the caller's thread.
        if (bitmapCache != null && !bitmapCache.isEmpty()) {
            if (bitmapCache.containsKey(url)) {
                WeakReference<Bitmap> ref = bitmapCache.get(url);
                Bitmap bitmap = ref != null ? ref.get() : null;
                if (bitmap != null) {
                    callback.onBitmapLoaded(bitmap);
                } else {
                    loadBitmapFromNetwork(url, callback);
                }
            } else {
                loadBitmapFromNetwork(url, callback);
            }
        } else {
            loadBitmapFromNetwork(url, callback);
        }
    }

    /**
     * 网络中加载bitmap
     * bitmap加载到后，回调onBitmapLoaded
     *
     * @param url
     * @param callback
     */
    private static void loadBitmapFromNetwork(String url, OnBitmapLoadedListener callback) {
        // ImageLoader.getInstance() requires ImageLoader.init to have been called with a
        // configuration first.
        ImageLoader.getInstance().loadImage(url, new BitmapLoadingListener(url, callback));
    }

    /**
     * 加载好bitmap的回调
     */
    public interface OnBitmapLoadedListener {
        public void onBitmapLoaded(Bitmap bitmap);
    }
}
