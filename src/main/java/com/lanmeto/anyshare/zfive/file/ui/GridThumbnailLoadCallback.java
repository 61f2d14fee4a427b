/*
 * Receives the result of an asynchronous thumbnail load for one grid cell, and applies it only if
 * the cell's icon still carries the thumbnail path it was requested for.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

class GridThumbnailLoadCallback implements ThumbnailLoader.LoadCallback {
    final GridFileAdapter adapter;
    final String tag;
    final GridFileAdapter.GridViewHolder holder;
    final Five_ANObjectItem item;

    GridThumbnailLoadCallback(GridFileAdapter adapter, String tag,
                           GridFileAdapter.GridViewHolder holder, Five_ANObjectItem item) {
        this.adapter = adapter;
        this.tag = tag;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        try {
            // A recycled holder may now show another item whose path replaced the tag, so a late
            // result for the old item is dropped. A null bitmap leaves the placeholder in place.
            if (tag.equals(holder.icon.getTag())) {
                if (bitmap != null)
                    holder.icon.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {
        // Falls back to the placeholder for the requested item's type, if the view still wants it.
        if (tag.equals(holder.icon.getTag())) {
            holder.icon.setImageResource(item.getDrawable());
        }
    }
}
