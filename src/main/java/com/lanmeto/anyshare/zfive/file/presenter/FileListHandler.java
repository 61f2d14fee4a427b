/*
 * Runs on the looper of the thread that created it and turns presenter messages into view updates.
 * Message 9997 shows the loading page, 9998 hides it, and 9999 carries a loaded child list such as
 * the one CloudFileLoadThread sends. A 9999 list is shown only when its docId matches the folder
 * on top of the presenter, so lists for folders already left are dropped. The exception is when
 * the main activity's intent has tag 1.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;

import java.util.ArrayList;

class FileListHandler extends Handler {
    final Five_CloudFileOperatePresenter presenter;
    FileListHandler(Five_CloudFileOperatePresenter cloudFileOperatePresenter) {
        presenter = cloudFileOperatePresenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 9997:
                presenter.view.showLoadingPage(ResourceUtil.getString(R.string.loading, presenter.context));
                break;

            case 9998:
                presenter.view.hideLoadingPage();
                break;

            case 9999:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // docId in the bundle names the folder the list belongs to, and comparing it
                    // with getTopItem keeps late results for other folders off the screen.
                    if (presenter.getTopItem() != null && presenter.getTopItem().docid.equals(bundle.getString("docId"))) {
                        presenter.view.hideLoadingPage();
                        ArrayList items = (ArrayList) msg.obj;
                        // pendingRestore applies saved scroll state once and is then cleared. The
                        // state is looked up by the top item's docid when it has no parent id,
                        // otherwise by its parent id. With no saved state the list is simply
                        // refreshed.
                        if (presenter.pendingRestore) {
                            if (TextUtils.isEmpty(presenter.getTopItem().mParentDocId)) {
                                if (presenter.scrollStates.containsKey(presenter.getTopItem().docid)) {
                                    presenter.view.restoreListState(items, presenter.scrollStates.get(presenter.getTopItem().docid));
                                } else {
                                    presenter.view.refreshItems(items);
                                }
                            } else {
                                if (presenter.scrollStates.containsKey(presenter.getTopItem().mParentDocId)) {
                                    presenter.view.restoreListState(items, presenter.scrollStates.get(presenter.getTopItem().mParentDocId));
                                } else {
                                    presenter.view.refreshItems(items);
                                }
                            }
                            presenter.pendingRestore = false;
                        } else {
                            presenter.view.refreshItems(items);
                        }
                    } else {
                        // A non-matching list is still shown when the main activity's intent
                        // carries tag 1. Otherwise, and when there is no intent, only
                        // finishLoading is called.
                        Intent intent = Five_MainActivity.instance.getIntent();
                        if (intent != null) {
                            int tag = intent.getIntExtra("tag", 0);
                            if (tag == 1) {
                                presenter.view.hideLoadingPage();
                                ArrayList items = (ArrayList) msg.obj;
                                presenter.view.refreshItems(items);
                            } else {
                                presenter.view.finishLoading();
                            }
                        } else {
                            presenter.view.finishLoading();
                        }
                    }
                } else {
                    presenter.view.finishLoading();
                }
                break;
            default:
                break;
        }
    }
}
