/*
 * Stores a loaded bitmap in BitmapMemoryCache under imgPath, not imageUri, and then hands it to
 * the optional callback.
 */
package com.lanmeto.anyshare.zfive.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;

/**
 * A bitmap loaded by ImageLoader is kept weakly under its path in BitmapMemoryCache and handed to
 * the callback.
 */
class BitmapCacheLoadingListener extends SimpleImageLoadingListener {
    final String imgPath;
    final BitmapMemoryCache.ImageLoadCallback callback;

    BitmapCacheLoadingListener(String imgPath, BitmapMemoryCache.ImageLoadCallback callback) {
        this.imgPath = imgPath;
        this.callback = callback;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // Only a non-null bitmap is cached, through a weak reference so it can be collected
            // once nothing else holds it.
            BitmapMemoryCache.bitmapCache.put(imgPath, new WeakReference<Bitmap>(loadedImage));
        }
        if (callback != null) {
            // The callback runs even when loadedImage is null.
            callback.onBitmapLoaded(loadedImage);
        }
    }
}
