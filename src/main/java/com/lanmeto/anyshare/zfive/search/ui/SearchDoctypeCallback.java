/*
 * Last step of the path jump when the target is a file. After SearchFolderInfoCallback has
 * resolved the parent folder, this receives the folder's doctype, stores it on the folder item and
 * opens Five_MainActivity showing that folder. The parent path and the file's docid go with it so
 * the file can be found there. Errors turn server codes into toasts.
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
 * 文档类型查询回调
 */
class SearchDoctypeCallback implements SearchClient.DocTypeCallback {
    final SearchFolderInfoCallback outer;
    final Five_ANObjectItem item;

    SearchDoctypeCallback(SearchFolderInfoCallback outerFolder, Five_ANObjectItem fileItem) {
        outer = outerFolder;
        item = fileItem;
    }

    @Override
    public void onSuccess(String doctype) {
        item.doctype = doctype;
        // outer.outer.outer reaches the search activity through SearchFolderInfoCallback,
        // SearchObjectInfoCallback and SearchEditorActionListener; the jump-from-search flag is
        // stored before the activity starts.
        PreferenceUtil.setJumpFromSearch(outer.outer.outer.activity.context, true);
        Intent in = new Intent(outer.outer.outer.activity.context, Five_MainActivity.class);
        // Extras are tag 1, parentPath and file_docid from SearchFolderInfoCallback, and the
        // folder item as the serializable "anObjectItem".
        in.putExtra("tag", 1);
        in.putExtra("parentPath", outer.parentPath);
        in.putExtra("file_docid", outer.fileDocid);
        Bundle bundle = new Bundle();
        bundle.putSerializable("anObjectItem", item);
        in.putExtras(bundle);
        outer.outer.outer.activity.startActivity(in);
    }

    @Override
    public void onError(FileDetail fileDetail) {
        // A null detail shows nothing. The first three codes give the not-exist toast and the next
        // three the unsupported toast; any other code shows fileDetail.fileName as text, but only
        // while the network check passes.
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
