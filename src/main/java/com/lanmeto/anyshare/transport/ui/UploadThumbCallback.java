/*
 * Thumbnail callback for UpLoadedAdapter rows. It applies the bitmap only when it is non-null and
 * the icon's tag still equals the url it was requested for, so loads for recycled views are
 * dropped. onError does nothing.
 */
package com.lanmeto.anyshare.transport.ui;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.util.ImageUtil;

class UploadThumbCallback implements ImageUtil.LoadCallback {
    final UpLoadedAdapter adapter;
    final String url;
    final UpLoadedAdapter.ViewHolder holder;

    UploadThumbCallback(UpLoadedAdapter upLoadedAdapter, String url, UpLoadedAdapter.ViewHolder viewHolder) {
        adapter = upLoadedAdapter;
        this.url = url;
        holder = viewHolder;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        try {
            if (url.equals(holder.fileIcon.getTag()) && null != bitmap) {
                holder.fileIcon.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
    }
}
