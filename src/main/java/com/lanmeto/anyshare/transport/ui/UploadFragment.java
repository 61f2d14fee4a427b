/*
 * Fragment that shows three sections: photo-backup status, uploads in progress and upload history.
 * createView inflates and injects the views and registers the fragment on EventBus. initData then
 * builds the API clients and both list adapters and schedules an UploadLoadRunnable. Upload events
 * arrive on EventBus; most are forwarded to the handler as message 9999, or 9998 with the task
 * attached, and result code 1005 also shows an error toast. refreshUploadingView and
 * refreshUploadedView rebuild the two lists from UploadAPI and switch the section and empty
 * layouts. Multi-select and delete calls go to both adapters, and deletion runs on an
 * UploadListThread that reports back through an UploadCallbackHandler.
 */
package com.lanmeto.anyshare.transport.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.appwidght.RoundProgressBar;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.logic.UploadAPI;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.base.BaseFragment;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.ApiClient;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.lanmeto.anyshare.global.ServerConstants;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UploadFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Receives the 9999 and 9998 messages sent by the two event methods.
     */
    private Handler handler;
    @ViewInject(R.id.ll_transport_backuping)
    private LinearLayout backupLayout;
    @ViewInject(R.id.tv_backup_title)
    private ASTextView backupTitle;
    @ViewInject(R.id.tv_backup_status)
    private TextView backupStatus;
    @ViewInject(R.id.tv_backup_progress)
    private TextView backupProgressText;
    @ViewInject(R.id.rl_backup_progress)
    private RelativeLayout backupProgressLayout;
    @ViewInject(R.id.rp_backup_progress)
    private RoundProgressBar backupProgressBar;
    @ViewInject(R.id.iv_backup_state)
    private ImageView backupStateIcon;
    @ViewInject(R.id.ll_transport_uploading)
    private LinearLayout uploadingLayout;
    @ViewInject(R.id.tv_uploading_num)
    private TextView uploadingNum;
    @ViewInject(R.id.tv_all_start_pause)
    private TextView allStartPause;
    @ViewInject(R.id.lv_transport_uploading)
    private ListView uploadingList;
    private UploadingAdapter uploadingAdapter;
    @ViewInject(R.id.ll_transport_uploaded)
    private LinearLayout uploadedLayout;
    @ViewInject(R.id.tv_uploaded_num)
    private TextView uploadedNum;
    @ViewInject(R.id.lv_transport_upload)
    private ListView uploadedList;
    private UpLoadedAdapter uploadedAdapter;
    @ViewInject(R.id.ll_upload_no_data)
    private LinearLayout uploadNoDataLayout;
    @ViewInject(R.id.ll_uploaded_no_data)
    private LinearLayout uploadedNoDataLayout;
    /**
     * Holds the list that refreshUploadingView last got from uploadApi.getTasks().
     * refreshUploadedView reads it to decide whether to show the empty placeholder, so
     * refreshUploadingView must run first for that check to be current.
     */
    private ArrayList<UploadTaskData> uploadTasks = new ArrayList<UploadTaskData>();
    private ArrayList<ANObjectItem> uploadedItems = new ArrayList<ANObjectItem>();
    /**
     * Both clients are built in initData from the stored user id, token and domain. The two ports
     * fall back to ServerConstants defaults when nothing is stored.
     */
    DocApiClient primaryClient;
    ApiClient secondaryClient;
    UploadAPI uploadApi = UploadAPI.getInstance();
    private CustomDialog dialog;

    /**
     * Creating the handler in the constructor means it exists before createView registers for
     * events.
     */
    public UploadFragment() {
        this.handler = new UploadHandler(UploadFragment.this);
    }

    @Subscribe
    public void onEventMainThread(final TaskEvents.UploadResultEvent event) {
        switch (event.code) {
            case -2:
            case 1000:
            case 1007:
                handler.sendEmptyMessage(9999);
                break;
            case 1004:
                UploadTaskData taskData = event.taskData;
                ANObjectItem fileInfo = event.item;
                // Moves the task from the uploading adapter to the uploaded adapter together with
                // the item the server returned. Both adapters exist only after initData has run.
                uploadingAdapter.moveToCompleted(taskData, uploadedAdapter,
                        fileInfo);
                handler.sendEmptyMessage(9999);
                break;
            case 1005:
                if (event.taskData != null) {
                    UploadTaskData task = event.taskData;
                    // A FileNotFoundException or IllegalArgumentException whose message is exactly
                    // "illeaglFilename" gets the illegal-name toast. Any other message from these
                    // two types reports the file as missing, by name.
                    if (task.exception instanceof FileNotFoundException || task.exception instanceof IllegalArgumentException) {
                        // 判断文件路径是否合法，主要用来判断文件名称中是否含有非法字符
                        if ("illeaglFilename".equals(task.exception.getMessage())) {
                            ToastHelper.showToast(context, R.string.toast_upload_fail_file_filename_illeagal);
                        } else {
                            ToastHelper.showFormattedToast(context, R.string.toast_upload_fail_file_is_not_exist,
                                    task.getFileInfo().fileName);
                        }
                    } else {
                        // Every other failure is mapped by the server errorCode. Toasts that
                        // mention a file take its name from task.getFileInfo().
                        switch (task.errorCode) {
                            case 403001:
                                ToastHelper.showToast(context,
                                        R.string.toast_upload_fail_quota_is_insufficient);
                                break;
                            case 404006:
                                ToastHelper.showToast(context,
                                        R.string.toast_upload_fail_folder_is_not_exist);
                                break;
                            case 403002:
                                ToastHelper.showToast(context,
                                        R.string.toast_upload_fail_no_permission_do_operation);
                                break;
                            case 403059:
                                ToastHelper.showFormattedToast(context,
                                        R.string.toast_upload_fail_check_file_size_error, task.getFileInfo().fileName);
                                break;
                            case 403031:
                                // Cuts the lock detail out of errorMsg. It starts 10 characters
                                // after "locked" and ends one character before "错误提供者". For
                                // example, "locked" at index 5 and the marker at index 30 give
                                // substring(15, 29). A missing "locked" gives a start of -1, a
                                // missing marker gives an end of -2, and a start past the end also
                                // fails. Each of these throws, the exception is swallowed, and
                                // lockStr stays empty.
                                String lockStr = "";
                                if (null != task.errorMsg && task.errorMsg.length() > 0) {
                                    try {
                                        int lockedAt = task.errorMsg.indexOf("locked");
                                        lockStr = task.errorMsg.substring(
                                                lockedAt < 0 ? -1 : lockedAt + 10,
                                                task.errorMsg.indexOf("错误提供者") - 1);
                                    } catch (Exception e) {
                                    }
                                }
                                ToastHelper.showFormattedToast(context,
                                        R.string.toast_upload_fail_file_locked, task.getFileInfo().fileName,
                                        lockStr);
                                break;
                            case 403070:
                                // The limit message is filled with the file name and
                                // task.totalSize formatted by SdcardFileUtil.formatSizeWhole.
                                String sizeError = String.format(ResourceUtils.getString(R.string.toast_upload_fail_filesize_beyond,
                                        context), task.getFileInfo().fileName, SdcardFileUtil.formatSizeWhole(task.totalSize));
                                ToastHelper.showToastText(context,
                                        sizeError);
                                break;
                            case 403171:
                                // The reason text is appended to the shared no_upload_operation
                                // prefix. msg is declared in this case and reused by case 403172,
                                // since all cases share one switch scope.
                                String msg = ResourceUtils.getString(R.string.no_upload_operation, context) +
                                        ResourceUtils.getString(R.string.the_user_has_been_frozen, context);
                                ToastHelper.showToastText(context,
                                        msg);
                                break;
                            case 403172:
                                msg = ResourceUtils.getString(R.string.no_upload_operation, context) +
                                        ResourceUtils.getString(R.string.the_folder_create_has_been_frozen, context);
                                ToastHelper.showToastText(context,
                                        msg);
                                break;
                            case 403179:
                                ToastHelper.showToast(context, R.string.asc_user_not_auth_upload);
                                break;
                            case 403180:
                                ToastHelper.showToast(context,
                                        R.string.asc_doc_author_not_auth_upload);
                                break;
                            case 403181:
                                String cannotUploadReason = String.format(ResourceUtils.getString(R.string.toast_upload_fail_filetype_forbidden,
                                        context), task.getFileInfo().fileName);
                                ToastHelper.showToastText(context,
                                        cannotUploadReason);
                                break;
                            default:
                                // Any unlisted errorCode shows task.uploadId as the toast text.
                                // When uploadId is empty, the server-timeout string is shown
                                // instead.
                                String message = task.uploadId;
                                if (TextUtils.isEmpty(message)) {
                                    ToastHelper.showToast(context,
                                            R.string.login_config_server_timeout);
                                } else {
                                    ToastHelper.showToastText(context, message);
                                }
                        }
                    }
                } else {
                    // A failure event without task data always shows the server-timeout toast.
                    ToastHelper.showToast(context, R.string.login_config_server_timeout);
                }
                handler.sendEmptyMessage(9999);
                break;
            case 1006:
                UploadTaskData task = event.taskData;
                String newName = event.message;
                // Renames the task's file info in place to event.message and shows the old and new
                // names. It is skipped when the task is null or the new name is empty, but 9999 is
                // still posted.
                if (task != null && !TextUtils.isEmpty(newName)) {
                    String oldName = task.getFileInfo().fileName;
                    String modifyMsg = String.format(context.getString(R.string.toast_upload_modify_file_name), oldName, newName);
                    task.getFileInfo().fileName = newName;
                    ToastHelper.showToastText(context, modifyMsg);
                }
                handler.sendEmptyMessage(9999);
                break;
            case -1:
                handler.sendEmptyMessage(9999);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(TaskEvents.UploadEvent event) {
        switch (event.code) {
            case -2:
            case 2000:
            case 2004:
            case 2007:
                Message message = Message.obtain();
                message.what = 9998;
                message.obj = event.taskData;
                handler.sendMessage(message);
                break;
            default:
                break;
        }
    }

    @Override
    protected View createView() {
        View view = View.inflate(activity, R.layout.fragment_clouddisk_upload,
                null);
        ViewUtils.inject(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    protected void initData() {
        primaryClient = new DocApiClient(context, AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context), AppPreferences.getDomain(context),
                AppPreferences.getString(
                        "eacp",
                        ServerConstants.httpPort, context),
                AppPreferences.getString(
                        "efast",
                        ServerConstants.httpsPort, context));
        secondaryClient = new ApiClient(context, AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context), AppPreferences.getDomain(context),
                AppPreferences.getString(
                        "eacp",
                        ServerConstants.httpPort, context),
                AppPreferences.getString(
                        "efast",
                        ServerConstants.httpsPort, context));

        // Both adapters start empty and are filled later by refreshUploadingView and
        // refreshUploadedView.
        uploadingAdapter = new UploadingAdapter(context, new ArrayList<UploadTaskData>());
        uploadingList.setAdapter(uploadingAdapter);
		uploadedAdapter = new UpLoadedAdapter(context, new ArrayList<ANObjectItem>());
		uploadedList.setAdapter(uploadedAdapter);

        // new Handler() binds to the calling thread's Looper, so the runnable runs on that thread
        // 1000 ms later.
        new Handler().postDelayed(new UploadLoadRunnable(UploadFragment.this), 1000);

        // Passes this fragment and 3000 to the listener for the backup section.
        backupLayout.setOnClickListener(
                new BackupFolderClickListener(UploadFragment.this, 3000));
        allStartPause.setOnClickListener(this);
    }

    @Override
    protected void onVisible() {
        //更新照片备份数据
        ArrayList<UploadTaskData> taskList = BackupImgServiceManager.getInstance().getTaskList();
        if (taskList.size() > 0) {
            updateBackupState(taskList.get(0));
        } else {
            updateBackupState((UploadTaskData) null);
        }
        //刷新上传中界面，当无任务时，间接刷新 历史上传任务
        refreshUploadingView();
        refreshUploadedView();
    }

    @Override
    public void onDestroy() {
        uploadingAdapter = null;
        uploadedAdapter = null;
        uploadTasks = null;
        if (uploadedItems != null) {
            uploadedItems.clear();
            uploadedItems = null;
        }
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 更新照片备份数据
     */
    void updateBackupState(UploadTaskData task) {
        // While backup runs, the empty placeholder is hidden and the backup row is filled.
        // Otherwise the row is hidden and the uploading list is rebuilt, because tasks that finish
        // backup leave the list.
        if (BackupImgServiceManager.getInstance().isRunning()) {
            hideUploadNoData();
            showBackupInfo(task);
        } else {
            backupLayout.setVisibility(View.GONE);
            //如果备份上传完成后，备份任务从列表中移除，需要更新上传中列表数据
            refreshUploadingView();
        }
    }

    /**
     * 显示照片备份数据
     */
    private void showBackupInfo(UploadTaskData task) {
        backupLayout.setVisibility(View.VISIBLE);
        ArrayList<UploadTaskData> taskList = BackupImgServiceManager.getInstance().getTaskList();
        // The counted title and live status appear only when the manager has tasks and a task was
        // passed in. Otherwise the else branch shows the idle view.
        if (taskList.size() > 0 && task != null) {
            // 如果照片备份只剩本次任务了
            if (taskList.size() == 1) {
                // When only one backup task is left, the current time is stored for this user. The
                // idle branch below later shows that stored time as the last backup.
                AppPreferences.setBackupCompleteTimeMillis(context, AppPreferences.getUserId(context));
            }
            String backingTitle = String.format(ResourceUtils.getString(R.string.backup_img_showing_title, context),
                    taskList.size() + "");
            backupTitle.setText(backingTitle);
            updateBackupStatus(task.progress, task);
            // Posts AdapterEvent(5), the same event refreshUploadingView posts when its list is
            // not empty.
            EventBus.getDefault().post(new TaskEvents.AdapterEvent(5));
        } else {
            // Idle view: the progress widgets are hidden and the stored completion time is shown,
            // formatted by DateUtils.
            backupProgressBar.setVisibility(View.GONE);
            backupStateIcon.setVisibility(View.GONE);
            backupProgressText.setVisibility(View.GONE);
            backupStatus.setTextColor(context.getResources().getColor(
                    R.color.gray_999999));
            String lastBackupTime = DateUtils.formatDateTime(new Date(AppPreferences.getBackupCompleteTimeMillis(context,
                    AppPreferences.getUserId(context))));
            backupStatus.setText(lastBackupTime);
            backupTitle.setText(R.string.backup_img_showed_title);
        }
    }

    /**
     * 更新照片备份任务状态,开始，结束，暂停
     */
    private void updateBackupStatus(int status, UploadTaskData task) {
        // The ring's value comes from task.getStatus(), while the label and icon come from the
        // status argument. Statuses the switch does not list leave the label and icon as they
        // were.
        backupProgressBar.setVisibility(View.VISIBLE);
        backupProgressBar.setProgress(task.getStatus());
        backupStateIcon.setVisibility(View.VISIBLE);
        backupStatus.setTextColor(context.getResources().getColor(
                R.color.gray_999999));
        // 备份的进度
        backupProgressText.setVisibility(View.VISIBLE);
        backupProgressText.setText(task.sizeProgress);

        switch (status) {
            case 0:
            case 4:
                backupStatus.setText(R.string.download_status_pause);
                backupStateIcon.setImageResource(R.drawable.start_icon);
                break;
            case 1:
            case 6:
            case 9:
                backupStatus.setText(R.string.upload_status_uploading);
                backupStateIcon.setImageResource(R.drawable.stop_icon);
                break;
            case 3:
                backupStatus.setText(R.string.upload_status_completed);
                backupStateIcon.setImageResource(R.drawable.start_icon);
                // Status 3 forces the ring to 100 whatever task.getStatus() returned.
                backupProgressBar.setProgress(100);
                break;
            case 7:
                backupStatus.setText(R.string.download_status_waiting_net);
                backupStateIcon.setImageResource(R.drawable.wait_icon);
                backupProgressBar.setVisibility(View.GONE);
                break;
            case 8:
                backupStatus.setText(R.string.download_status_waiting_wifi);
                backupStateIcon.setImageResource(R.drawable.wait_icon);
                backupProgressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // A new listener replaces the old one on every update and keeps the status from that
        // moment. Statuses 1, 7 and 8 call changeTaskState(4), and 0, 3 and 4 call stopBackup.
        // Statuses 6, 9 and any other value do nothing.
        backupProgressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (status == 1 ||
                        status == 8 ||
                        status == 7) {
                    BackupImgServiceManager.getInstance().changeTaskState(4);
                } else if (status == 4 ||
                        status == 0 ||
                        status == 3) {
                    BackupImgServiceManager.getInstance().stopBackup();
                }
            }
        });
    }

    final void refreshUploadingView() {
        // Copies the API's tasks into a new list, so the adapter does not hold uploadApi's own
        // list. A null or empty result leaves the copy empty.
        ArrayList<UploadTaskData> taskListTmp = new ArrayList<>();
        uploadTasks = uploadApi.getTasks();
        if (!CollectionUtil.isEmpty(uploadTasks)) {
            taskListTmp.addAll(uploadTasks);
        }

        if (taskListTmp.size() > 0) {
            allStartPause.setVisibility(View.VISIBLE);
            // Counts tasks with progress 4 and 5 to choose the label. For example, progress 4, 5,
            // 5 gives 1 + 2 = 3, which matches the size, but start is not 3, so the label is
            // all_start. Progress 4 and 1 gives a sum of 1, not 2, so the label is all_pause.
            int stop = 0;
            int start = 0;
            // 判断全部任务的状态是排队还是暂停
            for (UploadTaskData task : taskListTmp) {
                if (4 == task.progress) {
                    stop++;
                } else if (5 == task.progress) {
                    start++;
                }
            }

            if (taskListTmp.size() == (stop + start)) {
                //每条都一样，只能计算
                if (taskListTmp.size() == start) {
                    // When every task has progress 5, the label is empty. onClick then matches
                    // neither string and does nothing.
                    allStartPause.setText("");
                } else {
                    allStartPause.setText(R.string.all_start_upload_down);
                }
            } else {
                allStartPause.setText(R.string.all_pause_upload_down);
            }
        } else {
            allStartPause.setVisibility(View.GONE);
        }
        try {
            uploadingAdapter.setItems(taskListTmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With tasks, the section shows its count and AdapterEvent(5) is posted. With none,
        // AdapterEvent(6) is posted, the section is hidden and history is rebuilt so the empty
        // placeholder can be decided.
        if (!CollectionUtil.isEmpty(taskListTmp)) {
            hideUploadNoData();
            uploadingLayout.setVisibility(View.VISIBLE);
            String uploading = String.format(context.getResources()
                    .getString(R.string.uploading), taskListTmp.size() + "");
            uploadingNum.setText(uploading);
            EventBus.getDefault().post(new TaskEvents.AdapterEvent(5));
        } else {
            EventBus.getDefault().post(new TaskEvents.AdapterEvent(6));
            uploadingLayout.setVisibility(View.GONE);
            refreshUploadedView();
        }
    }

    public void refreshUploadedView() {
        // History is copied into a new list the same way as the uploading tasks.
        uploadedItems = uploadApi.getHistoryItems();
        ArrayList<ANObjectItem> tasks = new ArrayList<ANObjectItem>();
        if (!CollectionUtil.isEmpty(uploadedItems)) {
            tasks.addAll(uploadedItems);
        }
        try {
            uploadedAdapter.setItems(tasks);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no history, the placeholder appears only when backup is not running and the last
        // uploadTasks read was empty. Otherwise it stays hidden.
        if (CollectionUtil.isEmpty(tasks)) {
            uploadedLayout.setVisibility(View.GONE);
            if (!BackupImgServiceManager.getInstance().isRunning() && CollectionUtil.isEmpty(uploadTasks)) {
                showUploadNoData();
            } else {
                hideUploadNoData();
            }
        } else {
            uploadedLayout.setVisibility(View.VISIBLE);
            hideUploadNoData();
            showUploadedList();
            String uploadName = String.format(
                    context.getResources().getString(R.string.upload_num),
                    tasks.size() + "");
            uploadedNum.setText(uploadName);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The action is chosen by comparing the button's current text with the two strings set in
        // refreshUploadingView. The pause label calls pauseAll, the start label calls clearAll,
        // and an empty label matches neither.
        switch (v.getId()) {
            case R.id.tv_all_start_pause://全部开始（全部暂停）
                if (ResourceUtils.getString(R.string.all_pause_upload_down, context).equals(allStartPause.getText())) {
                    uploadApi.pauseAll();
                } else if (ResourceUtils.getString(R.string.all_start_upload_down, context).equals(allStartPause.getText())) {
                    uploadApi.clearAll();
                }
                break;
        }
    }


    private void showUploadNoData() {
        uploadNoDataLayout.setVisibility(View.VISIBLE);
    }

    private void hideUploadNoData() {
        uploadNoDataLayout.setVisibility(View.GONE);
    }

    private void showUploadedList() {
        uploadedNoDataLayout.setVisibility(View.GONE);
        uploadedList.setVisibility(View.VISIBLE);
    }

    /**
     * 进入多选模式
     */
    public void enterEditMode() {
        uploadingAdapter.setSelectMode(true);
        uploadedAdapter.setSelectMode(true);
        ((MainActivity) context).setSelectMode(true);
    }

    /**
     * 退出多选模式
     */
    public void exitEditMode() {
        uploadingAdapter.setSelectMode(false);
        uploadedAdapter.setSelectMode(false);
    }

    /**
     * 全选删除项
     *
     * @param selected 是否全选
     */
    public void setAllChecked(boolean selected) {
        uploadingAdapter.selectAll(selected);
        uploadedAdapter.selectAll(selected);
    }

    /**
     * 删除选中项
     */
    public void deleteSelectedTasks(TransportFragment.TransportCallback callback) {
        // The selected items are read on the calling thread before UploadListThread starts.
        // Results come back through UploadCallbackHandler to the given callback. This local
        // uploadedItems hides the field of the same name.
        ArrayList<UploadTaskData> uploadingItems = this.uploadingAdapter.getSelectedItems();
        ArrayList<ANObjectItem> uploadedItems = this.uploadedAdapter.getSelectedItems();
        UploadCallbackHandler uploadCallbackHandler = new UploadCallbackHandler(UploadFragment.this, callback);
        new UploadListThread(UploadFragment.this, uploadingItems, uploadedItems, uploadCallbackHandler).start();
    }

    public int getSelectedCount() {
        return uploadingAdapter.getSelectedItems().size() + uploadedAdapter.getSelectedItems().size();
    }

    /**
     * 判断是否有正在上传的文件
     */
    public boolean hasActiveTask() {
        // Only the selected uploading items are checked. Any of them with progress 1, 4 or 0
        // returns true, and uploaded items never do.
        for (UploadTaskData task : uploadingAdapter.getSelectedItems()) {
            if (task.progress == 1 ||
                    task.progress == 4 ||
                    task.progress == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否全选所有项
     *
     * @return true : 已全选 ； false : 部分选中
     */
    public boolean isAllSelected() {
        // Compares the selected total with the total row count of both adapters. With both lists
        // empty, 0 equals 0 and the result is true.
        return uploadingAdapter.getSelectedItems().size() + uploadedAdapter.getSelectedItems().size() ==
                uploadingAdapter.getCount() + uploadedAdapter.getCount();
    }
}
