/*
 * A network check callback that calls FileOpener.openItem for both no network and service
 * unavailable. It passes the stored context, item and list, with null for the last two arguments,
 * so both failures lead to the same open call.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

final class UploadRetryCallback implements NetworkCheckUtils.NetworkCallback {
    final Context context;
    final Five_ANObjectItem item;
    final ArrayList list;

    UploadRetryCallback(Context context, Five_ANObjectItem item, ArrayList list) {
        this.context = context;
        this.item = item;
        this.list = list;
    }

    @Override
    public void onNoNetwork() {
        FileOpener.openItem(context, item, list, null, null);
    }

    @Override
    public void onServiceUnavailable() {
        FileOpener.openItem(context, item, list, null, null);
    }
}
