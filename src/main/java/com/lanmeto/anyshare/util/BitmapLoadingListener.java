/*
 * Takes ImageLoader's completion for one request and stores the result in WeakBitmapLoader's
 * static bitmapCache, which all such listeners share; the key is the url given at construction,
 * not imageUri.
 */
package com.lanmeto.anyshare.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;

/**
 * A bitmap loaded by ImageLoader is kept weakly under its url and handed to the callback.
 */
class BitmapLoadingListener extends SimpleImageLoadingListener {
    final String url;
    final WeakBitmapLoader.OnBitmapLoadedListener callback;

    BitmapLoadingListener(String url, WeakBitmapLoader.OnBitmapLoadedListener callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap is not cached but still reaches the callback, which must handle null.
        if (loadedImage != null) {
            WeakBitmapLoader.bitmapCache.put(url, new WeakReference<Bitmap>(loadedImage));
        }
        if (callback != null) {
            callback.onBitmapLoaded(loadedImage);
        }
    }
}
