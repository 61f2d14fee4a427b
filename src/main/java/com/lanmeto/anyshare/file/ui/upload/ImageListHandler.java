/*
 * Receives the scan-complete message (what 126) from ImageScanTask and turns the folder-to-images
 * map into the folder list shown in the folder grid.
 */
package com.lanmeto.anyshare.file.ui.upload;

import android.os.Handler;
import android.os.Message;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;

class ImageListHandler extends Handler {
		final UploadImageActivity activity;
		ImageListHandler(UploadImageActivity activity_) {
			activity = activity_;
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 126:
					activity.folders = activity.buildFolders(activity.folderImagesMap);
					// The dialog is dismissed whatever the outcome; an empty folder list leaves
					// the grid without an adapter and shows a toast.
					activity.loadingDialog.dismiss();
					if (activity.folders != null && activity.folders.size() > 0) {
						activity.folderAdapter = activity.new FolderAdapter();
						activity.folderGridView.setAdapter(activity.folderAdapter);
					} else {
						ToastHelper.showToast(activity,R.string.toast_image_empty);
					}
					break;
				default:
					break;
			}

		}
	}
