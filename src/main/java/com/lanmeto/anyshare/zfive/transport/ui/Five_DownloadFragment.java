/*
 * Shows the download side of the transport screen: one list of tasks still in progress and one of
 * finished items, both read from the DownloadServiceFacade singleton. EventBus download events,
 * the lazy load and a task posted from initView all lead to refreshDownloadingList and
 * refreshDownloadedList. These copy the facade's lists into the two adapters and switch the count
 * labels, the empty views and the all start/pause button. The fragment registers on EventBus in
 * createView and unregisters in onDestroy. Multi-select calls from outside are forwarded to both
 * adapters, and batch actions run on a worker thread that is given a handler.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.transport.bean.Five_DownloadTaskData;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.base.Five_BaseFragment;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Five_DownloadFragment extends Five_BaseFragment implements View.OnClickListener {
	
	/**
	 * Runs refreshes on the main looper, where message 9999 refreshes both lists. postRefresh
	 * drops any pending 9999 before queueing a new one, so a burst of events that arrives before
	 * the queue drains yields a single refresh.
	 */
	private class RefreshHandler extends Handler {
		public RefreshHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 9999:
				refreshDownloadingList();
				refreshDownloadedList();

				break;
			default:
				super.handleMessage(message);
				break;
			}
		}
	}
	
	@ViewInject(R.id.tv_downloading_num) 
	private TextView downloadingNumView;
	@ViewInject(R.id.ll_transport_downloading)
	private LinearLayout downloadingContainer;
	@ViewInject(R.id.tv_all_start_pause)
	private TextView allStartPauseView;
	@ViewInject(R.id.ll_download_no_data)
	private LinearLayout downloadingEmptyView;
	@ViewInject(R.id.lv_transport_downloading)
	private ListView downloadingList;
	@ViewInject(R.id.tv_download_num)
	private TextView downloadedNumView;
	@ViewInject(R.id.ll_transport_downloaded)
	private LinearLayout downloadedContainer;	
	@ViewInject(R.id.ll_downloaded_no_data)
	private LinearLayout downloadedEmptyView;
	@ViewInject(R.id.lv_transport_download)
	private ListView downloadedList;
	private DownloadingAdapter downloadingAdapter;
	private Five_DownLoadedAdapter downloadedAdapter;
	/**
	 * Static map of bitmaps keyed by string, shared by every instance of this fragment.
	 */
	public static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	DownloadServiceFacade transportLogic;
	private ArrayList<Five_ANObjectItem> downloadedItems;
	private ArrayList<Five_DownloadTaskData> downloadingTasks;
	private RefreshHandler refreshHandler;
	
	public Five_DownloadFragment() {
		super();
		this.downloadingTasks = new ArrayList<Five_DownloadTaskData>();
		this.downloadedItems = new ArrayList<Five_ANObjectItem>();
		this.transportLogic = DownloadServiceFacade.getInstance();
		// The handler is bound to the main looper explicitly, so refresh messages are handled on
		// the UI thread.
		this.refreshHandler = new RefreshHandler(Looper.getMainLooper());
	}
	
	private void postRefresh(int i) {
		this.refreshHandler.removeMessages(i);
		Message m = this.refreshHandler.obtainMessage(i);
		this.refreshHandler.sendMessage(m);
	}

	/**
	 * Maps download event codes to UI work. Codes -2, 999, 1000, 1001 and 1004 only schedule a
	 * refresh, and -1 shows the network failure toast without refreshing. 1002 moves the task into
	 * the downloaded adapter and 1005 reports an error. Any other code is ignored.
	 */
	@Subscribe
	public void onEventMainThread(TransportEvents.DownloadEvent event) {
		switch (event.code) {
		case -2:
		case 999:
		case 1000:
		case 1001:
		case 1004:
			postRefresh(9999);
			break;
		case -1:
			ToastUtils.showToastRes(context, R.string.network_connect_failure);
			break;
		case 1002:
			Five_DownloadTaskData task = event.task;
			// The finished task is handed to the downloading adapter along with the downloaded
			// adapter and its object item. The completion toast is skipped when isOpenFile is set.
			downloadingAdapter.removeFromDownloading(task, downloadedAdapter, task.objectItem);
			if (!event.task.isOpenFile) {
				ToastUtils.showToastRes(context, R.string.download_status_completed);
			}
			postRefresh(9999);
			break;
		case 1005:
			task = event.task;
			// A task with status 7 gets no toast but still triggers the refresh. For other
			// statuses the error code picks the message, and any unlisted code shows the task's
			// own errormsg text.
			if (task.status != 7) {
				String errorMsg0 = "";
                switch (task.errorCode) {
                    case 403002:
                        errorMsg0 = String.format(context.getResources().getString(R.string.dialog_download_no_permission_do_operation), new Object[]{task.objectItem.display});
                        ToastUtils.showToastText(context, errorMsg0);
                        break;
                    case 403065:
                        errorMsg0 = String.format(context.getResources().getString(R.string.dialog_download_file_level_is_lower_than_doc_classified_evel), new Object[]{task.objectItem.display});
                        ToastUtils.showToastText(context, errorMsg0);
                        break;
                    case 403070:
                        // Code 403070 puts the document name and the task's transport size limit,
                        // as rendered by formatSizeWhole, into the message.
                        errorMsg0 = String.format(ResourceUtil.getString(R.string.toast_download_fail_filesize_beyond, context), new Object[]{task.objectItem.docname, Five_SdcardFileUtil.formatSizeWhole(task.fileTransportLimitSize)});
                        ToastUtils.showToastText(context, errorMsg0);
                        break;
                    case 403153:
                        ToastUtils.showToastRes(context, R.string.download_failed_exceeded_limit);
                        break;
                    case 403170:
                        ToastUtils.showToastResFormatted(context, R.string.watermark_make_fail_not_down, new Object[]{task.objectItem.display});
                        break;
                    case 404006:
                        errorMsg0 = String.format(context.getResources().getString(R.string.dialog_download_object_requested_not_exists), new Object[]{task.objectItem.display});
                        ToastUtils.showToastText(context, errorMsg0);
                        break;
                    // Codes 503005 and 503006 share one message.
                    case 503005:
                    case 503006:
                        ToastUtils.showToastRes(context, R.string.watermark_making_please_wait);
                        break;
                    default:
                        ToastUtils.showToastText(context, task.errormsg);
                        break;
                }
            }
            postRefresh(9999);
            break;
		}
	}

	@Override
	protected View createView() {
		View downloadView = View.inflate(activity, R.layout.zfive_fragment_download, null);
		// Injection fills the @ViewInject fields that initView and the refresh methods read. The
		// isRegistered check stops a second createView call from registering twice, which EventBus
		// rejects with an exception.
		ViewUtils.inject(this, downloadView);
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);		
		}
		return downloadView;
	}

	@Override
	protected void initView() {
		downloadingAdapter = new DownloadingAdapter(context, new ArrayList<Five_DownloadTaskData>());
		downloadingList.setAdapter(this.downloadingAdapter);
		downloadedAdapter = new Five_DownLoadedAdapter(context, new ArrayList<Five_ANObjectItem>());
		downloadedList.setAdapter(this.downloadedAdapter);
		// A separate refresh path: DownloadFragmentRefreshTask is posted one second later on a
		// Handler bound to the current thread's looper.
		new Handler().postDelayed(new DownloadFragmentRefreshTask(this), 1000);
		allStartPauseView.setOnClickListener(this);
	}
	
	private void showDownloadingEmpty() {
		downloadingEmptyView.setVisibility(View.VISIBLE);
	}
	
	private void hideDownloadingEmpty() {
		downloadingEmptyView.setVisibility(View.GONE);
	}
	
	/**
	 * Besides showing the empty view, this hides the downloaded list and resets the header to the
	 * plain downloaded label with no count.
	 */
	private void showDownloadedEmpty() {
		downloadedEmptyView.setVisibility(View.VISIBLE);
		downloadedList.setVisibility(View.GONE);
		downloadedNumView.setText(R.string.downloaded);
	}

	private void showDownloadedList() {
		// The downloaded empty view is hidden here so that only the list shows.
		downloadedEmptyView.setVisibility(View.GONE);
		downloadedList.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void lazyLoad() {
		refreshDownloadingList();
		refreshDownloadedList();
	}

	@Override
	public void onDestroy() {
		// After this the refresh methods skip setItems because they check the adapters for null.
		// The multi-select and batch methods below use the adapters directly, so they must not be
		// called once the fragment is destroyed.
		this.downloadingAdapter = null;
		this.downloadedAdapter = null;
		this.downloadingTasks = null;
		if (downloadedItems != null) {
			downloadedItems.clear();
			downloadedItems = null;
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Copies the facade's task list into a fresh list, so the adapter is never given the facade's
	 * own list. It then sets the all start/pause label from counts of status 3 and status 5.
	 */
	final void refreshDownloadingList() {
		int runningCount = 0;
		int pausedCount = 0;
		ArrayList<Five_DownloadTaskData> downloadingList = new ArrayList<Five_DownloadTaskData>();
		downloadingTasks = transportLogic.getTasks();
		if (!ListUtil.isEmpty(downloadingTasks)) {
			downloadingList.addAll(downloadingTasks);
		}
		if (downloadingList.size() > 0) {
			allStartPauseView.setVisibility(View.VISIBLE);
			ArrayList<Five_DownloadTaskData> tempList = downloadingList;
			int size = tempList.size();
			for (int i = 0; i < size; i++) {
				Five_DownloadTaskData downloadingItem = tempList.get(i);
				if (3 == downloadingItem.status) {
					runningCount++;
				}
				if (5 == downloadingItem.status) {
					pausedCount++;
				}
			}
			// Label rule: any task whose status is neither 3 nor 5 gives all_pause_upload_down,
			// and all tasks at 5 gives empty text. Otherwise (only 3s and 5s, with at least one 3)
			// the label is all_start_upload_down. Example: statuses 3, 5, 5 give counts 1 + 2 = 3,
			// equal to the size 3; pausedCount 2 is not 3, so the label is all_start_upload_down.
			if (downloadingList.size() != runningCount + pausedCount) {
				allStartPauseView.setText(R.string.all_pause_upload_down);
			} else if (downloadingList.size() == pausedCount) {
				allStartPauseView.setText("");
			} else {
				allStartPauseView.setText(R.string.all_start_upload_down);
			}
		} else {
			allStartPauseView.setVisibility(View.GONE);
		}
		
		try {
			if (downloadingAdapter != null) {
				downloadingAdapter.setItems(downloadingList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A non-empty list shows the section with its count and posts ProgressEvent 5. An empty
		// one hides the section, posts ProgressEvent 6 and refreshes the downloaded list so the
		// empty views reflect both lists.
		if (!ListUtil.isEmpty(downloadingList)) {
			this.downloadingList.setVisibility(View.VISIBLE);
			downloadingEmptyView.setVisibility(View.GONE);
			downloadingContainer.setVisibility(View.VISIBLE);
			downloadingNumView.setText(String.format(context.getResources().getString(R.string.downloading), new Object[] { downloadingList.size() + "" }));
			EventBus.getDefault().post(new TransportEvents.ProgressEvent(5));
		} else {
			this.downloadingList.setVisibility(View.GONE);
			EventBus.getDefault().post(new TransportEvents.ProgressEvent(6));
			downloadingContainer.setVisibility(View.GONE);
			refreshDownloadedList();
		}
	}

	/**
	 * Copies the facade's downloaded items into a fresh list for the adapter, then picks the
	 * views. If both lists are empty it shows downloadingEmptyView; if only the downloaded list is
	 * empty it shows the downloaded empty view; otherwise it shows the list with an item count.
	 * downloadingTasks holds whatever the last refreshDownloadingList read, so the result depends
	 * on that call having run first.
	 */
	public void refreshDownloadedList() {
		ArrayList<Five_ANObjectItem> downloadedList = new ArrayList<Five_ANObjectItem>();
		downloadedItems = transportLogic.getItems();
		if (!ListUtil.isEmpty(downloadedItems)) {
			downloadedList.addAll(downloadedItems);
		}
		
		try {
			if (downloadedAdapter != null) {
				downloadedAdapter.setItems(downloadedList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ListUtil.isEmpty(downloadedList)) {
			if (ListUtil.isEmpty(downloadingTasks)) {
				showDownloadingEmpty();
			} else {
				hideDownloadingEmpty();
				showDownloadedEmpty();
			}
		} else {
			hideDownloadingEmpty();
			showDownloadedList();
			downloadedContainer.setVisibility(View.GONE);
			downloadedContainer.setVisibility(View.VISIBLE);
			downloadedNumView.setText(String.format(context.getResources().getString(R.string.downloaded_num), new Object[] { downloadedList.size() + "" }));
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.tv_all_start_pause:
			// The action is chosen by comparing the button's current text with the two labels. The
			// empty label, set when every task has status 5, therefore matches neither and does
			// nothing.
			if (ResourceUtil.getString(R.string.all_pause_upload_down, context).equals(allStartPauseView.getText())) {
				transportLogic.pauseAllTasks();
			} else if (ResourceUtil.getString(R.string.all_start_upload_down, context).equals(allStartPauseView.getText())) {
				transportLogic.resumeAll();
			}
			break;
		}
	}

	/**
	 * context must be a Five_MainActivity, otherwise the cast throws ClassCastException.
	 */
	public void  enterMultiSelect(){
		downloadingAdapter.setMultiSelectMode(true);
		downloadedAdapter.setMultiSelectMode(true);
		((Five_MainActivity) context).setSelectionMode(true);
	}

	/**
	 * Unlike enterMultiSelect, this does not notify the activity. Leaving the mode also clears
	 * each adapter's selection through setMultiSelectMode(false).
	 */
	public void  exitMultiSelect(){
		downloadingAdapter.setMultiSelectMode(false);
		downloadedAdapter.setMultiSelectMode(false);
	}

	public void setSelectAll(boolean all){
		downloadingAdapter.setAllSelected(all);
		downloadedAdapter.setAllSelected(all);
	}

	/**
	 * getSelectedItems returns each adapter's own selection list, so the worker thread gets the
	 * live lists, not snapshots. The thread also receives a DownloadFragmentHandler holding this
	 * fragment and the callback.
	 */
	public void performBatchAction(Five_TransportFragment.Callback callback){
		ArrayList<Five_DownloadTaskData> cloneDownloadingAdapter = downloadingAdapter.getSelectedItems();
		ArrayList<Five_ANObjectItem> cloneDownloadAdapter = downloadedAdapter.getSelectedItems();
		DownloadFragmentHandler handler = new DownloadFragmentHandler(this, callback);
		new DownloadFragmentLoadThread(this, cloneDownloadingAdapter, cloneDownloadAdapter, handler).start();
	}

	public int getSelectedCount() {
		return downloadingAdapter.getSelectedItems().size() + downloadedAdapter.getSelectedItems().size();
	}

	/**
	 * Returns true as soon as one selected downloading task has status 1, 2 or 3; selected
	 * downloaded items are not checked.
	 */
	public boolean hasActiveTask() {
		boolean hasActiveTask = false;
		for(Five_DownloadTaskData taskData : downloadingAdapter.getSelectedItems()){
			if(taskData.status == 2 ||
					taskData.status == 3 ||
					taskData.status == 1){
				hasActiveTask = true;
				break;
			}
		}
		return hasActiveTask;
	}

	/**
	 * Compares totals across both adapters. With both lists empty, 0 equals 0 and the result is
	 * true.
	 */
	public boolean isAllSelected() {
		boolean allSelected = false;
		if(downloadingAdapter.getSelectedItems().size() + downloadedAdapter.getSelectedItems().size() == downloadingAdapter.getCount() + downloadedAdapter.getCount()){
			allSelected = true;
		}
		return allSelected;
	}
}
