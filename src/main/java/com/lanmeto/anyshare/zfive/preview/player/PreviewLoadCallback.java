/*
 * Receives the result of PreviewLoader's URL request and passes a successful URL to the view's
 * title callback.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;

class PreviewLoadCallback implements DocumentHttpClient.UrlCallback {
	
	final PreviewLoader owner;
	
	PreviewLoadCallback(PreviewLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String url) {
		// The URL returned by the client goes to onTitleChanged as it is.
		owner.previewView.onTitleChanged(url);
		
	}

	@Override
	public void onFailureMessage(Exception e, String message) {
		
	}

	@Override
	public void onFailure(Exception e, FileDetail detail) {
		
	}
	
}
