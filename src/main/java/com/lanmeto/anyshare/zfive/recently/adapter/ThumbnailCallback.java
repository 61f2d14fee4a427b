/*
 * Receives the result of one thumbnail load for a recent-file row. It draws the bitmap only if the
 * bitmap is non-null and the row's icon still carries the same path tag, because the view may have
 * been rebound to another item in the meantime. A failure leaves the existing icon in place.
 */
package com.lanmeto.anyshare.zfive.recently.adapter;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;

    class ThumbnailCallback implements ThumbnailLoader.LoadCallback {
        final RecentFileAdapter adapter;
        final String path;
        final RecentFileAdapter.FileViewHolder holder;

        ThumbnailCallback(RecentFileAdapter adapter, String path, RecentFileAdapter.FileViewHolder holder) {
            this.adapter = adapter;
            this.path = path;
            this.holder = holder;
        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            try {
                if (path.equals(holder.icon.getTag()) && bitmap != null) {
                    holder.icon.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure() {
        }
    }
