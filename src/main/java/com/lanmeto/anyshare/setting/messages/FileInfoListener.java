package com.lanmeto.anyshare.setting.messages;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.ApiClient;

class FileInfoListener implements ApiClient.ObjectInfoCallback {

    final MessagePresenter presenter;

    final String path;
    final boolean isFolder;
    final String name;

    FileInfoListener(MessagePresenter presenter, String path, boolean isFolder, String name) {
        this.presenter = presenter;
        this.path = path;
        this.isFolder = isFolder;
        this.name = name;
    }

    @Override
    public void getSuccess(ANObjectItem anObjectItem) {
        String docid = anObjectItem.docid;
        if (anObjectItem.size > -1) {
            int i = path.lastIndexOf('/');
            String parentPath = path.substring(0, i);
            presenter.fileClient.getObjectInfo(parentPath, new FolderInfoListener(this,parentPath,docid,anObjectItem));
        } else {
                presenter.fileClient.getDocType(anObjectItem.docid,new OpenItemDoctypeListener(this,anObjectItem));
        }

    }

    @Override
    public void getFailure(TimedInfo timedInfo) {
        presenter.view.hideLoading();
        if (timedInfo != null) {

            if (403024 == timedInfo.count || 404006 == timedInfo.count || 403002 == timedInfo.count|| 403065 == timedInfo.count) {
                if (isFolder) {
                    ToastHelper.showFormattedToast(presenter.context, R.string.message_open_folder_fail_by_noexit, new Object[]{name});
                } else {
                    ToastHelper.showFormattedToast(presenter.context, R.string.message_open_file_fail_by_noexit, new Object[]{name});
                }

            } else if (400003 == timedInfo.count || 501002 == timedInfo.count || 400002 == timedInfo.count) {
                //  内部服务不可用
               ToastHelper.showToast(presenter.context, R.string.search_inner_service_no_support);

            } else {
                // 检查网络是否正常，
                if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) {
                    ToastHelper.showToastText(presenter.context, timedInfo.name);

                }
            }
        }
    }
}
