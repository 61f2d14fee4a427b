/*
 * Applies results to the view on the looper of the thread that built the presenter, since the
 * implicit Handler constructor binds to that thread. Messages 9997 and 9998 show and hide the
 * loading text. UPDATE_FILE carries a freshly saved child list from SaveEntriesThread.
 */
package com.lanmeto.anyshare.zfive.destparent.folderpicker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

class DestHandler extends Handler {
    final DestPathPresenter owner;

    DestHandler(DestPathPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 9997: // 显示加载提示
                owner.view.showLoadingText(ResourceUtil.getString(R.string.loading, owner.context));
                break;
            case 9998: // 隐藏加载提示
                owner.view.updateLoadingState();
                break;
            case DestPathPresenter.UPDATE_FILE: // 处理数据库存储文件
                Bundle extra = msg.getData();
                // Without a bundle or an open folder there is nothing to check the list against.
                if (extra == null || owner.getCurrentItem() == null) {
                    return;
                }
                String did = extra.getString("docId");
                // The list is shown only if it belongs to the folder still open; a save that
                // finishes after the user navigated away is dropped.
                if (owner.getCurrentItem().docid.equals(did)) {
                    owner.view.updateLoadingState();
                    // msg.obj is the ArrayList that SaveEntriesThread passed to sendDocMessage.
                    ArrayList<Five_ANObjectItem> items = (ArrayList<Five_ANObjectItem>) msg.obj;
                    owner.view.showFileList(items);
                    owner.view.refreshView();
                }
                break;
        }
    }
}
