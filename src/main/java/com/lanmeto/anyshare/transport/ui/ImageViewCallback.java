/*
 * Puts a bitmap loaded by ImageUtil into a DownLoadedAdapter row's icon, but only while the icon's
 * tag still equals the tag captured when the load was requested. A failed load changes nothing.
 */
package com.lanmeto.anyshare.transport.ui;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.util.ImageUtil;

class ImageViewCallback implements ImageUtil.LoadCallback {
    final DownLoadedAdapter adapter;
    final String tag;
    final DownLoadedAdapter.ViewHolder holder;

    ImageViewCallback(com.lanmeto.anyshare.transport.ui.DownLoadedAdapter downLoadedAdapter, String tag, DownLoadedAdapter.ViewHolder viewHolder) {
        adapter = downLoadedAdapter;
        this.tag = tag;
        holder = viewHolder;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        try {
            // A row that was reused for another item has a different tag by the time loading ends,
            // so its icon is left alone.
            if (tag.equals(holder.icon.getTag())) {
                if (bitmap != null)
                    holder.icon.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {

    }
}
