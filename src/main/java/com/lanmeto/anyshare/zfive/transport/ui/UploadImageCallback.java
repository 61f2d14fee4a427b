/*
 * Puts a loaded bitmap into an uploaded-list row only if fileIcon still carries the requested url
 * as its tag, so results for rows rebound in the meantime are dropped. A null bitmap or a failed
 * load changes nothing.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;

class UploadImageCallback implements ThumbnailLoader.LoadCallback {

	final Five_UpLoadedAdapter adapter;
	final String url;
	final Five_UpLoadedAdapter.ViewHolder holder;

	UploadImageCallback(Five_UpLoadedAdapter adapter, String url, Five_UpLoadedAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.url = url;
		this.holder = holder;
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		try {
			if (url.equals(holder.fileIcon.getTag()) && null != bitmap) {
				holder.fileIcon.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure() {
	}
}
