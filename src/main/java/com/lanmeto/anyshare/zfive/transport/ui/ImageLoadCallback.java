/*
 * Delivers a loaded thumbnail into a downloaded-list row. The icon changes only if its tag still
 * equals the tag captured with the request, so a row reused for another item keeps its own image;
 * failures and null bitmaps change nothing.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;

class ImageLoadCallback implements ThumbnailLoader.LoadCallback {
	final Five_DownLoadedAdapter adapter;
	final String tag;
	final Five_DownLoadedAdapter.DownloadedViewHolder holder;

	ImageLoadCallback(Five_DownLoadedAdapter adapter, String tag, Five_DownLoadedAdapter.DownloadedViewHolder viewholder) {
		this.adapter = adapter;
		this.tag = tag;
		holder = viewholder;
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		try {
			if (tag.equals(holder.icon.getTag()) && bitmap != null) {
				holder.icon.setImageBitmap(bitmap);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void onFailure() {

	}

}
