package com.lanmeto.anyshare.zfive.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Bitmap 内存缓存管理器
 * 使用 WeakReference 管理
 */
public class BitmapMemoryCache {

    public static HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();

    public interface ImageLoadCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    // 从内存缓存中获取图片，并回调
    public static void load(String imgPath, ImageLoadCallback callback) {
        if (null == bitmapCache || bitmapCache.isEmpty() || !bitmapCache.containsKey(imgPath)) {
            // 如果缓存为空或没有找到该 URI 的缓存，从 URI 加载图片
            fetchImage(imgPath, callback);
        } else {
            WeakReference<Bitmap> weakReference = bitmapCache.get(imgPath);
            // The reference is read once below, so the bitmap that is checked is the one passed on
            // to the callback.
            Bitmap bitmap = null != weakReference ? weakReference.get() : null;
            if (null != bitmap) {
                callback.onBitmapLoaded(bitmap);
            } else {
                // 如果缓存中的 Bitmap 已经被回收了，重新加载
                fetchImage(imgPath, callback);
            }
        }
    }

    /**
     * The result reaches the callback through BitmapCacheLoadingListener, which gets both the
     * path and the callback.
     */
    private static void fetchImage(String imgPath, ImageLoadCallback callback) {
        // 使用 Universal Image Loader 加载图片
        ImageLoader.getInstance().loadImage(imgPath, new BitmapCacheLoadingListener(imgPath, callback));
    }
}
