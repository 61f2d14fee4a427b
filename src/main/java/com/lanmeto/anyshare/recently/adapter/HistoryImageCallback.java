/*
 * Delivers an asynchronous thumbnail result to one row of HistoryListAdapter, drawing it only if
 * the row's icon is still tagged with the same cache path. A failed load leaves the file-type icon
 * set during binding untouched.
 */
package com.lanmeto.anyshare.recently.adapter;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.util.ImageUtil;

class HistoryImageCallback implements ImageUtil.LoadCallback {
    final HistoryListAdapter owner;
    final String path;
    final HistoryListAdapter.HistoryViewHolder holder;

    HistoryImageCallback(HistoryListAdapter owner, String path, HistoryListAdapter.HistoryViewHolder holder) {
        this.owner = owner;
        this.path = path;
        this.holder = holder;
    }

    public void onLoaded(Bitmap bm) {
        try {
            if (this.path.equals(this.holder.icon.getTag())) {
                if (bm != null) {
                    this.holder.icon.setImageBitmap(bm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onError() {
    }
}
