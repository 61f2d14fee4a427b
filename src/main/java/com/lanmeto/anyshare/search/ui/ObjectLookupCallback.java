/*
 * First step in opening a search hit from its full path. EditorActionHandler requests object info
 * for the path, and this callback branches on the returned size. A size of -1 or less goes
 * straight to doc-type lookup through DocOpenCallback. A size of zero or more triggers a lookup of
 * the parent path through FolderLookupCallback, which later chains to FileOpenCallback or
 * FolderOpenCallback. Error codes become toasts, including a formatted one that names the last
 * path segment.
 */
package com.lanmeto.anyshare.search.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.ApiClient;

/**
 * 获取全路径从而展现界面的回调
 */
class ObjectLookupCallback implements ApiClient.ObjectInfoCallback {
    final EditorActionHandler owner;
    /**
     * The full searched path; every later step derives parent paths and display names from it.
     */
    final String path;
    ObjectLookupCallback(EditorActionHandler owner, String path) {
        this.owner = owner;
        this.path = path;
    }
    @Override
    public void getSuccess(ANObjectItem object) {
        final String docid = object.docid;
        if (object.size > -1L) {
            // For example "/a/b/f.doc" gives parentPath "/a/b". A path with no slash makes
            // substring(0, -1) throw.
            int end = path.lastIndexOf('/');
            String parentPath = path.substring(0, end);
            owner.activity.apiClient.getObjectInfo(parentPath, new FolderLookupCallback(this, parentPath, docid, object));
        } else {
            owner.activity.apiClient.getDocType(object.docid, new DocOpenCallback(this, object));
        }
    }

    @Override
    public void getFailure(TimedInfo info) {
        if (info != null) {
            if (403024 == info.count
                    || 404006 == info.count || 404006 == info.count
                    || 403002 == info.count) {
                ToastHelper.showToast(owner.activity.context, R.string.search_inner_object_not_exist);
            } else if (400003 == info.count || 501002 == info.count || 400002 == info.count) {
                ToastHelper.showToast(owner.activity.context, R.string.search_inner_service_no_support);
            } else if (403065 == info.count) {
                // For example "/a/b/f.doc" gives "f.doc". A path with no slash yields the whole
                // path, because lastIndexOf returns -1 and the substring starts at 0.
                String name = path.substring(path.lastIndexOf('/') + 1);
                ToastHelper.showFormattedToast(owner.activity.context, R.string.toast_open_file_level_is_lower_than_doc_classified_evel, new Object[]{name});
            } else {
                if (NetworkCheckUtils.checkNetworkAndService(owner.activity.context)) {
                    ToastHelper.showToastText(owner.activity.context, info.name);
                }
            }
        }
    }
}
