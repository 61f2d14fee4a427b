/*
 * Passes the file list page's results to DestParentActivity. A non-empty item list shows the list
 * and regroups it, an empty one shows the empty view, and an error shows the network error view
 * with its message.
 */
package com.lanmeto.anyshare.destparent.ui;

import com.lanmeto.anyshare.destparent.logic.DestParentFileListPage;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

class DestParentCallback implements DestParentFileListPage.Callback {

    final DestParentActivity activity;

    DestParentCallback(DestParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsChanged(ArrayList<ANObjectItem> items) {
        if (!CollectionUtil.isEmpty(items)) {
            // The view state is set before the items are grouped, so loading is already hidden
            // when the adapter refreshes.
            activity.setViewState(false, false);
            activity.showGroupedItems(items);
        } else {
            activity.setViewState(true, false);
        }
    }

    @Override
    public void onError(String message) {
        // Shows the error state with the given message.
        activity.setViewState(false, true);
        // The text is set after the error view is made visible by setViewState.
        activity.errorText.setText(message);
    }
}
