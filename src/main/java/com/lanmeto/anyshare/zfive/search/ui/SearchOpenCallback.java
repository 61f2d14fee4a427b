/*
 * Handles the doc-type lookup for an item found by path. On success it stores the type on the
 * item, sets the jump-from-search preference and starts Five_MainActivity with tag 1, the outer
 * callback's path as parentPath and the item as a serializable extra. On failure it picks a toast
 * from the error's fileType code. For codes it does not list, it shows the detail's fileName as
 * text, but only while a connection is present.
 */
package com.lanmeto.anyshare.zfive.search.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.SearchClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

/**
 * Opens the main screen at a folder found by path; the typed path is its parentPath.
 */
class SearchOpenCallback implements SearchClient.DocTypeCallback {
    /**
     * Enclosing callback: its path becomes parentPath, and its own outer reaches the activity that
     * supplies the context and starts the intent.
     */
    final SearchObjectInfoCallback outer;
    final Five_ANObjectItem item;

    SearchOpenCallback(SearchObjectInfoCallback outer, Five_ANObjectItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onSuccess(String doctype) {
        // The doc type is set before the item is serialized into the intent.
        item.doctype = doctype;
        // The flag is written before startActivity, so it is already set when Five_MainActivity is
        // launched.
        PreferenceUtil.setJumpFromSearch(outer.outer.activity.context, true);
        Intent in = new Intent(outer.outer.activity.context, Five_MainActivity.class);
        in.putExtra("tag", 1);
        in.putExtra("parentPath", outer.path);
        Bundle bundle = new Bundle();
        bundle.putSerializable("anObjectItem", item);
        in.putExtras(bundle);
        outer.outer.activity.startActivity(in);
    }

    @Override
    public void onError(FileDetail fileDetail) {
        // A null detail shows nothing.
        if (fileDetail != null) {
            // Three codes map to the search_inner_object_not_exist string and three others to
            // search_inner_service_no_support. Any other code falls through to the detail's own
            // fileName.
            if (403024 == fileDetail.fileType ||
                    404006 == fileDetail.fileType ||
                    403002 == fileDetail.fileType) {
                ToastUtils.showToastRes(outer.outer.activity.context, R.string.search_inner_object_not_exist);
            } else if (400003 == fileDetail.fileType ||
                    501002 == fileDetail.fileType ||
                    400002 == fileDetail.fileType) {
                ToastUtils.showToastRes(outer.outer.activity.context, R.string.search_inner_service_no_support);
            } else {
                // Offline, an unlisted code shows no toast at all.
                if (NetworkCheckUtils.checkConnection(outer.outer.activity.context)) {
                    ToastUtils.showToastText(outer.outer.activity.context, fileDetail.fileName);
                }
            }
        }
    }
}
