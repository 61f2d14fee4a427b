/*
 * Shows the upload side of the transport screen: a photo-backup panel driven by
 * ImgBackupServiceClient, a list of in-progress uploads from Five_UploadAPI, and a list of
 * finished uploads from its history. Views are injected in createView, adapters and API clients
 * are built in initView, and lazyLoad fills all three sections. Upload events arriving through
 * EventBus are turned into toasts, or are posted as message 9998 or 9999 to UploadFragmentHandler.
 * refreshUploadingList stores the task list in uploadingTasks, and refreshUploadedList later reads
 * that field to decide whether the empty-state layout shows. Batch actions on selected rows run on
 * a separate thread and report back through a handler.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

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
import com.lanmeto.anyshare.zfive.appwidght.Five_RoundProgressBar;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.global.Five_Config;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.base.Five_BaseFragment;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;
import com.example.asacpubliclibrary.zfive.client.SearchClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 上传中和已上传
 * 
 */
public class Five_UploadFragment extends Five_BaseFragment implements View.OnClickListener
{

    SearchClient uploadClient;
    @ViewInject(R.id.ll_transport_backuping)
    private LinearLayout backupLayout; // 备份中布局
    @ViewInject(R.id.tv_backup_title)
    private Five_ASTextView backupTitle; // 备份标题

    @ViewInject(R.id.tv_backup_status)
    private TextView backupStatus; // 备份状态/最近一次备份时间

    @ViewInject(R.id.tv_backup_progress)
    private TextView backupProgressText; // 当前上传的文件名

    @ViewInject(R.id.rl_backup_progress)
    private RelativeLayout backupProgressLayout; // 上传进度图标布局

    @ViewInject(R.id.rp_backup_progress)
    private Five_RoundProgressBar backupProgressBar; // 上传进度

    @ViewInject(R.id.iv_backup_state)
    private ImageView backupStateIcon; // 上传状态图标

    @ViewInject(R.id.ll_transport_uploading)
    private LinearLayout uploadingLayout; // 正在上传布局

    @ViewInject(R.id.tv_uploading_num)
    private TextView uploadingNumText; // 正在上传的文件数目

    @ViewInject(R.id.tv_all_start_pause)
    private TextView allStartPauseText; // 全部开始/全部暂停

    @ViewInject(R.id.lv_transport_uploading)
    private ListView uploadingListView;

    @ViewInject(R.id.ll_transport_uploaded)
    private LinearLayout uploadedLayout; // 已上传布局

    @ViewInject(R.id.tv_uploaded_num)
    private TextView uploadedNumText; // 已上传的文件数目

    @ViewInject(R.id.lv_transport_upload)
    private ListView uploadedListView;

    @ViewInject(R.id.ll_upload_no_data)
    private LinearLayout uploadingNoDataLayout;

    @ViewInject(R.id.ll_uploaded_no_data)
    private LinearLayout uploadedNoDataLayout;

    private UploadingAdapter uploadingAdapter;
    private Five_UpLoadedAdapter uploadedAdapter;

    private Five_CustomDialog dialog;

    /**
     * Replaced on each refreshUploadingList call by whatever uploadApi.getTasks returns, which may
     * be null or empty; refreshUploadedList reads it for the empty-state decision, and onDestroy
     * sets it to null.
     */
    private ArrayList<Five_UploadTaskData> uploadingTasks = new ArrayList<Five_UploadTaskData>();
    /**
     * Replaced by uploadApi.getHistory in refreshUploadedList; the adapter is given a copy rather
     * than this list.
     */
    private ArrayList<Five_ANObjectItem> uploadedItems = new ArrayList<Five_ANObjectItem>();

    FiveApiClient syncClient;
    Five_UploadAPI uploadApi = Five_UploadAPI.getInstance();

    /**
     * Receives the 9998 and 9999 messages posted by the two event subscribers.
     */
    private Handler handler = new UploadFragmentHandler(this);

