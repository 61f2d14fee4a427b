/*
 * Receives the result of one asynchronous thumbnail load for a grid cell and applies it only while
 * the cell's icon still carries the path tag the load was started for, so a recycled cell never
 * shows another item's image. A null bitmap leaves the current icon, and an error puts back the
 * item's type icon.
 */
package com.lanmeto.anyshare.file.ui;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.util.ImageUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;

class ImageLoadCallback implements ImageUtil.LoadCallback {
    final FileGridAdapter adapter;
    final String path;
    final FileGridAdapter.ViewHolder holder;
    final ANObjectItem item;

    ImageLoadCallback(FileGridAdapter adapter, String path, FileGridAdapter.ViewHolder holder, ANObjectItem item) {
        this.adapter = adapter;
        this.path = path;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onLoaded(Bitmap bm) {
        // Exceptions from setting the bitmap are printed and swallowed, leaving the cell as it
        // was.
        try {
            if (path.equals((holder.icon.getTag()))) {
                if (bm != null) {
                    holder.icon.setImageBitmap(bm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        if (path.equals(holder.icon.getTag())) {
            holder.icon.setImageResource(item.getDrawable());
        }
    }
}
