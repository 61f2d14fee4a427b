/*
 * Maps the operation button's positions on the download place screen to actions: 0 opens the
 * new-folder dialog, 1 saves the folder being shown as the default download place and closes the
 * screen, and other positions do nothing.
 */
package com.lanmeto.anyshare.setting.ui;

import com.lanmeto.anyshare.customview.OperationButton;
import com.example.asacpubliclibrary.utils.AppPreferences;

class OperationNavigationListener implements OperationButton.OperationButtonClickListener {
    final DefaultDownloadPlaceSetActivity activity;
    OperationNavigationListener( DefaultDownloadPlaceSetActivity activity){this.activity = activity;}
    @Override
    public void onClick(int position)
    {
        switch (position)
        {
            case 0:
                activity.onSendSuccess();
                break;
            case 1:
                AppPreferences.setDefaultDownloadPlace(activity.context,activity.currentPlace.mFilePath);
                activity.finish();
                activity.slidePrevious();
                break;
            default:
                break;
        }
    }
}
