/*
 * Handles the template fetch that saveLink starts before anything is submitted. A returned
 * template gets the shared item's doctype, replaces the activity's templateInfo, and the save
 * continues with submitPermList; a null template does nothing. One error code falls back to a
 * built-in template, and other errors end the chain.
 */
package com.lanmeto.anyshare.zfive.inner.ui;

import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_InnerTemplateInfo;
import com.example.asacpubliclibrary.zfive.client.DocApiClient;

class TemplateInfoCallback implements DocApiClient.InnerTemplateCallback {
    final Five_InnerLinkActivity activity;

    TemplateInfoCallback(Five_InnerLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTemplate(Five_InnerTemplateInfo templateInfo) {
        if (templateInfo != null) {
            //设置doctype，用于后续权限的设置
            templateInfo.doctype = this.activity.shareItem.doctype;
            this.activity.templateInfo = templateInfo;
            this.activity.submitPermList();
        }
    }

    @Override
    public void onError(FileDetail error) {
        // Error 400003 falls back to a built-in template with fixed values, no expiry limit (-1
        // days) and owners allowed, then continues exactly as a successful fetch does.
        if ((error != null) && (400003 == error.fileType)) {
            Five_InnerTemplateInfo templateInfo = new Five_InnerTemplateInfo();
            templateInfo.setAllowperm(127);
            templateInfo.setDefaultperm(71);
            templateInfo.setLimitexpiredays(false);
            templateInfo.setAllowexpiredays(-1);
            templateInfo.setAllowowner(true);
            templateInfo.setDefaultowner(false);
            templateInfo.doctype = this.activity.shareItem.doctype;
            this.activity.templateInfo = templateInfo;
            this.activity.submitPermList();
        } else {
            // Any other error ends the chain and cancels loading; the server text is shown only
            // when connected and the error object is non-null.
            if (NetworkCheckUtils.checkConnection(this.activity.context)) {
                this.activity.cancelLoading();
                if (error != null) {
                    ToastUtils.showToastText(this.activity.context, error.fileName);
                }
            } else {
                this.activity.cancelLoading();
            }
        }
    }
}
