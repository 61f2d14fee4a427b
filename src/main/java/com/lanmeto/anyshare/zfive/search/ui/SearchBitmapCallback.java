/*
 * Receives a finished thumbnail load and draws it only if the icon view is still tagged with the
 * path it was requested for, so a row reused for another file does not show this image. A failure
 * leaves the type icon in place.
 */
package com.lanmeto.anyshare.zfive.search.ui;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;

/**
 * 缩略图加载回调
 */
class SearchBitmapCallback implements ThumbnailLoader.LoadCallback {
    final ExpandSearchAdapter adapter;
    final String path;
    final ExpandSearchAdapter.ViewHolder holder;

    SearchBitmapCallback(ExpandSearchAdapter viewAdapter, String imagePath, ExpandSearchAdapter.ViewHolder viewHolder) {
        adapter = viewAdapter;
        path = imagePath;
        holder = viewHolder;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        try {
            if (path.equals(holder.iconView.getTag()) && bitmap != null) {
                holder.iconView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            // An error while setting the bitmap is printed and ignored, so the row keeps its
            // current icon.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {
    }
}
