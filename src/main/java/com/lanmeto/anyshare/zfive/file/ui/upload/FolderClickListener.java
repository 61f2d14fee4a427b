/*
 * Handles a tap on a folder in the image-upload folder grid by switching the activity from the
 * folder grid to the image grid for that folder. It looks up the folder's images in folderMap by
 * folder name and resets selectedMap to one false entry per image. It returns the next-step button
 * to its zero-selection state and installs a fresh ImageAdapter over the folder's list.
 */
package com.lanmeto.anyshare.zfive.file.ui.upload;

import android.view.View;
import android.widget.AdapterView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.LazyImageLoader;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

class FolderClickListener implements AdapterView.OnItemClickListener
{
    final Five_UploadImageActivity activity;

    FolderClickListener(final Five_UploadImageActivity _act) {
        this.activity = _act;
    }

    @Override
    @Instrumented
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The lazy loader's cache is emptied before the new folder's images start loading.
        LazyImageLoader.clearCache();
        final List<Five_UploadFileInfo> infoList = activity.folderMap.get(activity.folderList.get(position).getName());
        activity.titleView.setText((CharSequence)activity.folderList.get(position).getName());
        // 0 is View.VISIBLE and 8 is View.GONE: the image grid, next button and select-all appear
        // while the folder grid is hidden.
        activity.imageGridLayout.setVisibility(0);
        activity.nextStepButton.setVisibility(0);
        activity.selectAllView.setVisibility(0);
        activity.folderGridLayout.setVisibility(8);
        // The map is rebuilt so that each position starts unchecked; a folder of 5 images gives
        // keys 0 to 4, all false.
        if (!ListUtil.isEmpty(activity.selectedMap)) {
            activity.selectedMap.clear();
        }
        activity.nextStepButton.setText(activity.nextStepText(0));
        activity.nextStepButton.setEnabled(false);
        activity.nextStepButton.setTextColor(activity.getResources().getColor(R.color.gray_919191));
        for (int i = 0; i < infoList.size(); ++i) {
            activity.selectedMap.put(i, false);
        }
        activity.imageList = infoList;
        activity.imageAdapter = activity.new ImageAdapter();
        activity.imageGridView.setAdapter(activity.imageAdapter);
    }
}
