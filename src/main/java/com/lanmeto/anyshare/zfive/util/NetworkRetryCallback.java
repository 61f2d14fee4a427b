/*
 * A network check callback that calls ItemActionUtil.performAction for both no network and service
 * unavailable. It passes the stored context, item and list, with null for the last two arguments,
 * so either failure leads to the same action.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

final class NetworkRetryCallback implements NetworkCheckUtils.NetworkCallback {
    final Context context;
    final Five_ANObjectItem item;
    final ArrayList list;

    NetworkRetryCallback(Context context, Five_ANObjectItem item, ArrayList list) {
        this.context = context;
        this.item = item;
        this.list = list;
    }

    @Override
    public void onNoNetwork() {
        ItemActionUtil.performAction(context, item, list, null, null);
    }

    @Override
    public void onServiceUnavailable() {
        ItemActionUtil.performAction(context, item, list, null, null);
    }
}
