/*
 * Second step of the path jump for files. It holds the parent path, the file's docid and the
 * file's item. On success it asks for the parent folder's doctype through SearchDoctypeCallback.
 * On code 403002 it asks for the file's doctype through SearchFolderDoctypeCallback, which opens a
 * folder entry built from the file item; other codes become toasts.
 */
package com.lanmeto.anyshare.zfive.search.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.SearchClient;

/**
 * 文件夹信息查询回调
 */
class SearchFolderInfoCallback implements SearchClient.ObjectInfoCallback {
    final SearchObjectInfoCallback outer;
    final String fileDocid;
    final Five_ANObjectItem item;
    final String parentPath;

    SearchFolderInfoCallback(SearchObjectInfoCallback outerClass,
                             String path, String docid, Five_ANObjectItem fileItem) {
        outer = outerClass;
        parentPath = path;
        fileDocid = docid;
        item = fileItem;
    }

    @Override
    public void onSuccess(Five_ANObjectItem folderItem) {
        // The folder's docid is queried here, while the file's docid travels on in fileDocid.
        outer.outer.activity.searchClient.getDocType(folderItem.docid,
                new SearchDoctypeCallback(this, folderItem));
    }

    @Override
    public void onError(FileDetail fileDetail) {
        if (fileDetail != null) {
            // 403002 is tested first, so it leads to the fallback lookup instead of a toast.
            if (403002 == fileDetail.fileType) {
                outer.outer.activity.searchClient.getDocType(item.docid, new SearchFolderDoctypeCallback(this));
            } else if (403024 == fileDetail.fileType ||
                    404006 == fileDetail.fileType) {
                ToastUtils.showToastRes(outer.outer.activity.context, R.string.search_inner_object_not_exist);
            } else if (400003 == fileDetail.fileType ||
                    501002 == fileDetail.fileType ||
                    400002 == fileDetail.fileType) {
                ToastUtils.showToastRes(outer.outer.activity.context, R.string.search_inner_service_no_support);
            } else {
                // Unlisted codes show fileDetail.fileName as text, but only while connected.
                if (NetworkCheckUtils.checkConnection(outer.outer.activity.context)) {
                    ToastUtils.showToastText(outer.outer.activity.context, fileDetail.fileName);
                }
            }
        }
    }
}
