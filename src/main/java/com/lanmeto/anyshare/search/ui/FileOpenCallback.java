/*
 * Last step in opening a search hit whose lookup reported a size of zero or more.
 * FolderLookupCallback has resolved the hit's parent folder and asked for that folder's doc type,
 * and this callback receives the result. On success it stores the type on the parent object and
 * starts MainActivity with tag 1, the parent path, the hit's own docid as file_docid, and the
 * parent object in the bundle. Failures map error codes to the same toasts as the other lookup
 * callbacks.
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

class FileOpenCallback implements ApiClient.DocTypeCallback {
    final FolderLookupCallback owner;
    /**
     * This is the parent folder's object as returned by the parent lookup, not the originally
     * searched item.
     */
    final ANObjectItem item;

    FileOpenCallback(FolderLookupCallback owner, ANObjectItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void getSuccess(String doctype) {
        item.doctype = doctype;
        // The context is reached through three owner links: FolderLookupCallback, then
        // ObjectLookupCallback, then EditorActionHandler's activity.
        AppPreferences.setInnerLocation(owner.owner.owner.activity.context, true);
        Intent intent = new Intent(owner.owner.owner.activity.context, MainActivity.class);
        intent.putExtra("tag", 1);
        intent.putExtra("parentPath", owner.parentPath);
        // file_docid carries the docid of the originally searched object, captured before the
        // parent lookup, and differs from item.docid, which here is the parent's.
        intent.putExtra("file_docid", owner.docid);
        Bundle bundle = new Bundle();
        bundle.putSerializable("anObjectItem", item);
        intent.putExtras(bundle);
        owner.owner.owner.activity.startActivity(intent);
    }

    @Override
    public void getFailure(TimedInfo info) {
        if (info != null) {
            if (403024 == info.count
                    || 404006 == info.count
                    || 403002 == info.count) {
                ToastHelper.showToast(owner.owner.owner.activity.context, R.string.search_inner_object_not_exist);
            } else if (400003 == info.count || 501002 == info.count || 400002 == info.count) {
                ToastHelper.showToast(owner.owner.owner.activity.context, R.string.search_inner_service_no_support);
            } else {
                // Codes not listed above fall through to the server's own message, shown only if
                // the network check passes.
                if (NetworkCheckUtils.checkNetworkAndService(owner.owner.owner.activity.context)) {
                    ToastHelper.showToastText(owner.owner.owner.activity.context, info.name);
                }
            }
        }
    }
}
