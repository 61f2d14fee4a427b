package com.lanmeto.anyshare.util;

import android.content.Context;

import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

/**
 * Whether the network or only the service is down, the item is opened the same way through
 * PreviewOpener, with no error shown.
 */
final class PreviewItemCallback implements NetworkCheckUtils.NetworkCallback {
    final Context context;
    final ANObjectItem item;
    final ArrayList list;

    PreviewItemCallback(Context context, ANObjectItem item, ArrayList list) {
        this.context = context;
        this.item = item;
        this.list = list;
    }

    public void onConnectionUnavailable() {
        PreviewOpener.openItem(this.context, this.item, this.list, null, null);
    }

    public void onServiceNotConnected() {
        PreviewOpener.openItem(this.context, this.item, this.list, null, null);
    }
}
