/*
 * Builds the cloud folder's more-options popup and the rename, new-folder and delete dialogs, and
 * hands the user's choices to a FileOperateCallback. The popup is inflated once in the
 * constructor, and each menu row routes through onClick, which calls the matching callback method
 * and closes the popup; the folder row opens the new-folder dialog instead. The dialogs check the
 * typed name and call the callback only for an accepted name. The package-visible context,
 * permission and expireTime fields, and updatePermission, are used by the link confirm listeners
 * in this package.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * 文档创建、重命名、删除
 */
public class Five_FileOperateDialogManager implements View.OnClickListener {
    /**
     * Menu rows taken from the inflated popup layout; each one sends its click to onClick.
     */
    private LinearLayout cameraLayout;
    private LinearLayout picLayout;
    private LinearLayout videoLayout;
    private LinearLayout audioLayout;
    private LinearLayout fileLayout;
    private LinearLayout folderLayout;
    private LinearLayout superTableLayout;

    /**
     * Value sent by LinkPermissionConfirmListener; starts at 3 and is overwritten by
     * updatePermission.
     */
    int permission = 3;
    /**
     * Read by LinkExpireConfirmListener, which multiplies it by 1000 before passing it to setLink.
     */
    long expireTime;
    private PopupWindow popupWindow;
    Context context;
    /**
     * Receives the menu and dialog actions; it may be null, and then each menu row and dialog
     * skips the call.
     */
    public FileOperateCallback callback;

    /**
     * Must be set through setPopupListener before showMoreMenu, which calls onPopupShow on it
     * without a null check.
     */
    PopupListener popupListener;

    public Five_FileOperateDialogManager(Context context) {
        this.context = context;
        initView();
    }


