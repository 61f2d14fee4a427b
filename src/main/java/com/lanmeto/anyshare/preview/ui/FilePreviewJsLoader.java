package com.lanmeto.anyshare.preview.ui;

import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

/**
 * Runs on the UI thread once the preview page is ready: asks the server for the online preview
 * address of the item and hands it, with the language tag, to the page's showPreview(url, lang).
 */
class FilePreviewJsLoader implements Runnable {
    final FilePreviewOSSActivity activity;

    FilePreviewJsLoader(FilePreviewOSSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.item == null || activity.webView == null) {
            return;
        }
        DocumentClient client = new DocumentClient(activity.context, AppPreferences.getUserId(activity.context),
                AppPreferences.getTokenId(activity.context), AppPreferences.getDomain(activity.context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, activity.context));
        client.getPreviewUrl(activity.item.docid, AppPreferences.getDomain(activity.context),
                AppPreferences.getHttps(activity.context), new PreviewUrlListener(activity));
    }

    static class PreviewUrlListener implements DocumentClient.PreviewListener {
        final FilePreviewOSSActivity activity;

        PreviewUrlListener(FilePreviewOSSActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String url) {
            // The screen may have been closed while the address was asked for.
            if (activity.webView == null) {
                return;
            }
            activity.webView.loadUrl("javascript:showPreview('" + escape(url) + "','" + escape(activity.getLocaleTag()) + "')");
        }

        @Override
        public void onFailure(Exception error, String errorMsg) {
            ToastHelper.showToastText(activity.context, errorMsg);
        }

        @Override
        public void onFailure(Exception error, TimedInfo timedInfo) {
            if (timedInfo != null) {
                ToastHelper.showToastText(activity.context, timedInfo.name);
            }
        }

        private static String escape(String s) {
            return s == null ? "" : s.replace("\\", "\\\\").replace("'", "\\'");
        }
    }
}
