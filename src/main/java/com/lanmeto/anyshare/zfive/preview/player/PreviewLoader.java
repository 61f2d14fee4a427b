/*
 * Asks DocumentHttpClient for a preview URL and sends the answer, through PreviewLoadCallback, to
 * a TitleCallback.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.content.Context;

import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.preview.callback.TitleCallback;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

public class PreviewLoader {
	
	private Context context;
	DocumentHttpClient client;
	public PreviewLoader(Context context, TitleCallback previewView) {
		this.previewView = previewView;
		this.context = context;
		// The user id, token, endpoint and server address are read from preferences only once,
		// here; load on this instance keeps using these values even if the stored ones change.
		client = new DocumentHttpClient(this.context,
				PreferenceUtil.getUserId(this.context),
				PreferenceUtil.getTokenId(this.context),
				PreferenceUtil.getEndpoint(this.context),
				PreferenceUtil.getServerAddress("efast", ServerCodes.alternateCode, this.context));
	}

	TitleCallback previewView;
	public void load(String type) {
		// The endpoint is read again on each load, unlike the values given to the constructor.
		client.requestPreviewUrl(type, PreferenceUtil.getEndpoint(context), true, new PreviewLoadCallback(this));
		
	}
	
}