    @Override
    protected View createView()
    {
        View view = View.inflate(activity, R.layout.zfive_fragment_clouddisk_upload, null);
        ViewUtils.inject(this, view);
        // greenrobot EventBus throws when the same subscriber registers twice, so the check lets
        // createView run again without failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * 初始化数据，设置adapter
     */
    @Override
    protected void initView()
    {
        // Both clients are built from the same stored user id, token, host and the two stored
        // ports.
        syncClient = new FiveApiClient(context, PreferenceUtil.getUserId(context),
                                       PreferenceUtil.getToken(context), PreferenceUtil.getHost(context),
                                       PreferenceUtil.getPort("eacp", Five_Config.TOKEN_AS, context),
                                       PreferenceUtil.getPort("efast", Five_Config.TOKEN_ECMSIX, context));

        uploadClient = new SearchClient(context, PreferenceUtil.getUserId(context),
                                        PreferenceUtil.getToken(context), PreferenceUtil.getHost(context),
                                        PreferenceUtil.getPort("eacp", Five_Config.TOKEN_AS, context),
                                        PreferenceUtil.getPort("efast", Five_Config.TOKEN_ECMSIX, context));
        // 正在上传listview
        uploadingAdapter = new UploadingAdapter(context, new ArrayList<Five_UploadTaskData>());
        uploadingListView.setAdapter(uploadingAdapter);

        // 已上传listview
        uploadedAdapter = new Five_UpLoadedAdapter(context, new ArrayList<Five_ANObjectItem>());
        uploadedListView.setAdapter(uploadedAdapter);

        //延迟刷新
        new Handler().postDelayed(new UploadFragmentRefreshTask(Five_UploadFragment.this), 1000l);

        backupLayout.setOnClickListener(new BackupClickListener(this, 3000));

        allStartPauseText.setOnClickListener(this);
    }

    @Override
    public void onDestroy(){
        // Adapters and lists are dropped and the dialog dismissed before unregistering from
        // EventBus; super.onDestroy runs last.
        uploadingAdapter = null;
        uploadedAdapter = null;
        uploadingTasks = null;

        if(uploadedItems != null){
            uploadedItems.clear();
            uploadedItems =null;
        }

        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(TransportEvents.UploadEvent event){
        switch (event.code){
            case -2:
            case 2000:
            case 2004:
            case 2007:
                Message message = Message.obtain();
                message.what = 9998;
                message.obj = event.task;
                handler.sendMessage(message);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(TransportEvents.UploadTaskEvent event){
        switch (event.code){
            case -2:
            case 1000:
            case 1007:
                handler.sendEmptyMessage(9999);
                break;

            case -1:
                handler.sendEmptyMessage(9999);
                break;

            case 1004:
                Five_UploadTaskData task = event.task;
                Five_ANObjectItem item = event.item;
                //在正在上传列表中移除并添加到已上传列表中
                uploadingAdapter.removeFromUploading(task, uploadedAdapter, item);
                //检查正在上传列表状态
                handler.sendEmptyMessage(9999);
                break;


            case 1005:
                // A null task gets the generic timeout toast; otherwise a local file error is
                // checked before the server error code.
                task = event.task;
                if (task != null)
                {
                    // These two exception types are handled before the error code: one specific
                    // message picks the illegal-filename toast, and any other message picks the
                    // missing-file toast naming the file.
                    if ((task.error instanceof FileNotFoundException)
                            || (task.error instanceof IllegalArgumentException))
                    {
                        if ("illeaglFilename".equals(task.error.getMessage()))
                        {
                            ToastUtils.showToastRes(context, R.string.toast_upload_fail_file_filename_illeagal);
                        }
                        else
                        {
                            ToastUtils.showToastResFormatted(context, R.string.toast_upload_fail_file_is_not_exist, new Object[]{task.getFileInfo().fileName});
                        }
                    }
                    else
                    {
                        // Each known server code maps to its own toast, and several insert the
                        // file name into the resource string.
                        switch (task.errorCode)
                        {
                        case 403001:
                            ToastUtils.showToastRes(context, R.string.toast_upload_fail_quota_is_insufficient);
                            break;
                        case 403002:
                            ToastUtils.showToastRes(context, R.string.toast_upload_fail_no_permission_do_operation);
                            break;
                        case 403031:
                            // The name is cut from uploadId starting 10 characters after "locked"
                            // and ending one character before the second marker. If a marker is
                            // missing the indexes fall out of range, substring throws, and the
                            // catch leaves userName empty, so the toast still shows with a blank
                            // name; for example, a missing "locked" gives indexLeft -1, which
                            // throws.
                            String userName = "";
                            if((task.uploadId != null) && (task.uploadId.length() > 0)){
                                try{
                                    int lockedAt = task.uploadId.indexOf("locked");
                                    int indexLeft = lockedAt < 0 ? -1 : lockedAt + 10;
                                    int indexRight = task.uploadId.indexOf("错误提供者") - 1;
                                    userName = task.uploadId.substring(indexLeft, indexRight);
                                }catch(Exception e){
                                }
                            }
                            ToastUtils.showToastResFormatted(context, R.string.toast_upload_fail_file_locked, new Object[]{task.getFileInfo().fileName, userName});
                            break;
                        case 403059:
                            ToastUtils.showToastResFormatted(context, R.string.toast_upload_fail_check_file_size_error, new Object[]{task.getFileInfo().fileName});
                            break;
                        case 403070:
                            // The size inserted after the file name is task.uploadedSize formatted
                            // by formatSizeWhole.
                            String size = String.format(ResourceUtil.getString(R.string.toast_upload_fail_filesize_beyond, context), task.getFileInfo().fileName, Five_SdcardFileUtil.formatSizeWhole(task.uploadedSize));
                            ToastUtils.showToastText(context, size);
                            break;
                        case 403171:
                            String userFrozen = ResourceUtil.getString(R.string.no_upload_operation, context)
                                    + ResourceUtil.getString(R.string.the_user_has_been_frozen, context);
                            ToastUtils.showToastText(context, userFrozen);
                            break;
                        case 403172:
                            String dirFrozen = ResourceUtil.getString(R.string.no_upload_operation, context)
                                    + ResourceUtil.getString(R.string.the_folder_create_has_been_frozen, context);
                            ToastUtils.showToastText(context, dirFrozen);
                            break;
                        case 403179:
                            ToastUtils.showToastRes(context, R.string.asc_user_not_auth_upload);
                            break;
                        case 403180:
                            ToastUtils.showToastRes(context, R.string.asc_doc_author_not_auth_upload);
                            break;
                        case 403181:
                            String forbidUpload = String.format(ResourceUtil.getString(R.string.toast_upload_fail_filetype_forbidden, context), task.getFileInfo().fileName);
                            ToastUtils.showToastText(context, forbidUpload);
                            break;
                        case 404006:
                            ToastUtils.showToastRes(context, R.string.toast_upload_fail_folder_is_not_exist);
                            break;
                        default:
                            // For unknown codes, parentPath is shown as the message text, and an
                            // empty or missing one falls back to the timeout text.
                            if (task.parentPath == null || task.parentPath.isEmpty())
                            {
                                ToastUtils.showToastRes(context, R.string.login_config_server_timeout);
                            }
                            else
                            {
                                ToastUtils.showToastText(context, task.parentPath);
                            }
                            break;
                        }
                    }
                }
                else
                {
                    ToastUtils.showToastRes(context, R.string.login_config_server_timeout);
                }
                //检查正在上传列表状态
                handler.sendEmptyMessage(9999);
                break;

            case 1006:
                task = event.task;
                // event.path carries the new file name; the rename and toast happen only when both
                // the task and the name are present, while message 9999 is sent either way.
                String tarFileName = event.path;
                if (task != null && !TextUtils.isEmpty(tarFileName))
                {
                    String oldFileName = task.getFileInfo().fileName;
                    String renameTips = String.format(context.getString(R.string.toast_upload_modify_file_name), oldFileName, tarFileName);
                    // The new name is written into the task's file info, so the row shows it once
                    // the list is redrawn.
                    task.getFileInfo().fileName = tarFileName;
                    ToastUtils.showToastText(context, renameTips);
                }
                //检查正在上传列表状态
                handler.sendEmptyMessage(9999);
                break;

            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        //lazy load
        ArrayList<Five_UploadTaskData> tasks = ImgBackupServiceClient.getInstance().getUploadTasks();
        if (tasks.size() > 0)
        {
            refreshBackup(tasks.get(0));
        }
        else
        {
            refreshBackup((Five_UploadTaskData) null);
        }
        refreshUploadingList();
        refreshUploadedList();
    }

    void refreshBackup(Five_UploadTaskData task) {
        // When the backup service is not running the panel is hidden and the uploading list is
        // refreshed instead, which can go on to refresh the uploaded list and the empty state;
        // otherwise the empty-state layout is hidden and the panel is filled from task.
        if (!ImgBackupServiceClient.getInstance().isRunning())
        {
            backupLayout.setVisibility(View.GONE);
            refreshUploadingList();
            return;
        }
        hideUploadingNoData();
        showBackupData(task);
    }

    private void showBackupData(Five_UploadTaskData task) {
        backupLayout.setVisibility(View.VISIBLE);
        ArrayList<Five_UploadTaskData> tasks = ImgBackupServiceClient.getInstance().getUploadTasks();
        // With no backup tasks or no task given, the panel shows only the stored last-backup time
        // formatted by DateUtil, under the idle title.
        if (tasks.size() <= 0 || task == null){
            backupProgressBar.setVisibility(View.GONE);
            backupStateIcon.setVisibility(View.GONE);
            backupProgressText.setVisibility(View.GONE);
            backupStatus.setTextColor(context.getResources().getColor(R.color.gray_999999));
            backupStatus.setText(DateUtil.formatDateTime(new Date(PreferenceUtil.getLastBackupTime(context, PreferenceUtil.getUserId(context)))));
            backupTitle.setText(R.string.backup_img_showed_title);
        }else{
            // The last backup time is saved only when exactly one backup task remains.
            if (tasks.size() == 1){
                PreferenceUtil.saveLastBackupTime(context, PreferenceUtil.getUserId(context));
            }
            // The title is the task count inserted into the resource string; three tasks put "3"
            // into it.
            String backupTile = String.format(ResourceUtil.getString(R.string.backup_img_showing_title, context), "" + tasks.size());
            backupTitle.setText(backupTile);
            setBackupState(task.progress, task);

            // ProgressEvent(5) is posted whenever a backup task is shown; refreshUploadingList
            // posts the same code when uploads exist and 6 when there are none.
            EventBus.getDefault().post(new TransportEvents.ProgressEvent(5));
        }
    }

    /**
     * Bar, icon and file name are made visible first, then the switch sets text and icon: 0 and 4
     * take the paused string and start icon, 1, 6 and 9 the uploading string and stop icon, 3 the
     * completed string with the bar forced to 100, and 7 and 8 the waiting strings with the bar
     * hidden again. Other codes keep the bar at task.getStatus() and leave the icon image
     * unchanged.
     */
    private void setBackupState(int progress, Five_UploadTaskData task) {
        backupProgressBar.setVisibility(View.VISIBLE);
        // The bar value comes from task.getStatus(); the progress argument only picks the
        // displayed state.
        backupProgressBar.setProgress(task.getStatus());

        backupStateIcon.setVisibility(View.VISIBLE);
        backupStatus.setTextColor(context.getResources().getColor(R.color.gray_999999));

        backupProgressText.setVisibility(View.VISIBLE);
        backupProgressText.setText(task.fileName);

        switch (progress)
        {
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

        // A new listener is attached on every call, so a tap acts on the progress code of the
        // latest refresh.
        backupProgressLayout.setOnClickListener(new BackupProgressClickListener(this, progress));
    }

    /**
     * 刷新：正在上传
     */
    final void refreshUploadingList() {
        // 防止异常
        ArrayList<Five_UploadTaskData> uploadTasks = new ArrayList<Five_UploadTaskData>();
        // Tasks are copied into a local list so a null from getTasks still leaves an empty list;
        // uploadingTasks keeps the raw result for refreshUploadedList.
        uploadingTasks = uploadApi.getTasks();
        if (!ListUtil.isEmpty(uploadingTasks))
        {
            uploadTasks.addAll(uploadingTasks);
        }
        //全部开始/全部暂停的显示
        if (uploadTasks.size() > 0)
        {
            allStartPauseText.setVisibility(View.VISIBLE);
            // Tasks are counted by progress code 4 and 5; any other code counts as neither.
            int pausedNum = 0;
            int waitingNum = 0;
            for (Five_UploadTaskData task : uploadTasks)
            {
                if (4 == task.progress)
                {
                    pausedNum++;
                }
                else if (5 == task.progress)
                {
                    waitingNum++;
                }
            }
            // If every task is 4 or 5 the button shows the all-start label, or empty text when all
            // are 5; a single task with any other code gives the all-pause label. For example,
            // codes 4, 4, 5 give all-start, codes 5, 5 give empty text, and codes 4, 1 give
            // all-pause.
            if (uploadTasks.size() == (pausedNum + waitingNum))
            {
                if (uploadTasks.size() == waitingNum)
                {
                    allStartPauseText.setText("");
                }
                else
                {
                    allStartPauseText.setText(R.string.all_start_upload_down);
                }
            }
            else
            {
                allStartPauseText.setText(R.string.all_pause_upload_down);
            }
        }
        else
        {
            allStartPauseText.setVisibility(View.GONE);
        }

        //设置正在上传列表内容
        try
        {
            // Adapter exceptions are printed and ignored so the visibility updates below still
            // run.
            uploadingAdapter.setItems(uploadTasks);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        //正在上传列表显示与ui
        if (!ListUtil.isEmpty(uploadTasks))
        {
            hideUploadingNoData();
            uploadingLayout.setVisibility(View.VISIBLE);
            String text = String.format(context.getResources().getString(R.string.uploading), ""
                    + uploadTasks.size());
            uploadingNumText.setText(text);

            EventBus.getDefault().post(new TransportEvents.ProgressEvent(5));
        }
        else
        {
            // With no uploads the section is hidden and the uploaded list is refreshed, which
            // decides whether the shared empty-state layout shows.
            EventBus.getDefault().post(new TransportEvents.ProgressEvent(6));

            uploadingLayout.setVisibility(View.GONE);
            refreshUploadedList();
        }
    }


    public void refreshUploadedList() {
        // The history is kept in uploadedItems and copied into a fresh list for the adapter, so a
        // null history gives an empty list.
        uploadedItems = uploadApi.getHistory();
        ArrayList<Five_ANObjectItem> uploadItems = new ArrayList<Five_ANObjectItem>();
        if (!ListUtil.isEmpty(uploadedItems))
        {
            uploadItems.addAll(uploadedItems);
        }
        //加载已上传列表内容
        try
        {
            uploadedAdapter.setItems(uploadItems);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        //已上传列表显示与ui
        if (ListUtil.isEmpty(uploadItems)){
            // With no history the empty-state layout shows only if backup is stopped and the
            // uploadingTasks stored by the last refreshUploadingList is empty; otherwise it stays
            // hidden.
            uploadedLayout.setVisibility(View.GONE);
            if (!ImgBackupServiceClient.getInstance().isRunning() && ListUtil.isEmpty(uploadingTasks))
            {
                showUploadingNoData();
            }
            else
            {
                hideUploadingNoData();
            }
        }else{
            uploadedLayout.setVisibility(View.VISIBLE);
            hideUploadingNoData();
            showUploadedList();
            // The count text is the number of history items inserted into the resource string.
            String text = String.format(context.getResources().getString(R.string.upload_num), "" + uploadItems.size());
            uploadedNumText.setText(text);
        }
    }


    // 全部开始/全部暂停
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The action is chosen by comparing the button's current text with the two label strings
        // set in refreshUploadingList; an empty label matches neither, so the tap does nothing.
        switch (v.getId()) {
            case R.id.tv_all_start_pause:
                if (ResourceUtil.getString(R.string.all_pause_upload_down, context).equals(allStartPauseText.getText()))
                {
                    uploadApi.startTasks();
                }
                else if (ResourceUtil.getString(R.string.all_start_upload_down, context).equals(allStartPauseText.getText()))
                {
                    uploadApi.pauseTasks();
                }
                break;
            default:
                break;
        }
    }

    private void showUploadingNoData() {
        uploadingNoDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏正在上传的空数据布局
     */
    private void hideUploadingNoData() {
        uploadingNoDataLayout.setVisibility(View.GONE);
    }

    /**
     * 显示上传列表数据
     */
    private void showUploadedList() {
        uploadedNoDataLayout.setVisibility(View.GONE);
        uploadedListView.setVisibility(View.VISIBLE);
    }

    public void enterMultiSelect() {
        // Turns on selection in both adapters and tells the host activity; context must be a
        // Five_MainActivity or the cast throws.
        uploadingAdapter.setMultiSelectMode(true);
        uploadedAdapter.setMultiSelectMode(true);
        ((Five_MainActivity) context).setSelectionMode(true);
    }
    //隐藏checkbox并设置转为非选择状态
    public void exitMultiSelect() {
        // Turns selection off in both adapters only; the activity is not told here.
        uploadingAdapter.setMultiSelectMode(false);
        uploadedAdapter.setMultiSelectMode(false);
    }

    public void setSelectAll(boolean isAllchecked) {
        uploadingAdapter.setAllSelected(isAllchecked);
        uploadedAdapter.setAllSelected(isAllchecked);
    }

    //异步处理选中项
    public void performBatchAction(final Five_TransportFragment.Callback callback) {
        // Selections from both adapters are read on the calling thread, then handed, with a
        // handler wrapping the callback, to UploadFragmentLoadThread, which runs on its own
        // thread.
        ArrayList<Five_UploadTaskData> uploadTasks = uploadingAdapter.getSelectedItems();
        ArrayList<Five_ANObjectItem> uploadChecked = uploadedAdapter.getSelectedItems();
        final UploadTransportHandler handler = new UploadTransportHandler(this, callback);
        new UploadFragmentLoadThread(this, uploadTasks, uploadChecked, handler).start();
    }

    public int getSelectedCount() {
        return uploadingAdapter.getSelectedItems().size()
                + uploadedAdapter.getSelectedItems().size();
    }

    public boolean hasActiveTask() {
        // Only selected uploading tasks are checked; it returns true at the first one with
        // progress 1, 4 or 0, and false when none match or nothing is selected.
        ArrayList<Five_UploadTaskData> uploadTasks = uploadingAdapter.getSelectedItems();
        for (Five_UploadTaskData task : uploadTasks)
        {
            if ((task.progress == 1)
                    || (task.progress == 4)
                    || (task.progress == 0))
            {
                return true;
            }
        }
        return false;
    }

    public boolean isAllSelected() {
        // Compares selected rows with total rows across both lists; when both lists are empty this
        // is 0 == 0 and returns true.
        return uploadingAdapter.getSelectedItems().size()
                + uploadedAdapter.getSelectedItems().size() == uploadingAdapter.getCount()
                + uploadedAdapter.getCount();
    }

}
