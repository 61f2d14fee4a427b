/*
 * Runs presenter UI updates on the handler's thread, keyed by msg.what: 9997 shows the loading
 * page, 9998 hides it, and 9999 delivers a loaded item list in msg.obj for the folder whose id is
 * in the bundle under "docId". A list for a folder other than the current one is shown only when
 * MainActivity's intent carries tag 1; otherwise loading just ends. For the current folder, a set
 * restoreScroll flag makes it look up a saved scroll state in scrollStateMap, and the flag is
 * cleared after one use.
 */
package com.lanmeto.anyshare.file.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

class CloudFileMessageHandler extends Handler {


    final CloudFileOperatePresenter presenter;

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * creates it, so handleMessage runs on that thread.
     */
    CloudFileMessageHandler(CloudFileOperatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 9997:
                CloudFileOperatePresenter operatePresenter = this.presenter;
                operatePresenter.view.showLoadingPage(ResourceUtils.getString(R.string.loading,presenter.context));
                break;

            case 9998:
                operatePresenter = this.presenter;
                operatePresenter.view.hideLoadingPage();
                break;


            case 9999:
                Bundle data = msg.getData();
                if (data != null) {
                    ANObjectItem currentItem = this.presenter.getCurrentItem();
                    // A null current item, or a docId that differs from its docid, means the list
                    // is not for the folder on screen.
                    if (currentItem == null || !currentItem.docid.equals(data.getString("docId"))) {
                        Intent it = MainActivity.instance.getIntent();

                        // Only with intent extra "tag" equal to 1 is a list for another folder
                        // shown; the default is 0.
                        if (it != null && 1 == it.getIntExtra("tag", 0)) {
                            this.presenter.view.hideLoadingPage();
                            ArrayList list = (ArrayList) msg.obj;
                            this.presenter.view.showItemsWithCollectState(list);
                        }else {
                            this.presenter.view.finishLoading();

                        }
                    } else {
                        ArrayList list = (ArrayList) msg.obj;
                        if (this.presenter.restoreScroll) {

                            // The scroll key is the current item's mParentDocId, or its own docid
                            // when that is empty; with no saved state under the key, the list is
                            // shown without restoring the scroll position.
                            String docid = this.presenter.getCurrentItem().mParentDocId;
                            if (TextUtils.isEmpty(docid)) {
                                String id = this.presenter.getCurrentItem().docid;
                                if (this.presenter.scrollStateMap.containsKey(id)) {
                                    this.presenter.view.refreshItems(list, this.presenter.scrollStateMap.get(id));
                                } else {
                                    this.presenter.view.showItemsWithCollectState(list);
                                }
                            } else {
                                if (this.presenter.scrollStateMap.containsKey(docid)) {
                                    this.presenter.view.refreshItems(list, this.presenter.scrollStateMap.get(docid));
                                } else {
                                    this.presenter.view.showItemsWithCollectState(list);
                                }
                            }

                            // Cleared after one delivery, so later lists for the same folder are
                            // shown without the saved position.
                            this.presenter.restoreScroll = false;
                        } else {
                            this.presenter.view.showItemsWithCollectState(list);
                        }
                    }
                } else {
                    this.presenter.view.finishLoading();

                }
                break;
            default:
                break;
        }
    }
}
