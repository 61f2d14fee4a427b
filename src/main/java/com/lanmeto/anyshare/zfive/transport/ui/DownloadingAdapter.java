/*
 * List adapter for in-progress download tasks. Each row shows a type icon, a thumbnail loaded
 * asynchronously, the title, the size progress, and a state icon and round bar that depend on the
 * task's status. Selection binding comes from Five_MultiSelectAdapter, deletion goes to the
 * DownloadServiceFacade singleton, and DownloadingImageCallback delivers thumbnails by checking
 * the icon tag this adapter writes.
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
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.transport.bean.Five_DownloadTaskData;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.util.ArrayList;

public class DownloadingAdapter extends Five_MultiSelectAdapter<Five_DownloadTaskData> {


	DownloadServiceFacade taskManager;

	private Five_CacheUtil cacheUtil;
	private DocumentHttpClient client;

	/**
	 * Caches a row's child views so recycled rows skip findViewById. The icon field is
	 * package-visible so DownloadingImageCallback can read its tag.
	 */
	static class DownloadingHolder {

		private CheckBox checkBox;
		ImageView icon;
		private ImageView downloadedIcon;
		private TextView titleView;
		private TextView statusText;
		private TextView progressText;
		private RelativeLayout progressLayout;
		private Five_RoundProgressBar progressBar;
		private ImageView stateIcon;

		public DownloadingHolder(View view) {

			checkBox = (CheckBox) view.findViewById(R.id.cb_select);
			icon = (ImageView) view.findViewById(R.id.iv_fileicon);
			downloadedIcon = (ImageView) view.findViewById(R.id.iv_downloaded);
			titleView = (TextView) view.findViewById(R.id.tv_filetitle);
			progressText = (TextView) view.findViewById(R.id.tv_download_progress);
			statusText = (TextView) view.findViewById(R.id.tv_download_status);
			progressLayout = (RelativeLayout) view.findViewById(R.id.rl_download_progress);
			progressBar = (Five_RoundProgressBar) view.findViewById(R.id.rp_download_progress);
			stateIcon = (ImageView) view.findViewById(R.id.iv_download_state);
		}

	}

	public DownloadingAdapter(Context context, ArrayList<Five_DownloadTaskData> items) {
		super(context, items);
		taskManager = DownloadServiceFacade.getInstance();
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		DownloadingHolder holder;
		// A recycled view without a holder tag is handled like a missing one and is inflated
		// fresh.
		if (view == null || view.getTag() == null) {
			view = View.inflate(context, R.layout.zfive_item_transport_downloading, null);
			holder = new DownloadingHolder(view);
			view.setTag(holder);
		} else {
			holder = (DownloadingHolder) view.getTag();
		}

		final Five_DownloadTaskData task = items.get(position);

		bindItemView(view, holder.checkBox, task);

		final Five_ANObjectItem object = task.objectItem;
		// The type drawable shows at once and stays if the thumbnail load fails, because
		// DownloadingImageCallback.onFailure does nothing.
		holder.icon.setImageResource(object.getDrawable());

		// The cache and the HTTP client are built on the first bind and then reused. The client
		// takes the user id, token, host and the "efast" preference, which defaults to
		// ServerCodes.alternateCode.
		if (cacheUtil == null) {
			cacheUtil = new Five_CacheUtil(context);
		}
		if (client == null) {
			client = new DocumentHttpClient(context, PreferenceUtil.getUserId(context), PreferenceUtil.getTokenId(context), PreferenceUtil.getHost(context), PreferenceUtil.getStringPref(
					"efast", ServerCodes.alternateCode, context));
		}

		final String imagePath = cacheUtil.getThumbnailPath(object);
		// The tag lets the callback drop stale bitmaps. For example, a row that asked for P1 and
		// was then rebound to P2 is tagged P2, so P1's bitmap fails the check.
		holder.icon.setTag(imagePath);
		ThumbnailLoader.loadBitmap(context, client, object, imagePath, 50, 150, 150, new DownloadingImageCallback(this, imagePath, holder));

		holder.titleView.setText(object.display);
		// A progress of zero or below shows as 0, so -1 becomes 0. The bar is set on every bind
		// because views are reused.
		if (task.progress > 0) {
			holder.progressBar.setProgress(task.progress);
		} else {
			holder.progressBar.setProgress(0);
		}
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.stateIcon.setVisibility(View.VISIBLE);

		// Gray text and a visible progress text, bar and state icon are restored on each bind,
		// since the failure branch hides or recolors them on a row that may be reused.
		holder.statusText.setTextColor(this.context.getResources().getColor(R.color.gray_999999));
		holder.progressText.setVisibility(View.VISIBLE);
		holder.progressText.setText(task.sizeprogress);
		// The three waiting states hide the bar and show a wait icon. Downloading shows a stop
		// icon, pause shows a start icon and completed forces 100. Any status not listed keeps the
		// defaults above.
		if (task.status == Five_DownloadTaskData.TASK_STATUS_WAITING_NET) {
			holder.statusText.setText(R.string.download_status_waiting_net);
			holder.stateIcon.setImageResource(R.drawable.wait_icon);
			holder.progressBar.setVisibility(View.GONE);
		} else if (task.status == Five_DownloadTaskData.TASK_STATUS_WAITING_WIFI) {
			holder.statusText.setText(R.string.download_status_waiting_wifi);
			holder.stateIcon.setImageResource(R.drawable.wait_icon);
			holder.progressBar.setVisibility(View.GONE);
		} else if (task.status == Five_DownloadTaskData.TASK_STATUS_WAITTING) {
			holder.statusText.setText(R.string.download_status_waiting);
			holder.stateIcon.setImageResource(R.drawable.wait_icon);
			holder.progressBar.setVisibility(View.GONE);
		} else if (task.status == Five_DownloadTaskData.TASK_STATUS_DOWNLOADING) {
			holder.statusText.setText(R.string.download_status_downloading);
			holder.stateIcon.setImageResource(R.drawable.stop_icon);
			if (task.progress > 0) {
				holder.progressBar.setProgress(task.progress);
			} else {
				holder.progressBar.setProgress(0);
			}
			// Runs on every bind of a downloading row.
			notifySelectionChanged();
		} else if (task.status == Five_DownloadTaskData.TASK_STATUS_FAILURE) {
			holder.progressBar.setVisibility(View.GONE);
			holder.statusText.setTextColor(this.context.getResources().getColor(R.color.red_AC000E));
			holder.statusText.setText(R.string.download_status_faiure);
			holder.stateIcon.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
		} else if (task.status == Five_DownloadTaskData.TASK_STATUS_PAUSE) {
			holder.statusText.setText(R.string.download_status_pause);
			holder.stateIcon.setImageResource(R.drawable.start_icon);
		} else if (task.status == Five_DownloadTaskData.TASK_STATUS_COMPLETED) {
			holder.statusText.setText(R.string.download_status_completed);
			holder.stateIcon.setImageResource(R.drawable.stop_icon);
			holder.progressBar.setProgress(100);
		}
		// A new listener is made on each bind so the click carries this row's current position.
		holder.progressLayout.setOnClickListener(new DownloadProgressClickListener(this, position));

		return view;
	}

	@Override
	public void deleteItem(Five_DownloadTaskData item) {
		taskManager.deleteTask(item);
	}

	/**
	 * Acts only on a selected task: it unselects the task, adds the given object to the downloaded
	 * adapter and calls notifySelectionChanged. An unselected task is ignored.
	 */
	public void removeFromDownloading(Five_DownloadTaskData item, Five_DownLoadedAdapter mDoodledAdapter, Five_ANObjectItem object) {
		if (selectedItems.contains(item)) {
			selectedItems.remove(item);
			mDoodledAdapter.addItem(object);
			notifySelectionChanged();
		}
	}
}
