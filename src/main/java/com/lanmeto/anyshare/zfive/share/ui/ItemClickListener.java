/*
 * Debounced click handler for the share menu. Once the menu adapter, file item and share info all
 * exist, the menu item at the tapped position supplies a platform id as its first value. That id
 * goes with the share info to the activity's share presenter.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lanmeto.anyshare.zfive.customview.ItemClickDebouncer;

class ItemClickListener extends ItemClickDebouncer
{
    final Five_ShareActivity activity;

    ItemClickListener(Five_ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onValidItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (activity.menuAdapter != null && activity.fileItem != null && activity.shareInfo != null)
        {
            int sharePlatform = activity.menuAdapter.getMenuItem(position).first;
            activity.sharePresenter.share(sharePlatform, activity.shareInfo);
        }
    }
}
