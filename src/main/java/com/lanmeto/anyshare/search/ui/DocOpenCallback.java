/*
 * Finishes opening a search hit whose lookup reported a size of -1 or less. ObjectLookupCallback
 * asks the ApiClient for the hit's doc type, and this callback receives the answer. On success it
 * stores the type on the item, sets the inner-location preference and launches MainActivity with
 * the item and the searched path. On failure it shows a toast chosen by the error code.
 */
package com.lanmeto.anyshare.search.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.ApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class DocOpenCallback implements ApiClient.DocTypeCallback {
    final ObjectLookupCallback owner;
    final ANObjectItem item;
    DocOpenCallback(ObjectLookupCallback owner, ANObjectItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void getSuccess(String doctype) {
        // The doc type is written onto the item before the item is serialized into the bundle, so
        // MainActivity receives it with doctype already filled in.
        item.doctype = doctype;
        AppPreferences.setInnerLocation(owner.owner.activity.context, true);
        Intent intent = new Intent(owner.owner.activity.context, MainActivity.class);
        intent.putExtra("tag", 1);
        // owner.path is the full searched path, passed unchanged as parentPath.
        intent.putExtra("parentPath", owner.path);
        Bundle bundle = new Bundle();
        bundle.putSerializable("anObjectItem", item);
        intent.putExtras(bundle);
        owner.owner.activity.startActivity(intent);
    }

    @Override
    public void getFailure(TimedInfo info) {
        // A null info gives no feedback at all.
        if (info != null) {
            if (403024 == info.count
                    || 404006 == info.count
                    || 404006 == info.count || 403002 == info.count) {
                ToastHelper.showToast(owner.owner.activity.context, R.string.search_inner_object_not_exist);
            } else if (400003 == info.count || 501002 == info.count || 400002 == info.count) {
                ToastHelper.showToast(owner.owner.activity.context, R.string.search_inner_service_no_support);
            } else {
                // Any other code shows the server's message text, but only when the
                // network-and-service check returns true.
                if (NetworkCheckUtils.checkNetworkAndService(owner.owner.activity.context)) {
                    ToastHelper.showToastText(owner.owner.activity.context, info.name);
                }
            }
        }
    }
}
