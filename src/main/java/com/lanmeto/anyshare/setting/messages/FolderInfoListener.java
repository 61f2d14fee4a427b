package com.lanmeto.anyshare.setting.messages;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.ApiClient;

class FolderInfoListener implements ApiClient.ObjectInfoCallback {

    final FileInfoListener parent;

    final String parentPath;
    final String docId;
    final ANObjectItem item;

    FolderInfoListener(FileInfoListener parent, String parentPath, String docid, ANObjectItem anObjectItem) {
        this.parent = parent;
        this.parentPath = parentPath;
        this.docId = docid;
        this.item = anObjectItem;
    }

    @Override
    public void getSuccess(ANObjectItem anObjectItem) {
        parent.presenter.fileClient.getDocType(anObjectItem.docid,new OpenFileDoctypeListener(this,anObjectItem));
    }

    @Override
    public void getFailure(TimedInfo timedInfo) {
        parent.presenter.view.hideLoading();
        if (timedInfo != null) {
            if (403002 == timedInfo.count) {
                parent.presenter.fileClient.getDocType(item.docid,new OpenFolderDoctypeListener(this));
            } else if (403024 == timedInfo.count || 404006 == timedInfo.count) {
                if (parent.isFolder) {
                    ToastHelper.showFormattedToast(parent.presenter.context, R.string.message_open_folder_fail_by_noexit, new Object[]{parent.name});
                } else {
                    ToastHelper.showFormattedToast(parent.presenter.context, R.string.message_open_file_fail_by_noexit, new Object[]{parent.name});
                }

            } else if (400003 == timedInfo.count || 501002 == timedInfo.count || 400002 == timedInfo.count) {
                //  内部服务不可用
                ToastHelper.showToast(parent.presenter.context, R.string.search_inner_service_no_support);

            } else {
                // 检查网络是否正常，
                if (NetworkCheckUtils.checkNetworkAndService(parent.presenter.context)) {
                    ToastHelper.showToastText(parent.presenter.context, timedInfo.name);
                }
            }
        }
    }
}
