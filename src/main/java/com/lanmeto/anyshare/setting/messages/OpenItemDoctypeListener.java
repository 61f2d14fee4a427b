package com.lanmeto.anyshare.setting.messages;

import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.ApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class OpenItemDoctypeListener implements ApiClient.DocTypeCallback {

    final FileInfoListener parent;
    final ANObjectItem item;

    OpenItemDoctypeListener(FileInfoListener parent, ANObjectItem anObjectItem) {
        this.parent = parent;
        this.item = anObjectItem;
    }

    @Override
    public void getSuccess(String doctype) {
        item.doctype = doctype;
        AppPreferences.setInnerLocation(parent.presenter.context,true);
        Intent intent = new Intent(parent.presenter.context, MainActivity.class);
        intent.putExtra("tag", 1);
        intent.putExtra("parentPath", parent.path);

        Bundle bundle = new Bundle();
        bundle.putSerializable("anObjectItem", item);
        intent.putExtras(bundle);
        parent.presenter.context.startActivity(intent);
    }

    @Override
    public void getFailure(TimedInfo timedInfo) {
        parent.presenter.view.hideLoading();
        if (timedInfo != null) {
            if (403024 == timedInfo.count || 404006 == timedInfo.count || 403002 == timedInfo.count) {
                if (parent.isFolder) {
                    ToastHelper.showFormattedToast(parent.presenter.context, R.string.message_open_folder_fail_by_noexit, new Object[]{parent.name});
                } else {
                    ToastHelper.showFormattedToast(parent.presenter.context, R.string.message_open_file_fail_by_noexit, new Object[]{parent.name});
                }

            } else if (400003 == timedInfo.count || 501002 == timedInfo.count || 400002 == timedInfo.count) {
                // 内部服务不可用
                ToastHelper.showToast(parent.presenter.context, R.string.search_inner_service_no_support);

            } else {
               // 检查网络是否正常
                if (NetworkCheckUtils.checkNetworkAndService(parent.presenter.context)) {
                    ToastHelper.showToastText(parent.presenter.context, timedInfo.name);

                }
            }
        }
    }
}
