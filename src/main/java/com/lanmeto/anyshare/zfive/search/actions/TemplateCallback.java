/*
 * Supplies the share template for the inner link flow, tagging it with the item's doctype and
 * passing it to SearchPresenter.loadOwners.
 */
package com.lanmeto.anyshare.zfive.search.actions;

import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_InnerTemplateInfo;
import com.example.asacpubliclibrary.zfive.client.DocApiClient;

class TemplateCallback implements DocApiClient.InnerTemplateCallback {
    final SearchPresenter presenter;
    final Five_ANObjectItem item;

    TemplateCallback(SearchPresenter presenter,
                     Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onTemplate(Five_InnerTemplateInfo template) {
        // A null template ends the flow silently, without resetting the view.
        if (template != null) {
            template.doctype = item.doctype;
            presenter.loadOwners(template, item);
        }
    }

    @Override
    public void onError(FileDetail error) {
        // Error 400003 is not treated as a failure. A default template is built locally and the
        // flow continues to the owners just as it would on success.
        if (error != null && 400003 == error.fileType) {
            Five_InnerTemplateInfo template = new Five_InnerTemplateInfo();
            // create default template
            template.setAllowperm(127);
            template.setDefaultperm(71);
            template.setLimitexpiredays(false);
            template.setAllowexpiredays(-1);
            template.setAllowowner(true);
            template.setDefaultowner(false);
            template.doctype = item.doctype;

            presenter.loadOwners(template, item);
        }
        else {
            // Any other error resets the view whether online or not. Only an online, non-null
            // error also shows the server text.
            if (NetworkCheckUtils.checkConnection(presenter.context)) {
                presenter.view.showErrorState();
                if (error != null) {
                    ToastUtils.showToastText(presenter.context, error.fileName);
                }
            }
            else {
                presenter.view.showErrorState();
            }
        }
    }
}
