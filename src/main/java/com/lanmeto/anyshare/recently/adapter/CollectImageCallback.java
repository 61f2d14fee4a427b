/*
 * Receives the result of an asynchronous thumbnail load for one row of CollectListAdapter. It
 * applies the image only while that row's icon view is still tagged with the same cache path, so a
 * recycled row never shows another file's image.
 */
package com.lanmeto.anyshare.recently.adapter;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.util.ImageUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;

class CollectImageCallback implements ImageUtil.LoadCallback {
    final CollectListAdapter adapter;
    final String path;
    final CollectListAdapter.CollectViewHolder holder;
    final ANObjectItem item;

    CollectImageCallback(CollectListAdapter adapter, String path, CollectListAdapter.CollectViewHolder holder, ANObjectItem item) {
        this.adapter = adapter;
        this.path = path;
        this.holder = holder;
        this.item = item;
    }

    public void onLoaded(Bitmap bitmap) {
        try {
            // The tag is reset on every bind, so a mismatch means the view now shows a different
            // file and this late result is dropped.
            if (this.path.equals(this.holder.iconView.getTag())) {
                if (bitmap != null) {
                    this.holder.iconView.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onError() {
        // On failure the file-type icon is set only if the row still expects this path.
        if (this.path.equals(this.holder.iconView.getTag())) {
            this.holder.iconView.setImageResource(this.item.getDrawable());
        }
    }
}
