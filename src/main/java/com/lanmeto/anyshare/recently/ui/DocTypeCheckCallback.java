/*
 * Completes CollectFragment.requestDocType. On success, the fetched doc type is stored on the item
 * and presenter.openFile runs. On failure, the activity's loading indicator is cancelled and the
 * error is reported according to its code.
 */
package com.lanmeto.anyshare.recently.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.ApiClient;

class DocTypeCheckCallback implements ApiClient.DocTypeCallback{

    final CollectFragment fragment;

    final ANObjectItem item;
    DocTypeCheckCallback(CollectFragment fragment,ANObjectItem anObjectItem){
        this.fragment=fragment;
        item = anObjectItem;
    }

    @Override
    public void getSuccess(String doctype) {
        // The field is set before openFile, so the presenter receives the item with the server's
        // doc type.
        item.doctype = doctype;
        fragment.presenter.openFile(item);
    }

    @Override
    public void getFailure(TimedInfo info) {
        BaseActivity activity = (BaseActivity) fragment.context;
        activity.cancelLoading();

        // A null info only cancels loading. Code 400003 still opens the item, with its doctype
        // left as it was. Other unmatched codes toast info.name, but only when the network and
        // service check passes.
        if (info != null) {

            if (info.count == 404006) {
                //File not exist
                ToastHelper.showToast(fragment.context, R.string.share_file_or_folder_not_exists);
            } else if (info.count == 400003) {
                fragment.presenter.openFile(item);
            }else if (NetworkCheckUtils.checkNetworkAndService(fragment.context)) {
                ToastHelper.showToastText(fragment.context, info.name);

            }
        }
    }

}
