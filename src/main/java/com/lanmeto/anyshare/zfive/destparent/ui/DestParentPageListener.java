/*
 * Passes page results to the activity: a list that ListUtil finds non-empty clears the empty and
 * error states and is shown, an empty one switches to the empty view, and an error switches to the
 * error view and puts its message in errorText.
 */
package com.lanmeto.anyshare.zfive.destparent.ui;

import com.lanmeto.anyshare.zfive.destparent.logic.Five_DestParentFileListPage;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

class DestParentPageListener implements Five_DestParentFileListPage.DestParentListener {
    final Five_DestParentActivity activity;

    DestParentPageListener(Five_DestParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsChanged(ArrayList<Five_ANObjectItem> items) {
        if(!ListUtil.isEmpty(items)) {
            activity.showState(false, false);
            activity.showItems(items);
        } else {
            activity.showState(true, false);
        }
    }

    @Override
    public void onError(String message) {
        activity.showState(false, true);
        activity.errorText.setText(message);
    }
}
