/*
 * Navigates the folder picker: clicking an entry makes it the current place and loads its files.
 * The app's own data folder under storage is skipped, and a click on it does nothing.
 */
package com.lanmeto.anyshare.setting.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lanmeto.libcommon.util.StorageUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PlaceItemClickListener implements AdapterView.OnItemClickListener {
    final  DefaultDownloadPlaceSetActivity activity;
    PlaceItemClickListener(DefaultDownloadPlaceSetActivity activity){
        this.activity = activity;
    }
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Example: with storage path /sdcard, the skipped path is
        // /sdcard/Android/data/com.lanmeto.anyshare, compared without regard to case.
        String appDataPath = StorageUtils.getStoragePath(this.activity.context) + "/Android/data/com.lanmeto.anyshare";
        if (appDataPath.equalsIgnoreCase(this.activity.files.get(position).mFilePath)) {
            return;
        }
        // currentPlace is updated before loadFiles is called with its path.
        this.activity.currentPlace = this.activity.files.get(position);
        this.activity.loadFiles(this.activity.currentPlace.mFilePath);
    }
}
