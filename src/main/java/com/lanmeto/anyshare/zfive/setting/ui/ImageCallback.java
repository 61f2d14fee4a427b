/*
 * Shows a loaded thumbnail in a message row, but only if that row's icon still carries the same
 * cache path as its tag. Failed loads are ignored.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;

class ImageCallback implements ThumbnailLoader.LoadCallback {
    final String path;
    final MessageAdapter.ViewHolder holder;
    final MessageAdapter adapter;

    ImageCallback(MessageAdapter adapter, String path, MessageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.path = path;
        this.holder = holder;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        try {
            // Rows are recycled, so a late bitmap for an earlier message is dropped once bindView
            // has retagged the icon with another path.
            if (path.equals(holder.icon.getTag()) && bitmap != null)
                holder.icon.setImageBitmap(bitmap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
