/*
 * Handles the result of a close-link request for Five_ShareActivity: both outcomes close the
 * loading dialog, and a success stores the returned link info and switches the page to closed.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;

/**
 * Result of closing the link on the share page. A closed link is reported as error 404008.
 */
class LinkLoadCallback implements FileShareClient.CloseCallback
{
    final Five_ShareActivity activity;

    LinkLoadCallback(Five_ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(FileDetail errorInfo)
    {
        activity.cancelLoading();
        // Code 404008 is handled as an already closed link, so the page switches to closed instead
        // of showing an error.
        if (errorInfo != null && errorInfo.fileType == 404008)
        {
            //关闭状态-失败
            if (activity.linkInfo != null)
            {
                activity.updateOpenState(false);
            }
        }
        else if (errorInfo != null && errorInfo.fileType == 404006)
        {
            ToastUtils.showToastRes(activity.context, R.string.share_file_or_folder_not_exists);
        }
        //网络连接请求失败
        else if (NetworkCheckUtils.checkConnection(activity.context))
        {
            ToastUtils.showToastRes(activity.context, R.string.login_config_server_timeout);
        }
    }

    @Override
    public void onSuccess(Five_LinkInfo result)
    {
        activity.cancelLoading();
        // The result replaces linkInfo only when the page already holds one.
        if (activity.linkInfo != null)
        {
            activity.linkInfo = result;
            activity.updateOpenState(false);
        }
    }
}
