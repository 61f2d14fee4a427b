/*
 * Handles the template request for InnerLinkActivity. On success, or on failure code 400003, it
 * stores a template carrying the shared item's doctype and calls submitPermissions; other failures
 * end the loading state.
 */
package com.lanmeto.anyshare.inner.ui;

import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.inner.InnerTemplateInfo;
import com.example.asacpubliclibrary.client.PermissionClient;

class InnerTemplateCallback implements PermissionClient.TemplateListener {
    final InnerLinkActivity activity;

    InnerTemplateCallback(InnerLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(InnerTemplateInfo data) {
        // A null template is ignored, and nothing else happens here.
        if (data != null) {
            data.doctype = activity.sharedItem.doctype;
            // templateInfo must be set before submitPermissions, because PermSetCallback reads its
            // limits when it reports errors.
            activity.templateInfo = data;
            activity.submitPermissions();
        }
    }

    @Override
    public void onFailure(TimedInfo info) {
        if (info != null && 400003 == info.count) {
            // Error 400003: continue with a default template
            InnerTemplateInfo defaultTemplate = new InnerTemplateInfo();
            defaultTemplate.setAllowperm(127);
            defaultTemplate.setDefaultperm(71);
            defaultTemplate.setLimitexpiredays(false);
            defaultTemplate.setAllowexpiredays(-1);
            defaultTemplate.setAllowowner(true);
            defaultTemplate.setDefaultowner(false);
            defaultTemplate.doctype = activity.sharedItem.doctype;
            activity.templateInfo = defaultTemplate;
            activity.submitPermissions();
        } else if (NetworkCheckUtils.checkNetworkAndService(activity.context)) {
            activity.cancelLoading();
            if (info != null) {
                ToastHelper.showToastText(activity.context, info.name);
            }
        } else {
            activity.cancelLoading();
        }
    }
}
