/*
 * Puts a thumbnail into a downloading row only if the row's icon is still tagged with the
 * requested path, so bitmaps for rows recycled in the meantime are dropped. A null bitmap or a
 * failed load leaves the type icon in place.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;

class DownloadingImageCallback implements ThumbnailLoader.LoadCallback {

	final DownloadingAdapter adapter;
	final String url;
	final DownloadingAdapter.DownloadingHolder holder;

	DownloadingImageCallback(DownloadingAdapter adapter, String url, DownloadingAdapter.DownloadingHolder holder) {
		this.adapter = adapter;
		this.url = url;
		this.holder = holder;
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		try {
			if (url.equals(holder.icon.getTag()) && null != bitmap) {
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
