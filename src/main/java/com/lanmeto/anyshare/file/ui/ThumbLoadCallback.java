/*
 * Receives a thumbnail load's result for one row and applies it only if the row's icon still
 * carries this load's path as its tag, since the holder may have been rebound to another item in
 * the meantime. A loaded bitmap replaces the icon, and an error restores the item's type icon.
 */
package com.lanmeto.anyshare.file.ui;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.util.ImageUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;

class ThumbLoadCallback implements ImageUtil.LoadCallback {
    final ExpandableFileAdapter adapter;
    final ANObjectItem item;
    final String path;
    final ExpandableFileAdapter.ItemViewHolder holder;

    ThumbLoadCallback(ExpandableFileAdapter adapter, String path, ExpandableFileAdapter.ItemViewHolder holder, ANObjectItem item) {
        this.adapter = adapter;
        this.path = path;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        try {
            // A null bitmap leaves the current icon as it is; an exception while setting the image
            // is printed and not passed on.
            if (path.equals(this.holder.iconView.getTag()) && bitmap != null) {
                this.holder.iconView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        // On error the type icon is shown only if the row still expects this path.
        if (path.equals(this.holder.iconView.getTag())) {
            this.holder.iconView.setImageResource(item.getDrawable());
        }
    }
}
