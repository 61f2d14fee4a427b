/*
 * Icon callback for UploadingAdapter rows. It sets the bitmap only while the icon's tag still
 * equals the requested url, so recycled rows are not overwritten. Unlike the thumb callbacks, it
 * does not check the bitmap for null.
 */
package com.lanmeto.anyshare.transport.ui;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.util.WeakBitmapLoader;

class UploadPreviewCallback implements WeakBitmapLoader.OnBitmapLoadedListener {
    final UploadingAdapter adapter;
    final String url;
    final UploadingAdapter.ViewHolder holder;

    UploadPreviewCallback(UploadingAdapter uploadingAdapter, String url, UploadingAdapter.ViewHolder viewHolder) {
        adapter = uploadingAdapter;
        this.url = url;
        holder = viewHolder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if(url.equals(holder.fileIcon.getTag())) {
            holder.fileIcon.setImageBitmap(bitmap);
        }
    }
}
