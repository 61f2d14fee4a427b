/*
 * First step of the path jump: receives the object found at the typed path. A file, meaning size
 * above -1, leads to a lookup of its parent folder through SearchFolderInfoCallback, carrying the
 * file's docid and item. A folder goes straight to a doctype lookup through SearchOpenCallback.
 * Errors become toasts, and code 403065 names the entry in a formatted message.
 */
package com.lanmeto.anyshare.zfive.search.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.SearchClient;

/**
 * 对象信息查询回调
 */
class SearchObjectInfoCallback implements SearchClient.ObjectInfoCallback {
    final SearchEditorActionListener outer;
    final String path;

    SearchObjectInfoCallback(SearchEditorActionListener outerClass, String objectPath) {
        outer = outerClass;
        path = objectPath;
    }

    @Override
    public void onSuccess(Five_ANObjectItem result) {
        String nameDocid = result.docid;
        if (result.size > -1) {
            // The parent path drops the last segment, e.g. "top/sub/file.txt" gives "top/sub"; the
            // path must contain '/' or substring(0, -1) throws.
            int index = path.lastIndexOf('/');
            String parentPath = path.substring(0, index);
            outer.activity.searchClient.getObjectInfo(parentPath,
                    new SearchFolderInfoCallback(this, parentPath, nameDocid, result));
        } else {
            outer.activity.searchClient.getDocType(result.docid, new SearchOpenCallback(this, result));
        }
    }

    @Override
    public void onError(FileDetail fileDetail) {
        if (fileDetail != null) {
            if (403024 == fileDetail.fileType ||
                    404006 == fileDetail.fileType ||
                    404006 == fileDetail.fileType ||
                    403002 == fileDetail.fileType) {
                ToastUtils.showToastRes(outer.activity.context, R.string.search_inner_object_not_exist);
            } else if (400003 == fileDetail.fileType ||
                    501002 == fileDetail.fileType ||
                    400002 == fileDetail.fileType) {
                ToastUtils.showToastRes(outer.activity.context, R.string.search_inner_service_no_support);
            } else if (403065 == fileDetail.fileType) {
                // The entry name is the text after the last '/', or the whole path if there is
                // none, e.g. "top/sub/file.txt" gives "file.txt".
                String entryName = path.substring(path.lastIndexOf('/') + 1);
                ToastUtils.showToastResFormatted(outer.activity.context,
                        R.string.toast_open_file_level_is_lower_than_doc_classified_evel,
                        new Object[]{entryName});
            } else {
                // Unlisted codes show fileDetail.fileName as text, but only while connected.
                if (NetworkCheckUtils.checkConnection(outer.activity.context)) {
                    ToastUtils.showToastText(outer.activity.context, fileDetail.fileName);
                }
            }
        }
    }
}
