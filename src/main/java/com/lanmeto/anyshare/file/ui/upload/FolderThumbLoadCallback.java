/*
 * Delivers a loaded folder thumbnail to a folder grid cell only if the cell's thumbnail view still
 * carries the tag it had when the load was requested, because a recycled cell may by then show
 * another folder.
 */
package com.lanmeto.anyshare.file.ui.upload;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.util.WeakBitmapLoader;

class FolderThumbLoadCallback implements WeakBitmapLoader.OnBitmapLoadedListener {
		final UploadImageActivity.FolderAdapter adapter;
		final String tag;
		final UploadImageActivity.FolderViewHolder holder;

		FolderThumbLoadCallback(UploadImageActivity.FolderAdapter adapter, String tag, UploadImageActivity.FolderViewHolder holder) {
			this.adapter = adapter;
			this.tag = tag;
			this.holder = holder;
		}

		@Override
		public void onBitmapLoaded(Bitmap bmp) {
			if (tag.equals(holder.thumbnailView.getTag())) {
				holder.thumbnailView.setImageBitmap(bmp);
			}
		}
	}
