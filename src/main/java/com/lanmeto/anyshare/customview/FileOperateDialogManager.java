/*
 * Builds and drives the file list's operation UI: a drop-down popup of upload and create actions,
 * plus rename, new-folder, delete, link-permission and link-expiry dialogs. Popup clicks and
 * dialog buttons are forwarded to a registered IFileOperateClickListner, through small
 * package-private listener classes that read this object's mContext, fileOperateClickListner and
 * fileOperateDialog fields. setOnFileOperateDialog must be called before showPopupWindow, because
 * showing and dismissing the popup call into fileOperateDialog. The link dialogs change permission
 * and expiry through FileShareClient and share the visitPerState and dateSelect fields with their
 * listeners.
 */
package com.lanmeto.anyshare.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.manager.ShareInfo;
import com.lanmeto.anyshare.share.ui.ShareActivity;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FileOperateDialogManager implements View.OnClickListener {
    private static final String TAG = "FileOperateDialogManage";
    /**
     * Both fields are static, so every manager and every name field it sets up share one
     * FileNameInputFilter instance; the array form is what EditText.setFilters takes.
     */
    private static InputFilter emojiFilter = new FileNameInputFilter();
    public static InputFilter[] emojiFilters = {emojiFilter};
    //弹出菜单控件
    Context mContext;
    private PopupWindow mPopupWindow;
    /**
     * These popup rows are only used in init to attach this object as their click listener;
     * onClick tells them apart by view id.
     */
    private LinearLayout ll_upload_for_camero,ll_upload_pic,ll_upload_video,ll_upload_audio,ll_upload_file,ll_create_an_folder,ll_chaojibiaoge;
    /**
     * May be null. Every forwarding path in onClick and in DeleteConfirmListener checks it first,
     * so with no listener set only the new-folder row still does something.
     */
    public IFileOperateClickListner fileOperateClickListner;
    /**
     * Not null-checked: showPopupWindow and MenuDismissListener call it directly, so it must be
     * set through setOnFileOperateDialog before the popup is shown.
     */
    IFileOperateDialog fileOperateDialog;
    //分享
    int visitPerState = 3;
    /**
     * End-of-day millis of the chosen link expiry date, seeded by alertTimeLimitDialog from the
     * link's current end time.
     */
    long dateSelect;

    /**
     * The popup is built eagerly by init, and the same context is kept for every dialog opened
     * later.
     */
    public FileOperateDialogManager(Context context) {
        super();
        mContext = context;
        init();
    }


    /**
     * 上传文件菜单弹窗初始化
     */
    private void init() {
        View popMoreOption;
        popMoreOption = View.inflate(mContext, R.layout.popup_cloud_top_more_option, null);
        ll_upload_for_camero = (LinearLayout) popMoreOption.findViewById(R.id.ll_upload_for_camero);
        ll_upload_for_camero.setOnClickListener(this);
        ll_upload_pic = (LinearLayout) popMoreOption.findViewById(R.id.ll_upload_pic);
        ll_upload_pic.setOnClickListener(this);
        ll_upload_video = (LinearLayout) popMoreOption.findViewById(R.id.ll_upload_video);
        ll_upload_video.setOnClickListener(this);
        ll_upload_audio = (LinearLayout) popMoreOption.findViewById(R.id.ll_upload_audio);
        ll_upload_audio.setOnClickListener(this);
        ll_upload_file = (LinearLayout) popMoreOption.findViewById(R.id.ll_upload_file);
        ll_upload_file.setOnClickListener(this);

        ll_create_an_folder = (LinearLayout) popMoreOption.findViewById(R.id.ll_create_an_folder);
        ll_create_an_folder.setOnClickListener(this);
        ll_chaojibiaoge = (LinearLayout) popMoreOption.findViewById(R.id.ll_chaojibiaoge);
        // The ll_chaojibiaoge row is visible only when the stored preference enables it; otherwise
        // it is GONE and its click case cannot fire.
        ll_chaojibiaoge.setVisibility(AppPreferences.getEnableChaojibiaoge(mContext)?View.VISIBLE:View.GONE);
        ll_chaojibiaoge.setOnClickListener(this);
        // The focusable flag plus the background drawable on the next line let outside touches and
        // the back key dismiss the popup.
        mPopupWindow = new PopupWindow(popMoreOption, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * 显示一个上传方式菜单的popupwindow
     */
    public void showPopupWindow(View view) {
        int[] screenLocation = new int[2];
        view.getLocationOnScreen(screenLocation);

        // Shown through VdsAgent so the analytics SDK records it; the instanceof test is true
        // whenever the field is non-null.
        if (mPopupWindow instanceof PopupWindow) {
            VdsAgent.showAsDropDown(mPopupWindow, view);
        } else {
            mPopupWindow.showAsDropDown(view);
        }
        // Focus and outside-touch are set after the window is already showing, so update() is
        // needed to apply them.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        // The dismiss listener is registered again on each show and reports back through
        // fileOperateDialog.onDismiss.
        mPopupWindow.setOnDismissListener(new MenuDismissListener(this));
        // onShow is reported only if the popup actually became visible.
        if (mPopupWindow.isShowing()) {
            fileOperateDialog.onShow();
        }
    }

    /**
     * Dismisses the menu; PopupWindow.dismiss does nothing when the popup is not showing.
     */
    public void closePopupWindow()
    {
        if (mPopupWindow!=null)
        {
            mPopupWindow.dismiss();
        }
    }


    /**
     * Opens a rename dialog prefilled with the item's current name. The confirm listener gets the
     * field, the item and its list position; the cancel and dismiss listeners get only the field.
     */
    public void alertRenameFileDialog(final ANObjectItem fileModel, final int position) {
        View itemView = View.inflate(mContext, R.layout.create_file_view, null);
        final EditText name = (EditText) itemView.findViewById(R.id.et_create_file_name);
        name.setFilters(emojiFilters);
        name.setText(fileModel.docname);
        // Concatenating with "" turns the Editable into a String, so the cursor lands after the
        // last character, for example at 8 for a name of 8 characters.
        name.setSelection(("" + name.getText()).length());
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext,-1,-1,mContext.getResources().getColor(R.color.blue_047AFF),-1,itemView);
        builder.setMessage("");
        builder.setTitle(ResourceUtils.getString(R.string.file_rename,mContext));

        builder.setOnDismissListener(new RenameInputListener(this, name));
        builder.setNegativeButton(ResourceUtils.getString(R.string.cancel,mContext), new RenameCancelListener(this, name));
        builder.setPositiveButton(ResourceUtils.getString(R.string.ok,mContext), new RenameConfirmListener(this, name, fileModel, position));
        builder.create().show();
    }
    // 创建文件夹
    public void startCreateFolder() {
        // Uses the same layout and filter as rename but leaves the field empty, so the
        // setSelection below places the cursor at 0.
        View itemView = View.inflate(mContext, R.layout.create_file_view, null);
        final EditText name = (EditText) itemView.findViewById(R.id.et_create_file_name);
        name.setFilters(emojiFilters);
        name.setSelection(("" + name.getText()).length());
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext,-1,-1,mContext.getResources().getColor(R.color.blue_047AFF),-1,itemView);
        builder.setMessage("");
        builder.setTitle(ResourceUtils.getString(R.string.new_folder,mContext));
        builder.setOnDismissListener(new NewFolderInputListener(this, name));
        builder.setNegativeButton(ResourceUtils.getString(R.string.dialog_button_cancel,mContext), new NewFolderCancelListener(this, name));
        builder.setPositiveButton(ResourceUtils.getString(R.string.dialog_button_sure,mContext), new NewFolderConfirmListener(this, name));
        builder.create().show();
    }


    /**
     * Shows one confirmation for either a single item or a batch. With mFileModel null, the
     * generic multi-file message is used and docName stays null. With an item, size -1 selects the
     * folder wording and any other size the file wording. DeleteConfirmListener later prefers
     * selectedList when it is non-null.
     */
    public void alertdeleteDialog(final ANObjectItem mFileModel, final ArrayList<ANObjectItem> selectedList) {
        String docName = null;
        String isDelete = ResourceUtils.getString(R.string.delete_choose_file,mContext);
        if (mFileModel != null)
        {
            docName = mFileModel.docname;
            isDelete = ResourceUtils.getString(R.string.delete_choose_onefile,mContext);
            // A size of -1 marks a folder, the same test alertVisitPermDialog applies to
            // shareInfo.getSize().
            if (mFileModel.size == -1) {
                isDelete = ResourceUtils.getString(R.string.delete_choose_onefolder,mContext);

            }
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext,-1,-1,mContext.getResources().getColor(R.color.blue_047AFF),-1,null);
        // String.format fills the item name into the chosen message; in the batch case the null
        // docName is passed along.
        builder.setMessage(String.format(isDelete, docName));
        builder.setTitle(ResourceUtils.getString(R.string.delete_file,mContext));

        builder.setNegativeButton(ResourceUtils.getString(R.string.cancel,mContext), new DeleteCancelListener(this));
        builder.setPositiveButton(ResourceUtils.getString(R.string.ok,mContext), new DeleteConfirmListener(this, selectedList, mFileModel));
        builder.create().show();
    }
    /**
     * Encodes the boxes, in the order preview, download, upload (at least three must be passed),
     * into visitPerState as a bit sum: preview 1, download 2, upload 4. Download counts only when
     * preview is on. For example, download plus upload with preview off gives 4, and download
     * alone gives 0. The result is therefore always one of 0, 1, 3, 4, 5 or 7.
     */
    final void getVisitPerState(CheckBox... checkBoxes) {
        if (checkBoxes[0].isChecked()) {
            if (checkBoxes[1].isChecked()) {
                if (checkBoxes[2].isChecked()) {
                    visitPerState = 7;
                } else {
                    visitPerState = 3;
                }
            } else {
                if (checkBoxes[2].isChecked()) {
                    visitPerState = 5;
                } else {
                    visitPerState = 1;
                }
            }
        } else {
            if (checkBoxes[2].isChecked()) {
                visitPerState = 4;
            } else {
                visitPerState = 0;
            }
        }
    }
    /**
     * Opens the link access-permission dialog with the boxes checked from linkInfo's current perm.
     * On confirm, LinkPermissionConfirmListener sends the new code through fileShareClient, and
     * its callback updates linkInfo, shareInfo and visitPermView.
     */
    public void alertVisitPermDialog(final ShareActivity shareActivity, final String docId, final LinkInfo linkInfo, final ShareInfo shareInfo, final ASTextView visitPermView, final FileShareClient fileShareClient) {
        View view = View.inflate(mContext, R.layout.visit_perm, null);
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_visit_perm_rg);
        final CheckBox previewBox = (CheckBox) view.findViewById(R.id.rb_preview);
        final CheckBox downloadBox = (CheckBox) view.findViewById(R.id.rb_download);
        final CheckBox uploadBox = (CheckBox) view.findViewById(R.id.rb_upload);
        TextView tvUpload = (TextView) view.findViewById(R.id.tv_upload);
        //文件夹则显示上传权限
        if (shareInfo.getSize() == -1) {
            // The upload box and its label are only ever made visible here, never hidden, so for
            // files they keep the visibility set in the layout.
            uploadBox.setVisibility(View.VISIBLE);
            tvUpload.setVisibility(View.VISIBLE);
        }

        // perm uses the same bit sum that getVisitPerState builds, so 5 checks preview and upload;
        // any other value, including 0, leaves every box unchecked.
        switch (linkInfo.getPerm()) {
            case 1:
                previewBox.setChecked(true);
                break;
            case 3:
                previewBox.setChecked(true);
                downloadBox.setChecked(true);
                break;
            case 4:
                uploadBox.setChecked(true);
                break;
            case 5:
                previewBox.setChecked(true);
                uploadBox.setChecked(true);
                break;
            case 7:
                previewBox.setChecked(true);
                downloadBox.setChecked(true);
                uploadBox.setChecked(true);
                break;
        }
        final CustomDialog.Builder builder = new CustomDialog.Builder(mContext,1,-1,mContext.getResources().getColor(R.color.blue_047AFF),mContext.getResources().getColor(R.color.blue_047AFF),view);
        builder.setMessage("");
        builder.setNegativeButton(ResourceUtils.getString(R.string.cancel,mContext), new LinkPermissionCancelListener(this));
        builder.setPositiveButton(ResourceUtils.getString(R.string.ok, mContext), new LinkPermissionConfirmListener(this, previewBox, downloadBox, uploadBox, shareActivity, fileShareClient, docId, linkInfo, shareInfo, visitPermView));
        builder.create().show();
        // The check listeners are attached only after the boxes are pre-checked, so the setChecked
        // calls above do not trigger them, and the button color changes only once the user toggles
        // a box.
        previewBox.setOnCheckedChangeListener(new PreviewPermissionCheckListener(this, downloadBox, previewBox, uploadBox, builder));
        downloadBox.setOnCheckedChangeListener(new DownloadPermissionCheckListener(this, previewBox, downloadBox, uploadBox, builder));
        uploadBox.setOnCheckedChangeListener(new UploadPermissionCheckListener(this, previewBox, downloadBox, uploadBox, builder));
    }
    /**
     * Opens a date picker for the link expiry, starting at the link's current end date. dateSelect
     * is seeded with the end of that day before any change is made in the picker.
     */
    public void alertTimeLimitDialog(final ShareActivity shareActivity, final String docId, final LinkInfo linkInfo, final ShareInfo shareInfo, final ASTextView visitPermView, final FileShareClient fileShareClient) {
        View view = View.inflate(mContext, R.layout.time_limit, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_Picker);
        // getEndtime is divided by 1000 before becoming a Date, so the code treats it as
        // microseconds; for example, 1,700,000,000,000,000 becomes 1,700,000,000,000 ms.
        int year = DateUtils.getYear(new Date(linkInfo.getEndtime() / 1000));
        int month = DateUtils.getMonth(new Date(linkInfo.getEndtime() / 1000));
        int day = DateUtils.getDay(new Date(linkInfo.getEndtime() / 1000));
        dateSelect = DateUtils.getDayEndMillis(year, month, day);
        // The code treats DateUtils.getMonth as 1-based: getDayEndMillis gets it unchanged, while
        // DatePicker, which counts months from 0, gets month - 1.
        datePicker.init(year, month - 1, day, new LinkExpireDateListener(this));
        // Dates earlier than the current moment cannot be picked.
        datePicker.setMinDate(Calendar.getInstance().getTimeInMillis());
        final CustomDialog.Builder builder = new CustomDialog.Builder(mContext,1,-1,mContext.getResources().getColor(R.color.blue_047AFF),-1,view);
        builder.setMessage("");
        builder.setNegativeButton(ResourceUtils.getString(R.string.cancel,mContext), new LinkExpireCancelListener(this));
        builder.setPositiveButton(ResourceUtils.getString(R.string.ok, mContext), new LinkExpireConfirmListener(this, shareActivity, fileShareClient, docId, linkInfo, shareInfo, visitPermView));
        builder.create().show();
    }

    /**
     * Dispatches popup row clicks. Most upload rows forward to the listener and close the popup
     * only when a listener is set. The camera row forwards without closing the popup. The
     * new-folder row closes the popup and opens its own dialog whether or not a listener is set.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {


            case R.id.ll_create_an_folder:
                mPopupWindow.dismiss();
                startCreateFolder();
                break;
            case R.id.ll_upload_for_camero:
                if (fileOperateClickListner != null) {

                    fileOperateClickListner.uoloadCameraPic();
                }
                break;
            case R.id.ll_upload_file:
                if (fileOperateClickListner != null) {// 上传文件
                    fileOperateClickListner.uploadFile();
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.ll_upload_pic:
                if (fileOperateClickListner != null) {//相册
                    fileOperateClickListner.uploadImage();
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.ll_upload_audio:
                if (fileOperateClickListner != null) {
                    fileOperateClickListner.uoloadAudio();
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.ll_upload_video:
                if (fileOperateClickListner != null) {//视频
                    fileOperateClickListner.uploadVideo();
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.ll_chaojibiaoge:
                if (fileOperateClickListner != null) {//超级表格
                    fileOperateClickListner.chaojibiaoge();
                    mPopupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }
    public IFileOperateClickListner getFileOperateClickListner() {
        return fileOperateClickListner;
    }
    public void setFileOperateClickListner(IFileOperateClickListner fileOperateClickListner) {
        this.fileOperateClickListner = fileOperateClickListner;
    }

    public void setChooseButtonEnable(boolean b) {
    }
    public void setOnFileOperateDialog(IFileOperateDialog fileOperateDialog) {
        this.fileOperateDialog = fileOperateDialog;
    }

    /**
     * Told when the upload popup appears (showPopupWindow) and when it is dismissed
     * (MenuDismissListener).
     */
    public interface IFileOperateDialog {
        void onShow();

        void onDismiss();
    }

    /**
     * Receives the actions the manager collects: rename, new-folder and delete requests from the
     * dialogs, and upload or ll_chaojibiaoge choices from the popup.
     */
    public interface IFileOperateClickListner {
        void renameClick(String newName, ANObjectItem fileModel, int position);

        void createDirClick(String content);

        void deleteFileClick(ANObjectItem fileModel);

        void deleteFileListClick(ArrayList<ANObjectItem> selectedList);

        void chooseAllClick();

        void uoloadCameraPic();

        void uploadImage();

        void uploadVideo();

        void uoloadAudio();

        void uploadFile();

        void chaojibiaoge();

    }

}
