/*
 * Delivers an asynchronously loaded image to a grid cell, showing the upload_pictures_no
 * placeholder when the bitmap is null or the load fails.
 */
package com.lanmeto.anyshare.file.ui.upload;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.AsyncBitmapLoader;

class ImageItemLoadCallback implements AsyncBitmapLoader.BitmapCallback {
		final UploadImageActivity.ImageAdapter adapter;
		final String tag;
		final UploadImageActivity.ItemViewHolder holder;

		ImageItemLoadCallback(UploadImageActivity.ImageAdapter adapter, String tag, UploadImageActivity.ItemViewHolder holder) {
			this.adapter = adapter;
			this.tag = tag;
			this.holder = holder;
		}

		@Override
		public void onBitmapLoaded(Bitmap bmp) {
			// The tag check drops results for cells that were rebound to another image during the
			// load; without it a recycled cell could show the wrong picture.
			if (tag.equals(holder.thumbnailView.getTag())) {
				if (bmp != null) {
					holder.thumbnailView.setImageBitmap(bmp);
				} else {
					holder.thumbnailView.setImageResource(R.drawable.upload_pictures_no);
				}
			}
		}

		@Override
		public void onLoadFailed() {
			if (tag.equals(holder.thumbnailView.getTag())) {
				holder.thumbnailView.setImageResource(R.drawable.upload_pictures_no);
			}
		}
	}
