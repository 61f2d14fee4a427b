/*
 * Asks the server for a file's online preview address and passes it into the web page. run builds
 * a DocumentHttpClient from the stored user, token, server and port settings. PreviewUrlCallback
 * then either calls the page's showPreview with the escaped address and locale tag, or toasts the
 * failure.
 */
package com.lanmeto.anyshare.zfive.preview.ui;

import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

/**
 * Runs on the UI thread once the preview page is ready: asks the server for the online preview
 * address of the file and hands it, with the language tag, to the page's showPreview(url, lang).
 */
class OssPreviewScriptRunner implements Runnable {
    final Five_FilePreviewOSSActivity activity;

    OssPreviewScriptRunner(Five_FilePreviewOSSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no file or no web view there is nothing to preview, so no request is sent.
        if (activity.fileItem == null || activity.webView == null) {
            return;
        }
        DocumentHttpClient client = new DocumentHttpClient(activity.context, PreferenceUtil.getUserId(activity.context),
                PreferenceUtil.getTokenId(activity.context), PreferenceUtil.getServerIp(activity.context),
                PreferenceUtil.getString("efast", ServerCodes.alternateCode, activity.context));
        // The request carries the stored server address and HTTPS setting, and the answer arrives
        // in PreviewUrlCallback.
        client.requestPreviewUrl(activity.fileItem.docid, PreferenceUtil.getServerIp(activity.context),
                PreferenceUtil.getUseHttps(activity.context), new PreviewUrlCallback(activity));
    }

    static class PreviewUrlCallback implements DocumentHttpClient.UrlCallback {
        final Five_FilePreviewOSSActivity activity;

        PreviewUrlCallback(Five_FilePreviewOSSActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String url) {
            // The screen may have been closed while the address was asked for.
            if (activity.webView == null) {
                return;
            }
            // Both arguments sit inside single quotes in the script, so each is escaped first.
            activity.webView.loadUrl("javascript:showPreview('" + escape(url) + "','" + escape(activity.getLocaleTag()) + "')");
        }

        @Override
        public void onFailure(Exception e, FileDetail fileDetail) {
            if (fileDetail != null) {
                ToastUtils.showToastText(activity.context, fileDetail.fileName);
            }
        }

        @Override
        public void onFailureMessage(Exception e, String message) {
            // Shows the server's message as given.
            ToastUtils.showToastText(activity.context, message);
        }

        private static String escape(String s) {
            // Backslashes are doubled before quotes are escaped, so the backslashes added for
            // quotes are not doubled again. Example: a\b'c becomes a\\b\'c. Null becomes an empty
            // string.
            return s == null ? "" : s.replace("\\", "\\\\").replace("'", "\\'");
        }
    }
}
