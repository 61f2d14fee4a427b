/*
 * Opens an item through FileOpener whichever network check fails, so a lost network or service
 * never blocks opening and no message is shown from here.
 */
package com.lanmeto.anyshare.util;

import android.content.Context;

import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

final class OpenItemCallback implements NetworkCheckUtils.NetworkCallback {
    final Context context;
    final ANObjectItem item;
    final ArrayList list;

    OpenItemCallback(Context context, ANObjectItem item, ArrayList list) {
        this.context = context;
        this.item = item;
        this.list = list;
    }

    /**
     * Both methods make the identical call, so the two failures cannot be told apart by what
     * happens next.
     */
    public void onConnectionUnavailable() {
        FileOpener.openItem(this.context, this.item, this.list, null, null);
    }

    public void onServiceNotConnected() {
        FileOpener.openItem(this.context, this.item, this.list, null, null);
    }
}
