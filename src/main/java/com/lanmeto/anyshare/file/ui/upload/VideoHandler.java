/*
 * Handles the scan thread's result on the handler's looper. Both what 1001 (videos found) and 1002
 * (none found or no cursor) close the popup, mark data loaded, reveal select-all and call
 * showVideos, which shows either the list or the empty toast.
 */
package com.lanmeto.anyshare.file.ui.upload;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VideoHandler extends Handler {
		final UploadVideoActivity activity;

		VideoHandler(UploadVideoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					activity.dismissPopup();
					activity.dataLoaded = true;
					activity.selectAllView.setVisibility(View.VISIBLE);
					activity.showVideos();
					break;
				case 1002:
					activity.dismissPopup();
					activity.dataLoaded = true;
					activity.selectAllView.setVisibility(View.VISIBLE);
					activity.showVideos();
					break;
			}
			super.handleMessage(msg);
		}
	}
