/*
 * Loads the permission template for an item and passes it on to presenter.setTemplate, after
 * copying the item's doctype onto it. If the server returns code 400003, a fixed default template
 * is built and sent down the same path. Other failures cancel loading, and they show the server's
 * error name only when the network and service are reachable.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.inner.InnerTemplateInfo;
import com.example.asacpubliclibrary.client.PermissionClient;

/**
 * 文件权限模板加载回调
 */
class TemplateLoadCallback implements PermissionClient.TemplateListener {
    final ANObjectItem item;
    final CloudFileOperatePresenter presenter;

    TemplateLoadCallback(CloudFileOperatePresenter presenter, ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess(InnerTemplateInfo innerTemplateInfo) {
        // A null template on success does nothing, so loading is not cancelled here.
        if (innerTemplateInfo != null) {
            innerTemplateInfo.doctype = item.doctype;
            presenter.setTemplate(item, innerTemplateInfo);
        }
    }

    @Override
    public void onFailure(TimedInfo errMsg) {
        if (errMsg != null && 400003 == errMsg.count) { // 使用默认模板
            // Only the fields set below make up the default template. Any other field keeps
            // whatever a new InnerTemplateInfo starts with.
            InnerTemplateInfo innerTemplate = new InnerTemplateInfo();
            innerTemplate.setAllowperm(127);
            innerTemplate.setDefaultperm(71);
            innerTemplate.setLimitexpiredays(false);// false 永久有效
            innerTemplate.setAllowexpiredays(-1);
            innerTemplate.setAllowowner(true);
            innerTemplate.setDefaultowner(false);

            // doctype is copied exactly as in the success path, so setTemplate gets the same shape
            // from both routes.
            innerTemplate.doctype = item.doctype;
            presenter.setTemplate(item, innerTemplate);

        } else if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) { //当网络和网关可用的时候才提示
            ((BaseActivity) presenter.context).cancelLoading();
            // A null error with a reachable network still cancels loading, but shows no text.
            if (errMsg != null) {
                ToastHelper.showToastText(presenter.context, errMsg.name);
            }
        } else {
            ((BaseActivity) presenter.context).cancelLoading();
        }
    }
}
