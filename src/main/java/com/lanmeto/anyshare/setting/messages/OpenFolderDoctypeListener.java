package com.lanmeto.anyshare.setting.messages;

import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.ApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class OpenFolderDoctypeListener implements ApiClient.DocTypeCallback {

    final FolderInfoListener parent;

    OpenFolderDoctypeListener(FolderInfoListener parent) {
        this.parent = parent;
    }

    @Override
    public void getSuccess(String doctype) {
        parent.item.doctype = doctype;
        parent.item.isTrueFolder = false;

        int i = parent.item.docid.lastIndexOf("/");
        parent.item.docid = parent.item.docid.substring(0, i);
        String folderPath = parent.parent.path.substring(0, parent.parent.path.lastIndexOf('/'));
        parent.item.docname = folderPath.substring(folderPath.lastIndexOf('/') + 1);
        parent.item.size = -1;
        AppPreferences.setInnerLocation(parent.parent.presenter.context,true);
        Intent intent = new Intent(parent.parent.presenter.context, MainActivity.class);
        intent.putExtra("tag", 1);
        intent.putExtra("parentPath", parent.parentPath);
        intent.putExtra("file_docid", parent.docId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("anObjectItem", parent.item);
        intent.putExtras(bundle);
        parent.parent.presenter.context.startActivity(intent);

    }

    @Override
    public void getFailure(TimedInfo timedInfo) {
        parent.parent.presenter.view.hideLoading();
        if (null != timedInfo) {
            if (403024 == timedInfo.count || 404006 == timedInfo.count || 403002 == timedInfo.count) {
                if (parent.parent.isFolder) {
                    ToastHelper.showFormattedToast(parent.parent.presenter.context, R.string.message_open_folder_fail_by_noexit, new Object[]{parent.parent.name});
                } else {
                    ToastHelper.showFormattedToast(parent.parent.presenter.context, R.string.message_open_file_fail_by_noexit, new Object[]{parent.parent.name});
                }

            } else if (400003 == timedInfo.count || 501002 == timedInfo.count || 400002 == timedInfo.count) {
                // 内部服务不可用
                ToastHelper.showToast(parent.parent.presenter.context, R.string.search_inner_service_no_support);

            } else {
                // 检查网络是否正常
                if (NetworkCheckUtils.checkNetworkAndService(parent.parent.presenter.context)) {
                    ToastHelper.showToastText(parent.parent.presenter.context, timedInfo.name);
                }
            }
        }
    }
}
