/*
 * Path-jump branch used when SearchFolderInfoCallback gets code 403002 for the file's parent
 * folder. It receives the file's own doctype and rewrites the file item into a folder entry one
 * level up. Five_MainActivity then opens with that entry and the same extras as
 * SearchDoctypeCallback. Errors map codes to toasts as that class does.
 */
package com.lanmeto.anyshare.zfive.search.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.SearchClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

/**
 * 无权访问父目录时的文档类型查询回调，转为打开文件所在目录
 */
class SearchFolderDoctypeCallback implements SearchClient.DocTypeCallback {
    final SearchFolderInfoCallback outer;

    SearchFolderDoctypeCallback(SearchFolderInfoCallback outerFolder) {
        outer = outerFolder;
    }

    @Override
    public void onSuccess(String doctype) {
        outer.item.doctype = doctype;
        // The item becomes a folder entry: its docid and name are cut back one level, and size -1
        // marks a folder, the same rule the adapter uses.
        outer.item.isTrueFolder = false;
        // The docid must contain '/', e.g. "a/b/c" becomes "a/b".
        int index = outer.item.docid.lastIndexOf("/");
        outer.item.docid = outer.item.docid.substring(0, index);
        // The name is the last segment of the parent path, e.g. path "top/sub/file.txt" gives
        // "top/sub" and docname "sub".
        String path = outer.outer.path.substring(0, outer.outer.path.lastIndexOf('/'));
        outer.item.docname = path.substring(path.lastIndexOf('/') + 1);
        outer.item.size = -1;
        PreferenceUtil.setJumpFromSearch(outer.outer.outer.activity.context, true);
        Intent in = new Intent(outer.outer.outer.activity.context, Five_MainActivity.class);
        in.putExtra("tag", 1);
        in.putExtra("parentPath", outer.parentPath);
        in.putExtra("file_docid", outer.fileDocid);
        Bundle bundle = new Bundle();
        bundle.putSerializable("anObjectItem", outer.item);
        in.putExtras(bundle);
        outer.outer.outer.activity.context.startActivity(in);
    }

    @Override
    public void onError(FileDetail fileDetail) {
        // A null detail shows nothing; other text is shown only while the network check passes.
        if (fileDetail != null) {
            if (403024 == fileDetail.fileType ||
                    404006 == fileDetail.fileType ||
                    403002 == fileDetail.fileType) {
                ToastUtils.showToastRes(outer.outer.outer.activity.context, R.string.search_inner_object_not_exist);
            } else if (400003 == fileDetail.fileType ||
                    501002 == fileDetail.fileType ||
                    400002 == fileDetail.fileType) {
                ToastUtils.showToastRes(outer.outer.outer.activity.context, R.string.search_inner_service_no_support);
            } else {
                if (NetworkCheckUtils.checkConnection(outer.outer.outer.activity.context)) {
                    ToastUtils.showToastText(outer.outer.outer.activity.context, fileDetail.fileName);
                }
            }
        }
    }
}
