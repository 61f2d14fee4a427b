/*
 * Second step for a search hit whose lookup reported a size of zero or more: it receives the
 * object info for the hit's parent path. On success it asks for the parent's doc type and hands
 * off to FileOpenCallback. On error code 403002 it falls back to asking for the doc type of the
 * hit itself through FolderOpenCallback. Other codes give the same toasts as the rest of the
 * chain.
 */
package com.lanmeto.anyshare.search.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.ApiClient;

class FolderLookupCallback implements ApiClient.ObjectInfoCallback {
    final ObjectLookupCallback owner;
    /**
     * parentPath is the searched path minus its last segment. docid and item belong to the
     * originally searched object and are kept for the fallback and for file_docid.
     */
    final String parentPath;
    final String docid;
    final ANObjectItem item;

    FolderLookupCallback(ObjectLookupCallback owner, String parentPath, String docid, ANObjectItem item) {
        this.owner = owner;
        this.parentPath = parentPath;
        this.docid = docid;
        this.item = item;
    }

    @Override
    public void getSuccess(ANObjectItem object) {
        owner.owner.activity.apiClient.getDocType(object.docid, new FileOpenCallback(this, object));
    }

    @Override
    public void getFailure(TimedInfo info) {
        if (info != null) {
            if (403002 == info.count) {
                // The fallback uses item.docid, the hit itself, because the parent could not be
                // read.
                owner.owner.activity.apiClient.getDocType(item.docid, new FolderOpenCallback(this));
            } else if (403024 == info.count || 404006 == info.count) {
                ToastHelper.showToast(owner.owner.activity.context, R.string.search_inner_object_not_exist);
            } else if (400003 == info.count || 501002 == info.count || 400002 == info.count) {
                ToastHelper.showToast(owner.owner.activity.context, R.string.search_inner_service_no_support);
            } else {
                if (NetworkCheckUtils.checkNetworkAndService(owner.owner.activity.context)) {
                    ToastHelper.showToastText(owner.owner.activity.context, info.name);
                }
            }
        }
    }
}
