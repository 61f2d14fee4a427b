/*
 * Receives the inner link template for one item, stamps the item's doctype onto it, and passes
 * both to presenter.loadInnerLinkWithTemplate. Code 400003 is treated as having no template: a
 * default one is built and the flow continues the same way. Other errors hide the progress and,
 * when connected and the error is non-null, toast the server text.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_InnerTemplateInfo;
import com.example.asacpubliclibrary.zfive.client.DocApiClient;

class InnerTemplateCallback implements DocApiClient.InnerTemplateCallback {
    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem item;

    InnerTemplateCallback(Five_CloudFileOperatePresenter presenter, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onTemplate(Five_InnerTemplateInfo innerTemplateInfo) {
        // A null template leaves everything as it is, including the progress.
        if (innerTemplateInfo != null) {
            // The doctype is copied on both the success path and the fallback path, so the next
            // step always gets the item's type on the template.
            innerTemplateInfo.doctype = item.doctype;
            presenter.loadInnerLinkWithTemplate(item, innerTemplateInfo);
        }
    }

    @Override
    public void onError(FileDetail error) {
        if (error != null && 400003 == error.fileType) {
            // 400003 时使用默认配置
            Five_InnerTemplateInfo innerTemplateInfo = new Five_InnerTemplateInfo();
            // Default values: allowed perm 127, default perm 71, no expiry limit with -1 days, and
            // owner allowed but not set by default.
            innerTemplateInfo.setAllowperm(127);
            innerTemplateInfo.setDefaultperm(71);
            innerTemplateInfo.setLimitexpiredays(false); //不限制有效期
            innerTemplateInfo.setAllowexpiredays(-1);
            innerTemplateInfo.setAllowowner(true);
            innerTemplateInfo.setDefaultowner(false);
            innerTemplateInfo.doctype = item.doctype;
            presenter.loadInnerLinkWithTemplate(item, innerTemplateInfo);
        } else if (NetworkCheckUtils.checkConnection(presenter.context)) {
            presenter.view.hideProgress();
            if (error != null) {
                ToastUtils.showToastText(presenter.context, error.fileName);
            }
        } else {
            presenter.view.hideProgress();
        }
    }
}