    /**
     * Inflates the menu layout once, wires all seven rows to this listener, and wraps the layout
     * in a focusable popup sized to its content.
     */
    private void initView() {
        View menuView = View.inflate(context, R.layout.zfive_popup_cloud_top_more_option, null);
        cameraLayout = (LinearLayout) menuView.findViewById(R.id.ll_upload_for_camero);
        cameraLayout.setOnClickListener(this);
        picLayout = (LinearLayout) menuView.findViewById(R.id.ll_upload_pic);
        picLayout.setOnClickListener(this);
        videoLayout = (LinearLayout) menuView.findViewById(R.id.ll_upload_video);
        videoLayout.setOnClickListener(this);
        audioLayout = (LinearLayout) menuView.findViewById(R.id.ll_upload_audio);
        audioLayout.setOnClickListener(this);
        fileLayout = (LinearLayout) menuView.findViewById(R.id.ll_upload_file);
        fileLayout.setOnClickListener(this);
        folderLayout = (LinearLayout) menuView.findViewById(R.id.ll_create_an_folder);
        folderLayout.setOnClickListener(this);
        superTableLayout = (LinearLayout) menuView.findViewById(R.id.ll_chaojibiaoge);
        // The super-table row's visibility is read from the preference only here, so a later
        // change to the setting shows up only in a newly built manager.
        superTableLayout.setVisibility(PreferenceUtil.isSuperTableEnabled(context) ? View.VISIBLE : View.GONE);
        superTableLayout.setOnClickListener(this);
        popupWindow = new PopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Opens the popup at the anchor view's bottom-right corner in screen coordinates, then tells
     * popupListener that it is showing.
     */
    public void showMoreMenu(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        PopupWindow popupWindow = this.popupWindow;
        // With NO_GRAVITY the offsets are absolute: an anchor at (100, 40) that is 48x48 puts the
        // popup's top-left corner at (148, 88).
        int x = (location[0] + v.getWidth());
        int y = (location[1] + v.getHeight());
        if (popupWindow instanceof PopupWindow) {
            VdsAgent.showAtLocation(popupWindow,v,Gravity.NO_GRAVITY,
                    x, y);
        } else {
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        }
        // These flags are set after the window is shown, so update() is needed to apply them to
        // the open popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // A new dismiss listener, holding this manager, is attached on every call.
        this.popupWindow.setOnDismissListener(new MenuDismissListener(this));
        if (this.popupWindow.isShowing()) {
            popupListener.onPopupShow();
        }
    }

    public void dismissMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    /**
     * 文档重命名窗口
     */
    public void showRenameDialog(final Five_ANObjectItem obj, final int postion) {
        View createFileView = View.inflate(context, R.layout.zfive_create_file_view, null);
        final EditText editText = (EditText) createFileView.findViewById(R.id.et_create_file_name);
        // The shared name filter limits what can be typed, before any of the checks run on
        // confirm.
        editText.setFilters(nameFilters);
        editText.setText(obj.docname);
        // Puts the caret after the prefilled name, e.g. at index 9 for "notes.txt".
        String fileName = editText.getText() + "";
        editText.setSelection(fileName.length());
        Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(context, -1, -1, context.getResources().getColor(R.color.blue_047AFF), -1, createFileView);
        builder.setMessage("");
        builder.setTitle(ResourceUtil.getString(R.string.file_rename, context));
        builder.setOnDismissListener(new RenameInputListener(this, editText));
        builder.setNegativeButton(ResourceUtil.getString(R.string.cancel, context), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
                Five_SystemUtil.hideSoftInput(editText, context);
            }
        });
        builder.setPositiveButton(ResourceUtil.getString(R.string.ok, context), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // The order of checks picks the message: blank after trimming, unchanged name,
                // then a trailing dot; only a name passing all three reaches onRename. E.g. "
                // plan. " trims to "plan." and is rejected for the dot.
                String newName = editText.getText() + "";
                newName = newName.trim();
                if (newName.isEmpty()) {
                    ToastUtils.showToastRes(context, R.string.operate_name_can_not_empty);
                } else if (obj.docname.equals(newName)) {
                    ToastUtils.showToastRes(context, R.string.operate_name_can_not_same);
                } else if (newName.endsWith(".")){
                    // A size of -1 marks the item as a folder here, which selects the folder
                    // wording of the message.
                    if (obj.size == -1) {
                        ToastUtils.showToastRes(context, R.string.folder_name_cannot_endwith_point);
                    } else {
                        ToastUtils.showToastRes(context, R.string.file_name_cannot_endwith_point);
                    }
                } else {
                    // dismiss is called only on this accepted path, after the callback has the new
                    // name.
                    if (null != callback) {
                        callback.onRename(newName, obj, postion);
                    }
                    Five_SystemUtil.hideSoftInput(editText, context);
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Follows the rename flow but starts with an empty field and has no unchanged-name check; an
     * accepted name goes to onFolderCreate.
     */
    public void showNewFolderDialog() {
        View createFileView = View.inflate(context, R.layout.zfive_create_file_view, null);
        final EditText editText = (EditText) createFileView.findViewById(R.id.et_create_file_name);
        editText.setFilters(nameFilters);
        String fileName = editText.getText() + "";
        // The field starts empty, so the caret goes to index 0.
        editText.setSelection(fileName.length());
        Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(context, -1, -1, context.getResources().getColor(R.color.blue_047AFF), -1, createFileView);
        builder.setMessage("");
        builder.setTitle(ResourceUtil.getString(R.string.new_folder, context));
        builder.setOnDismissListener(new NewFolderInputListener(this, editText));
        builder.setNegativeButton(ResourceUtil.getString(R.string.dialog_button_cancel, context), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                Five_SystemUtil.hideSoftInput(editText, context);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(ResourceUtil.getString(R.string.dialog_button_sure, context), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                String newName = editText.getText() + "";
                newName = newName.trim();
                // Blank input uses the file-name message, while a trailing dot uses the folder
                // message since the new item is a folder.
                if (newName.isEmpty()) {
                    ToastUtils.showToastRes(context, R.string.file_name_can_not_empty);
                } else if (newName.endsWith(".")) {
                    ToastUtils.showToastRes(context, R.string.folder_name_cannot_endwith_point);
                } else {
                    if (null != callback) {
                        callback.onFolderCreate(newName);
                    }
                    Five_SystemUtil.hideSoftInput(editText, context);
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    /**
     * 用户点击删除的时候，执行删除前需要显示提示框
     */
    public void showDeleteDialog(final Five_ANObjectItem obj, final ArrayList<Five_ANObjectItem> objList) {
        // Defaults to the multi-selection text; a non-null obj switches to the one-file text, or
        // for size -1 the one-folder text, with its name filled in.
        String content = ResourceUtil.getString(R.string.delete_choose_file, context);
        String fileName = null;
        if (obj != null) {
            fileName = obj.docname;
            content = ResourceUtil.getString(R.string.delete_choose_onefile, context);
            if (obj.size == -1) {
                content = ResourceUtil.getString(R.string.delete_choose_onefolder, context);
            }
        }
        // When obj is null, fileName stays null and is passed as the format argument of the
        // default text.
        String message = String.format(content, fileName);
        Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(context, -1, -1, context.getResources().getColor(R.color.blue_047AFF), -1, null);
        builder.setMessage(message);
        builder.setTitle(ResourceUtil.getString(R.string.delete_file, context));
        DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(ResourceUtil.getString(R.string.cancel, context), negative);
        DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // objList wins: a non-null list goes to onDelete even if obj is also given,
                // otherwise obj goes to onItemSelected; when offline nothing is sent and the
                // dialog just closes.
                if (callback != null) {
                    if (NetworkCheckUtils.checkConnection(context)) {
                        if (objList != null) {
                            callback.onDelete(objList);
                        } else {
                            callback.onItemSelected(obj);
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
                dialog.dismiss();
            }
        };
        builder.setPositiveButton(ResourceUtil.getString(R.string.ok, context), positive);
        builder.create().show();
    }


    /**
     * Maps the three boxes, in order, to permission: all three gives 7, first and second 3, first
     * and third 5, first alone 1, third without first 4, and neither first nor third 0. When the
     * first box is unchecked the second is ignored. Fewer than three boxes throws
     * ArrayIndexOutOfBoundsException.
     */
    void updatePermission(CheckBox... perms) {
        if (perms[0].isChecked()) {
            if (perms[1].isChecked()) {
                if (perms[2].isChecked()) {
                    permission = 7;
                } else {
                    permission = 3;
                }
            } else {
                if (perms[2].isChecked()) {
                    permission = 5;
                } else {
                    permission = 1;
                }
            }
        } else {
            if (perms[2].isChecked()) {
                permission = 4;
            } else {
                permission = 0;
            }
        }

    }


    public void setCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    /**
     * One filter instance, shared by every dialog through the static nameFilters array.
     */
    private static InputFilter nameFilter = new FileNameInputFilter();
    /**
     * 添加不规范字符的过滤器
     */
    public static InputFilter[] nameFilters = {nameFilter};

    /**
     * 对类外面暴露的回调接口，主要是删除，重命名，创建这几个实现的回调
     */
    public interface FileOperateCallback {
        void onPicUpload();

        void onItemSelected(Five_ANObjectItem obj);

        void onFolderCreate(String docName);

        void onRename(String docName, Five_ANObjectItem obj, int postion);

        void onDelete(ArrayList<Five_ANObjectItem> objList);

        void onVideoUpload();

        void onFileUpload();

        void onCameraUpload();

        void onAudioUpload();

        void onSuperTableUpload();
    }

    /**
     * Sends a menu row click to the callback, chosen by the clicked view's id.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // The camera row calls the callback but does not dismiss the popup itself.
            case R.id.ll_upload_for_camero: {
                if (null != callback) {
                    callback.onCameraUpload();
                }
            }
            break;
            case R.id.ll_upload_pic: {
                // For these rows the popup closes only when a callback is set; with none, the
                // click does nothing and the menu stays open.
                if (null != callback) {
                    callback.onPicUpload();
                    popupWindow.dismiss();
                }
            }
            break;
            case R.id.ll_upload_video: {
                if (null != callback) {
                    callback.onVideoUpload();
                    popupWindow.dismiss();
                }
            }
            break;
            case R.id.ll_upload_audio: {
                if (null != callback) {
                    callback.onAudioUpload();
                    popupWindow.dismiss();
                }
            }
            break;
            case R.id.ll_upload_file: {
                if (null != callback) {
                    callback.onFileUpload();
                    popupWindow.dismiss();
                }
                break;
            }
            // The folder row closes the popup and opens the name dialog whether or not a callback
            // is set; the callback is checked only on confirm.
            case R.id.ll_create_an_folder: {
                popupWindow.dismiss();
                showNewFolderDialog();
            }
            break;
            case R.id.ll_chaojibiaoge:
                if (null != callback) {
                    callback.onSuperTableUpload();
                    popupWindow.dismiss();
                }

                break;
        }
    }


    /**
     * Needs to be called before showMoreMenu.
     */
    public void setPopupListener(PopupListener popupListener) {
        this.popupListener = popupListener;
    }

    /**
     * Only onPopupShow is called from this class.
     */
    public interface PopupListener {
        void onPopupShow();
        void onPopupDismiss();
    }
}
