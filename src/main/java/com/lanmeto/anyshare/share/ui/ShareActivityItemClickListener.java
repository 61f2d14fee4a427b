/*
 * Turns a click on a share-menu row into a share command: the first value of the row's menu pair
 * is taken as the command id and passed, with the activity's share info, to the share presenter.
 */
package com.lanmeto.anyshare.share.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lanmeto.anyshare.customview.NoDoubleItemClickListener;

class ShareActivityItemClickListener extends NoDoubleItemClickListener {

    final ShareActivity activity;

    ShareActivityItemClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored until the adapter, file item and share info are all set.
        if (activity.menuAdapter == null || activity.fileItem == null || activity.shareInfo == null) {
            return;
        }
        // The pair's first element is cast to Integer and unboxed; any other type would throw
        // ClassCastException.
        int cmd = (Integer) activity.menuAdapter.getMenuItem(position).first;
        activity.sharePresenter.share(cmd, activity.shareInfo);
    }
}
