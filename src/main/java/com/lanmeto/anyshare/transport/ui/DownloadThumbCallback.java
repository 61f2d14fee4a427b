/*
 * Thumbnail callback for DownLoadingAdapter rows. It sets the bitmap only when it is non-null and
 * the icon's tag still equals the requested path, so recycled rows keep their own image. On error
 * the type icon stays.
 */
package com.lanmeto.anyshare.transport.ui;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.util.ImageUtil;

class DownloadThumbCallback implements ImageUtil.LoadCallback {
    final DownLoadingAdapter adapter;
    final String thumbPath;
    final DownLoadingAdapter.ViewHolder holder;

    DownloadThumbCallback(DownLoadingAdapter downLoadingAdapter, String path, DownLoadingAdapter.ViewHolder viewHolder) {
        adapter = downLoadingAdapter;
        thumbPath = path;
        holder = viewHolder;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        try {
            if (thumbPath.equals(holder.fileIcon.getTag()) && null != bitmap) {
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
