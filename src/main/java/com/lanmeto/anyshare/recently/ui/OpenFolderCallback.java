/*
 * Completes CollectFragment.openItem. Once the folder's doc type is known, it starts MainActivity
 * on that folder. Failure codes are mapped to toast messages instead.
 */
package com.lanmeto.anyshare.recently.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.ApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class OpenFolderCallback implements ApiClient.DocTypeCallback {

    final CollectFragment fragment;

    final ANObjectItem item;
    OpenFolderCallback(CollectFragment fragment, ANObjectItem anObjectItem){
        this.fragment=fragment;
        item = anObjectItem;
    }

    @Override
    public void getSuccess(String doctype) {
        item.doctype = doctype;

        // The inner-location preference is set to true before MainActivity is started.
        AppPreferences.setInnerLocation(fragment.context, true);

        Intent intent = new Intent(fragment.context, MainActivity.class);
        intent.putExtra("tag", 1);
        intent.putExtra("parentPath", item.path.split("gns://")[1]);
        Bundle bundle = new Bundle();
        // Cleared on the caller's item object itself before it is serialised, so the change
        // outlives this intent.
        item.mParentPath=null;
        bundle.putSerializable("anObjectItem", item);
        intent.putExtras(bundle);
        fragment.context.startActivity(intent);

    }

    @Override
    public void getFailure(TimedInfo info) {
        if (info != null) {
            // The first three codes show the open-folder failure message with item.docname. The
            // next three show the not-supported message. Any other code shows info.name, but only
            // when the network and service check passes. A null info shows nothing.
            if (403024 == info.count || 404006 == info.count || 403002 == info.count) {
                ToastHelper.showFormattedToast(fragment.context, R.string.message_open_folder_fail_by_noexit,item.docname);
            } else if (400003 == info.count || 501002 == info.count || 400002 == info.count) {
                ToastHelper.showToast(fragment.context, R.string.search_inner_service_no_support);
            }else if (NetworkCheckUtils.checkNetworkAndService(fragment.context)) {
                ToastHelper.showToastText(fragment.context, info.name);

            }
        }
    }
}
