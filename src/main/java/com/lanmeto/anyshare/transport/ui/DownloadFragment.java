/*
 * Shows two sections: download tasks still in progress and items already downloaded, both read
 * from the singleton DownloadServiceClient. DownloadEvents from EventBus (registered in
 * createView, unregistered in onDestroy) show toasts and post a refresh message with what 9999 to
 * a main-looper handler, which rebuilds both lists. refreshDownloading sets the text of the
 * all-start/pause button, and onClick reads that text back to choose pauseAll or resumeAll. The
 * selection methods forward to both adapters. processSelected hands the selected tasks and items
 * to a background DownloadListThread together with a DownloadHandler that wraps the caller's
 * callback.
 */
package com.lanmeto.anyshare.transport.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.transport.bean.DownloadTaskData;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.base.BaseFragment;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Public and static, so it is shared by every instance of this fragment and outlives any one
     * of them.
     */
    public static HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    @ViewInject(R.id.tv_download_place)
    private TextView placeView;
    @ViewInject(R.id.ll_transport_downloading)
    private LinearLayout downloadingLayout;
    @ViewInject(R.id.tv_downloading_num)
    private TextView downloadingNumView;
    @ViewInject(R.id.tv_all_start_pause)
    private TextView allStartPauseView;
    @ViewInject(R.id.lv_transport_downloading)
    private ListView downloadingListView;
    @ViewInject(R.id.ll_transport_downloaded)
    private LinearLayout downloadedLayout;
    @ViewInject(R.id.tv_download_num)
    private TextView downloadedNumView;
    @ViewInject(R.id.lv_transport_download)
    private ListView downloadedListView;
    @ViewInject(R.id.ll_downloaded_no_data)
    private LinearLayout downloadedNoDataLayout;
    @ViewInject(R.id.ll_download_no_data)
    private LinearLayout downloadNoDataLayout;

    private DownLoadingAdapter downloadingAdapter;
    private DownLoadedAdapter downloadedAdapter;

    private ArrayList<DownloadTaskData> downloadingTasks = new ArrayList<>();
    private ArrayList<ANObjectItem> downloadedItems = new ArrayList<>();

    /**
     * The same singleton that DownLoadedAdapter reaches through getInstance, so both work on one
     * set of tasks and items.
     */
    DownloadServiceClient transportManager = DownloadServiceClient.getInstance();

    /**
     * The handler is bound to the main looper, so refreshes touch views on the UI thread whichever
     * thread posts them.
     */
    private UiHandler handler = new UiHandler(Looper.getMainLooper());

    /**
     * Removing pending messages with the same what before sending coalesces bursts. For example,
     * three events that arrive before the handler runs produce a single refresh.
     */
    private void postRefresh(int what) {
        handler.removeMessages(what);
        Message msg = handler.obtainMessage(what);
        handler.sendMessage(msg);
    }

    @Subscribe
    public void onEventMainThread(TaskEvents.DownloadEvent event) {
        switch (event.code) {
            case -1:
                ToastHelper.showToast(context, R.string.network_connect_failure);
                break;
            // The finished task is moved into the downloaded adapter. The completion toast is
            // skipped when the task's isOpenFile flag is set.
            case 1002:
                DownloadTaskData taskData = event.taskData;
                downloadingAdapter.moveToCompleted(taskData, downloadedAdapter, taskData.objectItem);
                if (!event.taskData.isOpenFile) {
                    ToastHelper.showToast(context, R.string.download_status_completed);
                }
                postRefresh(9999);
                break;
            // These codes only trigger a refresh.
            case -2:
            case 999:
            case 1000:
            case 1001:
            case 1004:
                postRefresh(9999);
                break;
            // A failed task shows a toast chosen by its errorCode, unless its status is 7. Codes
            // not listed here show the task's own errormsg text.
            case 1005:
                DownloadTaskData task = event.taskData;
                if (task.status != 7) {
                    switch (task.errorCode) {
                        case 403070:
                            // This message uses docname and the formatted transfer size limit,
                            // while the other messages use display.
                            String toast_filesize_beyond = String.format(ResourceUtils.getString(R.string.toast_download_fail_filesize_beyond, context), task.objectItem.docname, SdcardFileUtil.formatSizeWhole(task.fileTransportLimitSize));
                            ToastHelper.showToastText(context, toast_filesize_beyond);
                            break;
                        case 403002:
                            String err = String.format(context.getResources().getString(R.string.dialog_download_no_permission_do_operation), task.objectItem.display);
                            ToastHelper.showToastText(context, err);
                            break;
                        case 404006:
                            String errMsg = String.format(context.getResources().getString(R.string.dialog_download_object_requested_not_exists), task.objectItem.display);
                            ToastHelper.showToastText(context, errMsg);
                            break;
                        case 403153:
                            ToastHelper.showToast(context, R.string.download_failed_exceeded_limit);
                            break;
                        case 403065:
                            String errMsg65 = String.format(context.getResources().getString(R.string.dialog_download_file_level_is_lower_than_doc_classified_evel), task.objectItem.display);
                            ToastHelper.showToastText(context, errMsg65);
                            break;
                        // Both codes show the same watermark-in-progress toast.
                        case 503006:
                        case 503005:
                            ToastHelper.showToast(context, R.string.watermark_making_please_wait);
                            break;
                        case 403170:
                            ToastHelper.showFormattedToast(context, R.string.watermark_make_fail_not_down, new Object[]{task.objectItem.display});
                            break;
                        default:
                            ToastHelper.showToastText(context, task.errormsg);
                            break;
                    }
                }
                // The refresh runs even when the toast was skipped.
                postRefresh(9999);
                break;
            default:
                break;
        }
    }

    @Override
    protected View createView() {
        View view = View.inflate(activity, R.layout.fragment_download, null);
        // This fills the @ViewInject fields and must run before any of them are used.
        ViewUtils.inject(this, view);

        // The guard avoids a second registration if createView runs again, since EventBus rejects
        // duplicate registration with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    protected void initData() {
        // Both adapters start empty and are filled by onVisible or by a refresh message.
        downloadingAdapter = new DownLoadingAdapter(context, new ArrayList<DownloadTaskData>());
        downloadingListView.setAdapter(downloadingAdapter);

        downloadedAdapter = new DownLoadedAdapter(context, new ArrayList<ANObjectItem>());
        downloadedListView.setAdapter(downloadedAdapter);

        // new Handler() binds to the calling thread's looper and runs DownloadRefreshRunnable with
        // this fragment after 1000 ms.
        new Handler().postDelayed(new DownloadRefreshRunnable(this), 1 * 1000);
        allStartPauseView.setOnClickListener(this);
    }

    private void showDownloadingEmpty() {
        downloadNoDataLayout.setVisibility(View.VISIBLE);
    }

    private void hideDownloadingEmpty() {
        downloadNoDataLayout.setVisibility(View.GONE);
    }

    /**
     * The downloaded header is reset to the plain label without a count.
     */
    private void showDownloadedEmpty() {
        downloadedNoDataLayout.setVisibility(android.view.View.VISIBLE);
        downloadedListView.setVisibility(android.view.View.GONE);
        downloadedNumView.setText(R.string.downloaded);
    }

    private void showDownloadedList() {
        downloadedNoDataLayout.setVisibility(View.GONE);
        downloadedListView.setVisibility(android.view.View.VISIBLE);
    }


    @Override
    protected void onVisible() {
        refreshDownloading();
        refreshDownloaded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The download location is read again on every resume, so a changed preference appears
        // when the fragment returns.
        placeView.setText(String.format(ResourceUtils.getString(R.string.download_place_show, context), AppPreferences.getDefaultDownloadPlace(context)));
    }

    @Override
    public void onDestroy() {

        downloadingAdapter = null;
        downloadedAdapter = null;
        downloadingTasks = null;

        if (downloadedItems != null) {
            downloadedItems.clear();
            downloadedItems = null;
        }

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }





    /**
     * Copies the manager's tasks into a fresh list, then sets the all-start/pause text from status
     * counts. Example: 4 tasks, one with status 3 and three with status 5, add up to the list size
     * but are not all status 5, so the text becomes "start all". If all 4 have status 5, the text
     * is empty and onClick matches neither string. If any task has another status, the text
     * becomes "pause all".
     */
    final void refreshDownloading() {
        ArrayList<DownloadTaskData> items = new ArrayList<>();

        downloadingTasks = transportManager.getTasks();
        if (!CollectionUtil.isEmpty(downloadingTasks)) {
            items.addAll(downloadingTasks);
        }

        if (items.size() > 0) {
            allStartPauseView.setVisibility(View.VISIBLE);
            int stopNum = 0;
            int completedNum = 0;
            for (DownloadTaskData data : items) {
                if (3 == data.status) {
                    completedNum++;
                } else if (5 == data.status) {
                    stopNum++;
                }
            }
            if (items.size() == stopNum + completedNum) {
                if (items.size() == stopNum) {
                    allStartPauseView.setText("");
                } else {
                    allStartPauseView.setText(R.string.all_start_upload_down);
                }
            } else {
                allStartPauseView.setText(R.string.all_pause_upload_down);
            }
        } else {
            allStartPauseView.setVisibility(View.GONE);
        }
        // Exceptions from setItems are printed and swallowed. The null check covers calls made
        // after onDestroy has cleared the adapter.
        try {
            if (downloadingAdapter != null)
                downloadingAdapter.setItems(items);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // AdapterEvent 6 is posted when no tasks remain and AdapterEvent 5 otherwise.
        if (CollectionUtil.isEmpty(items)) {
            downloadingListView.setVisibility(View.GONE);
            EventBus.getDefault().post(new TaskEvents.AdapterEvent(6));
            downloadingLayout.setVisibility(android.view.View.GONE);
        } else {
            downloadingListView.setVisibility(View.VISIBLE);
            downloadNoDataLayout.setVisibility(View.GONE);
            downloadingLayout.setVisibility(android.view.View.VISIBLE);

            String value = String.format(context.getResources().getString(R.string.downloading), "" + items.size());
            downloadingNumView.setText(value);
            EventBus.getDefault().post(new TaskEvents.AdapterEvent(5));
        }

        // With no tasks left, the downloaded section is rebuilt as well so its empty-state layout
        // matches. A refresh from the handler therefore runs refreshDownloaded twice.
        if (CollectionUtil.isEmpty(items)) {
            refreshDownloaded();
        }
    }

    /**
     * Picks the layout from two lists: with no items and no tasks it shows the overall no-data
     * layout; with no items but some tasks it shows the downloaded-empty state; with items it
     * shows the list and its count. downloadingTasks is the value left by the last
     * refreshDownloading, so calling this method first uses the earlier task list.
     */
    public void refreshDownloaded() {
        ArrayList<ANObjectItem> items = new ArrayList<>();
        downloadedItems = transportManager.getItems();
        if (!CollectionUtil.isEmpty(downloadedItems)) {
            items.addAll(downloadedItems);
        }

        try {
            if (downloadedAdapter != null)
                downloadedAdapter.setItems(items);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (CollectionUtil.isEmpty(items)) {
            if (CollectionUtil.isEmpty(downloadingTasks))
                showDownloadingEmpty();
            else {
                hideDownloadingEmpty();
                showDownloadedEmpty();
            }

        } else {
            hideDownloadingEmpty();
            showDownloadedList();
            downloadedLayout.setVisibility(android.view.View.GONE);
            downloadedLayout.setVisibility(android.view.View.VISIBLE);

            String value = String.format(context.getResources().getString(R.string.downloaded_num), "" + items.size());
            downloadedNumView.setText(value);
        }
    }

    /**
     * The action depends only on the button text that refreshDownloading set. Empty text matches
     * neither string, so a click then does nothing.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_all_start_pause:
                String stopStr = ResourceUtils.getString(R.string.all_pause_upload_down, context);
                String startStr = ResourceUtils.getString(R.string.all_start_upload_down, context);
                if (stopStr.equals(allStartPauseView.getText())) {
                    transportManager.pauseAll();
                } else if (startStr.equals(allStartPauseView.getText())) {
                    transportManager.resumeAll();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Only what 9999 is handled, by rebuilding both lists. Any other message goes to the default
     * Handler behaviour.
     */
    private class UiHandler extends Handler {

        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9999:
                    refreshDownloading();
                    refreshDownloaded();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Despite its name, this turns select mode on in both adapters and in the host activity. The
     * cast requires context to be a MainActivity.
     */
    public void selectAll() {
        downloadingAdapter.setSelectMode(true);
        downloadedAdapter.setSelectMode(true);
        ((MainActivity) context).setSelectMode(true);
    }

    /**
     * Leaving select mode also clears each adapter's selection, through
     * MultiSelectAdapter.setSelectMode(false). The activity's mode is left unchanged.
     */
    public void deselectAll() {
        downloadingAdapter.setSelectMode(false);
        downloadedAdapter.setSelectMode(false);
    }

    /**
     * Despite its name, this selects or clears every item in both adapters without changing select
     * mode.
     */
    public void setSelectMode(boolean isSelectMode) {
        downloadingAdapter.selectAll(isSelectMode);
        downloadedAdapter.selectAll(isSelectMode);
    }

    /**
     * The adapters' live selection lists are passed to the background thread, not copies.
     */
    public void processSelected(TransportFragment.TransportCallback callback) {
        ArrayList<DownloadTaskData> tasks = downloadingAdapter.getSelectedItems();
        ArrayList<ANObjectItem> items = downloadedAdapter.getSelectedItems();
        DownloadHandler downloadHandler = new DownloadHandler(this, callback);
        new DownloadListThread(this, tasks, items, downloadHandler).start();

    }

    public int getSelectedCount() {
        return downloadingAdapter.getSelectedItems().size() +
                downloadedAdapter.getSelectedItems().size();
    }

    /**
     * Only selected tasks in the downloading adapter are checked. The method returns true as soon
     * as one has status 1, 2 or 3.
     */
    public boolean hasActiveTasks() {
        for (DownloadTaskData taskData : downloadingAdapter.getSelectedItems()) {
            if (taskData.status == 2 || taskData.status == 3 || taskData.status == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the total number selected with the total number of rows. When both lists are empty,
     * 0 equals 0, so this returns true.
     */
    public boolean isAllSelected() {
        return downloadingAdapter.getSelectedItems().size() + downloadedAdapter.getSelectedItems().size() ==
                downloadingAdapter.getCount() + downloadedAdapter.getCount();
    }

}
