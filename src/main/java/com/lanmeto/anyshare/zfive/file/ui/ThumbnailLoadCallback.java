/*
 * Receives ThumbnailLoader results for one file row. Because list rows are recycled, each result
 * is applied only while the row's icon tag still equals the thumbnail path recorded at bind time.
 * Otherwise it belongs to an item no longer shown and is dropped.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

/**
 * 缩略图加载的回调
 * 
 */
class ThumbnailLoadCallback implements ThumbnailLoader.LoadCallback {
    final String                        path;
    final FileExpandableAdapter.ViewHolder                    holder;
    final FileExpandableAdapter         adapter;
    final Five_ANObjectItem                      item;

    ThumbnailLoadCallback(FileExpandableAdapter fileExpandableAdapter, String path, FileExpandableAdapter.ViewHolder holder, Five_ANObjectItem item) {
        this.adapter = fileExpandableAdapter;
        this.path = path;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        try {
            // A null bitmap is ignored; any exception while setting it is printed and swallowed.
            if (path.equals(holder.icon.getTag()) && bitmap != null) {
                holder.icon.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() { // 使用文件类型图标
        // Falls back to the item's type icon, if the row still expects this path.
        if (path.equals(holder.icon.getTag())) {
            holder.icon.setImageResource(item.getDrawable());
        }
    }
}
