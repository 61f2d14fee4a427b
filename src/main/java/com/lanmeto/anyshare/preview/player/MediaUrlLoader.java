/*
 * Asks DocumentClient for a preview URL of the item identified by gns. The result goes to a
 * TitleCallback through MediaUrlCallback.
 */
package com.lanmeto.anyshare.preview.player;

import android.content.Context;

import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.preview.callback.TitleCallback;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

public class MediaUrlLoader {
    DocumentClient client;
    private Context context;
    TitleCallback presenter;

    public MediaUrlLoader(Context context, TitleCallback presenter) {
        this.context = context;
        this.presenter = presenter;
        // The client is built once from the user id, token and domain stored in AppPreferences.
        // The port is read under "efast", with ServerConstants.httpsPort as its default.
        client = new DocumentClient(
                context,
                AppPreferences.getUserId(this.context),
                AppPreferences.getTokenId(this.context),
                AppPreferences.getDomain(this.context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, this.context)
        );
    }

    public void fetchUrl(String gns) {
        client.getPreviewUrl(
                gns,
                AppPreferences.getDomain(context),
                true,
                new MediaUrlCallback(MediaUrlLoader.this)
        );
    }
}
