/*
 * List adapter for in-progress uploads, built on Five_MultiSelectAdapter and reusing the
 * downloading row layout. Each bind shows the local file's type icon, requests that icon from
 * BitmapMemoryCache through UploadPreviewCallback, and maps the task's getProgress() code to a
 * status text, state icon and bar visibility. Deletion goes to the Five_UploadAPI singleton, and
 * removeFromUploading moves a selected task's object to the uploaded adapter.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.appwidght.Five_RoundProgressBar;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.anyshare.zfive.util.BitmapMemoryCache;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;

import java.util.ArrayList;

public class UploadingAdapter extends Five_MultiSelectAdapter<Five_UploadTaskData> {

	Five_UploadAPI uploadApi;


	static class UploadingHolder {

		private CheckBox checkBox;
		ImageView icon;
		private TextView titleView;
		private TextView statusText;
		private TextView progressText;
		private Five_RoundProgressBar progressBar;
		private ImageView stateIcon;
		private RelativeLayout progressLayout;

		public UploadingHolder(View view) {

			checkBox = (CheckBox) view.findViewById(R.id.cb_select);
			icon = (ImageView) view.findViewById(R.id.iv_fileicon);
			titleView = (TextView) view.findViewById(R.id.tv_filetitle);
			progressText = (TextView) view.findViewById(R.id.tv_download_progress);
			statusText = (TextView) view.findViewById(R.id.tv_download_status);
			progressBar = (Five_RoundProgressBar) view.findViewById(R.id.rp_download_progress);
			stateIcon = (ImageView) view.findViewById(R.id.iv_download_state);
			progressLayout = (RelativeLayout) view.findViewById(R.id.rl_download_progress);
		}
	}


	public UploadingAdapter(Context context, ArrayList<Five_UploadTaskData> items) {
		super(context, items);
		uploadApi = Five_UploadAPI.getInstance();
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		UploadingHolder holder;
		if (view == null || view.getTag() == null) {
			// This is the downloading row layout, so the view ids carry download names.
			view = View.inflate(context, R.layout.zfive_item_transport_downloading, null);
			holder = new UploadingHolder(view);
			view.setTag(holder);
		} else {
			holder = (UploadingHolder) view.getTag();
		}

		final Five_UploadTaskData task = items.get(position);

		bindItemView(view, holder.checkBox, task);

		final Five_UploadFileInfo file = task.getFileInfo();
		holder.icon.setImageResource(Five_SdcardFileUtil.getFileIconRes(file.filePath, false));

		String imagePath = "drawable://" + Five_SdcardFileUtil.getFileIconRes(file.filePath, false);
		holder.icon.setTag(imagePath);
		BitmapMemoryCache.load(imagePath, new UploadPreviewCallback(this, imagePath, holder));

		holder.titleView.setText(file.fileName);
		holder.progressBar.setVisibility(View.VISIBLE);
		// The bar value comes from getStatus(), while the switch below reads getProgress() as the
		// state code.
		holder.progressBar.setProgress(task.getStatus());
		holder.stateIcon.setVisibility(View.VISIBLE);

		holder.statusText.setTextColor(this.context.getResources().getColor(R.color.gray_999999));
		holder.progressText.setVisibility(View.VISIBLE);
		// The progress text shows the task's fileName, which is separate from the title taken from
		// the file info.
		holder.progressText.setText(task.fileName);
		// Code 5 with errorCode -10000 or -1001 is rewritten to 4 on the task itself, so the row
		// shows as paused instead of failed. The change stays on the task, not just on this row.
		if (task.getProgress() == 5 && (task.errorCode == -10000 || task.errorCode == -1001)) {
			task.setProgress(4);
		}
		// Codes 0, 7 and 8 hide the bar and show a wait icon. Codes 1, 6 and 9 show uploading with
		// a stop icon, 3 forces 100, 4 shows paused and 5 gets the red failure look. Any other
		// code keeps the defaults set above.
		switch (task.getProgress()) {
			case 0:
				holder.statusText.setText(R.string.download_status_waiting);
				holder.stateIcon.setImageResource(R.drawable.wait_icon);
				holder.progressBar.setVisibility(View.GONE);
				break;
			case 1:
			case 6:
			case 9:
				holder.statusText.setText(R.string.upload_status_uploading);
				holder.stateIcon.setImageResource(R.drawable.stop_icon);
				break;
			case 3:
				holder.statusText.setText(R.string.upload_status_completed);
				holder.stateIcon.setImageResource(R.drawable.start_icon);
				holder.progressBar.setProgress(100);
				break;
			case 4:
				holder.statusText.setText(R.string.download_status_pause);
				holder.stateIcon.setImageResource(R.drawable.start_icon);
				break;
			case 5:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusText.setTextColor(this.context.getResources().getColor(R.color.red_AC000E));
				holder.statusText.setText(R.string.upload_status_faiure);
				holder.stateIcon.setVisibility(View.GONE);
				holder.progressText.setVisibility(View.GONE);
				break;
			case 7:
				holder.statusText.setText(R.string.download_status_waiting_net);
				holder.stateIcon.setImageResource(R.drawable.wait_icon);
				holder.progressBar.setVisibility(View.GONE);
				break;
			case 8:
				holder.statusText.setText(R.string.download_status_waiting_wifi);
				holder.stateIcon.setImageResource(R.drawable.wait_icon);
				holder.progressBar.setVisibility(View.GONE);
				break;
		}
		// The listener is made on each bind so it holds this row's current position.
		holder.progressLayout.setOnClickListener(new UploadProgressClickListener(this, position));
		return view;
	}


	/**
	 * Handles only a selected task: it is unselected, the given object is added to the uploaded
	 * adapter and notifySelectionChanged runs. An unselected task is ignored.
	 */
	public void removeFromUploading(Five_UploadTaskData item, Five_UpLoadedAdapter mDoodledAdapter, Five_ANObjectItem object) {
		if (selectedItems.contains(item)) {
			selectedItems.remove(item);
			mDoodledAdapter.addItem(object);
			notifySelectionChanged();
		}
	}

	@Override
	public void deleteItem(Five_UploadTaskData item) {
		uploadApi.removeTask(item);
	}
}
