/*
 * Fallback for opening a hit after reading its parent folder failed with 403002. It receives the
 * hit's doc type, rewrites the hit's item in place so that the item stands for its parent, and
 * launches MainActivity with it. Errors map to the same toasts as the other callbacks.
 */
package com.lanmeto.anyshare.search.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.ApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class FolderOpenCallback implements ApiClient.DocTypeCallback {
    final FolderLookupCallback owner;

    FolderOpenCallback(FolderLookupCallback owner) {
        this.owner = owner;
    }

    @Override
    public void getSuccess(String doctype) {
        owner.item.doctype = doctype;
        // Marks the item as not a true folder, then cuts its docid at the last slash, so "x/y/z"
        // becomes "x/y". A docid with no slash makes substring throw.
        owner.item.isTrueFolder = false;
        int index = owner.item.docid.lastIndexOf("/");
        owner.item.docid = owner.item.docid.substring(0, index);

        // The display name becomes the second-to-last segment of the searched path, so
        // "/top/dir/file.txt" gives parent "/top/dir" and docname "dir".
        String parent = owner.owner.path.substring(0, owner.owner.path.lastIndexOf('/'));
        owner.item.docname = parent.substring(parent.lastIndexOf('/') + 1);
        // -1 is the size for which ObjectLookupCallback skips the parent lookup.
        owner.item.size = -1L;
        AppPreferences.setInnerLocation(owner.owner.owner.activity.context, true);
        Intent intent = new Intent(owner.owner.owner.activity.context, MainActivity.class);
        intent.putExtra("tag", 1);
        intent.putExtra("parentPath", owner.parentPath);
        // file_docid is owner.docid, captured before item.docid was shortened above, so it still
        // names the searched hit.
        intent.putExtra("file_docid", owner.docid);
        Bundle bundle = new Bundle();
        bundle.putSerializable("anObjectItem", owner.item);
        intent.putExtras(bundle);
        owner.owner.owner.activity.context.startActivity(intent);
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
                if (NetworkCheckUtils.checkNetworkAndService(owner.owner.owner.activity.context)) {
                    ToastHelper.showToastText(owner.owner.owner.activity.context, info.name);
                }
            }
        }
    }
}
