package com.lanmeto.anyshare.zfive.transport.ui;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.zfive.util.BitmapMemoryCache;

/**
 * Sets the loaded bitmap on an uploading row only while the row's icon still carries the
 * requested path tag, so a recycled row keeps its current icon.
 */
class UploadPreviewCallback implements BitmapMemoryCache.ImageLoadCallback {
	final UploadingAdapter adapter;
	final String path;
	final UploadingAdapter.UploadingHolder holder;

	UploadPreviewCallback(UploadingAdapter adapter, String path, UploadingAdapter.UploadingHolder holder) {
		this.adapter = adapter;
		this.path = path;
		this.holder = holder;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if (path.equals(holder.icon.getTag())) {
			holder.icon.setImageBitmap(bitmap);
		}
	}
}
