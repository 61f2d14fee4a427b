/*
 * Handles a tap on a folder in the folder grid by switching the activity to that folder's image
 * grid. It reads the folder list and the folder-to-images map that the scan and ImageListHandler
 * filled. It then resets the per-image checked state and installs a fresh ImageAdapter over the
 * chosen folder's images.
 */
package com.lanmeto.anyshare.file.ui.upload;

import android.view.View;
import android.widget.AdapterView;

import com.lanmeto.anyshare.util.AsyncBitmapLoader;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

class FolderClickListener implements AdapterView.OnItemClickListener {
		final UploadImageActivity activity;
		FolderClickListener(UploadImageActivity activity_) {
			activity = activity_;
		}
		@Override
		@Instrumented
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			VdsAgent.onItemClick(this, parent, view, position, id);
			AsyncBitmapLoader.clearCache();
			List<UploadFileInfo> picList = activity.folderImagesMap.get(activity.folders.get(position).getFolderName());

			activity.titleView.setText(activity.folders.get(position).getFolderName());
			activity.imageGridLayout.setVisibility(View.VISIBLE);
			activity.nextButton.setVisibility(View.VISIBLE);
			activity.selectAllView.setVisibility(View.VISIBLE);
			activity.folderGridLayout.setVisibility(View.GONE);

			if(!CollectionUtil.isEmpty(activity.checkedMap)){
				activity.checkedMap.clear();
			}

			activity.nextButton.setText(activity.buildButtonText(0));
			// Every image starts unchecked, so a folder of 3 images leaves checkedMap as {0:false,
			// 1:false, 2:false} while the button shows the zero-count text.
			for (int i = 0; i < picList.size(); i++) {
				activity.checkedMap.put(i, false);
			}

			activity.images = picList;
			activity.imageAdapter = activity.new ImageAdapter();
			activity.imageGridView.setAdapter(activity.imageAdapter);
		}
	}
