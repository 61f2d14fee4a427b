/*
 * Handles UI messages for a FolderBrowser on the looper of the thread that created it. Message
 * 9997 shows the loading indicator and 9998 hides it. Message 9999 delivers a folder listing that
 * CacheSaveThread posts through FolderBrowser.sendMessage.
 */
package com.lanmeto.anyshare.destparent.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

class BrowserHandler extends Handler {
    final FolderBrowser browser;

    BrowserHandler(FolderBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data;
        switch (msg.what) {
            case 9997:
                this.browser.view.showLoading(ResourceUtils.getString(R.string.loading, this.browser.context));
                break;
            case 9998:
                this.browser.view.hideLoading();
                break;
            case 9999:
                // The list is shown only when the bundle's docId matches the folder on top of the
                // history, so results for a folder the user has already left are dropped. With no
                // top item, nothing is shown.
                if ((data = msg.getData()) != null && this.browser.getTopItem() != null) {
                    String docId = data.getString("docId");
                    if (this.browser.getTopItem().docid.equals(docId)) {
                        this.browser.view.hideLoading();
                        ArrayList<ANObjectItem> list = (ArrayList<ANObjectItem>) msg.obj;
                        this.browser.view.showDirectory(list);
                        this.browser.view.refresh();
                    }
                }
                break;
            default:
                break;
        }
    }
}
