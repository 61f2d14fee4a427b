package com.lanmeto.anyshare.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmeto.anyshare.AppStartActivity;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.InnerLinkAddressDialog;
import com.lanmeto.anyshare.customview.LoadingProcessDialog;
import com.lanmeto.anyshare.global.GlobalState;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.lanmeto.anyshare.setting.ui.gesturelock.GestureVerifyActivity;
import com.lanmeto.anyshare.setting.ui.LanguageSetActivity;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.transport.logic.UploadAPI;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.DeviceIdUtil;
import com.lanmeto.anyshare.util.ImageUtil;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.global.UploadTaskSender;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.anyshare.zfive.setting.ui.gesturelock.Five_GestureVerifyActivity;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.libcommon.base.BaseFragmentActivity;
import com.example.asacpubliclibrary.bean.upload.ANDocInfo;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_ANDocInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.File;

/**
 * Base of the screens of both interfaces: the content comes from createContentView, then
 * initViews runs. It also holds the loading dialog, the progress popup, runtime permission
 * requests, the gesture lock on return from the background, the inner link check of the
 * clipboard and the handling of the server notices that RemoteReceiver passes on.
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    /**
     * Time in the background after which the gesture lock is asked for again.
     */
    private static final long GESTURE_LOCK_DELAY = 60 * 1000;

    /**
     * Activities of this process between onStart and onStop; 0 means the app is in the background.
     */
    private static int startedCount = 0;
    /**
     * Set once the app has gone to the background in this process; a fresh start is not a return.
     */
    private static boolean wasInBackground = false;

    public Context mContext;
    protected AnyShareApplication anyShareApp;
    /**
     * The view returned by createContentView.
     */
    protected View contentView;

    /**
     * Codes 1003 to 1012, see ErrorMessageHandler.
     */
    public Handler handler = new ErrorMessageHandler(this);

    PopupWindow popupWindow;
    boolean clipboardChecked = false;

    private LoadingProcessDialog loadingProcessDialog;
    private String loadingText;
    private boolean resumed = false;
    private final SparseArray<Runnable[]> permissionCallbacks = new SparseArray<Runnable[]>();

    public abstract View createContentView();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageSetActivity.applyLanguage(this);
        mContext = this;
        anyShareApp = AnyShareApplication.getInstance();
        if (anyShareApp != null) {
            anyShareApp.addActivity(this);
        }
        contentView = createContentView();
        setContentView(contentView);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (startedCount == 0 && wasInBackground && shouldVerifyGesture()) {
            startedCount++;
            startGestureVerify();
            return;
        }
        startedCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedCount--;
        if (startedCount <= 0) {
            startedCount = 0;
            wasInBackground = true;
            AppPreferences.setAppStopTime(context, System.currentTimeMillis());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        uploadChangedFile();
    }

    /**
     * A file opened in another app (OtherFileDownOpenActivity) is uploaded back to its folder
     * when it was changed there.
     */
    private void uploadChangedFile() {
        if (ImageUtil.isLegacyVersion(context)) {
            if (!UploadTaskSender.uploadInProgress || UploadTaskSender.currentFilePath == null
                    || UploadTaskSender.currentParentItem == null) {
                return;
            }
            UploadTaskSender.uploadInProgress = false;
            File file = new File(UploadTaskSender.currentFilePath);
            if (file.isFile() && file.lastModified() != UploadTaskSender.lastUploadTime) {
                Five_ANDocInfo info = new Five_ANDocInfo();
                info.filePath = file.getAbsolutePath();
                info.fileName = file.getName();
                info.fileSize = file.length();
                FiveApiClient client = new FiveApiClient(context, PreferenceUtil.getUserId(context),
                        PreferenceUtil.getTokenId(context), PreferenceUtil.getHost(context),
                        PreferenceUtil.getPreference("eacp", ServerCodes.normalCode, context),
                        PreferenceUtil.getPreference("efast", ServerCodes.alternateCode, context));
                new UploadTaskSender(context, client, PreferenceUtil.getPreference("part_min_size", 4194304, context))
                        .checkUploadPermission(info);
            }
        } else {
            if (!GlobalState.isUploading || GlobalState.currentPath == null || GlobalState.currentFolder == null) {
                return;
            }
            GlobalState.isUploading = false;
            File file = new File(GlobalState.currentPath);
            if (file.isFile() && file.lastModified() != GlobalState.lastTime) {
                ANDocInfo info = new ANDocInfo();
                info.fileName = file.getName();
                info.filePath = file.getAbsolutePath();
                info.fileSize = file.length();
                DocApiClient client = new DocApiClient(context, AppPreferences.getUserId(context),
                        AppPreferences.getTokenId(context), AppPreferences.getDomain(context),
                        AppPreferences.getString("eacp", ServerConstants.httpPort, context),
                        AppPreferences.getString("efast", ServerConstants.httpsPort, context));
                new GlobalState(context, client, AppPreferences.getInt("part_min_size", 4194304, context))
                        .loadParentFolder(info);
            }
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (loadingProcessDialog != null && loadingProcessDialog.isShowing()) {
            loadingProcessDialog.dismiss();
        }
        dismissPopup();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The app comes back from the background: a logged-in user with the gesture lock on, who was
     * away longer than GESTURE_LOCK_DELAY, draws the gesture again.
     */
    private boolean shouldVerifyGesture() {
        if (this instanceof GestureVerifyActivity || this instanceof Five_GestureVerifyActivity) {
            return false;
        }
        if (!AppPreferences.getEasyLock(context) || TextUtils.isEmpty(AppPreferences.getUserId(context))) {
            return false;
        }
        long away = System.currentTimeMillis() - AppPreferences.getAppStopTime(context);
        return away > GESTURE_LOCK_DELAY;
    }

    /**
     * Opens the gesture check of the interface in use; on success it closes and this screen shows
     * again.
     */
    public void startGestureVerify() {
        Intent intent = new Intent(context, ImageUtil.isLegacyVersion(context)
                ? Five_GestureVerifyActivity.class : GestureVerifyActivity.class);
        intent.putExtra("action", 1031);
        startActivity(intent);
    }

    //---------------------------------- permissions ----------------------------------

    /**
     * Runs granted when the permission is held or granted by the user, otherwise denied.
     */
    public void requestPermissionWithCallbacks(int requestCode, String permission, Runnable granted, Runnable denied) {
        if (Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            if (granted != null) {
                granted.run();
            }
            return;
        }
        permissionCallbacks.put(requestCode, new Runnable[]{granted, denied});
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable[] callbacks = permissionCallbacks.get(requestCode);
        if (callbacks == null) {
            return;
        }
        permissionCallbacks.remove(requestCode);
        boolean granted = grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        Runnable next = granted ? callbacks[0] : callbacks[1];
        if (next != null) {
            next.run();
        }
    }

    //---------------------------------- loading ----------------------------------

    public void setLoadingText(String text) {
        loadingText = text;
        if (loadingProcessDialog != null) {
            loadingProcessDialog.setLoadingString(text);
        }
    }

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingProcessDialog == null) {
            loadingProcessDialog = new LoadingProcessDialog(this);
        }
        loadingProcessDialog.setLoadingString(loadingText != null ? loadingText : getString(R.string.loading));
        if (!loadingProcessDialog.isShowing()) {
            loadingProcessDialog.show();
        }
    }

    public void cancelLoading() {
        if (loadingProcessDialog != null && loadingProcessDialog.isShowing()) {
            loadingProcessDialog.cancel();
        }
    }

    public boolean isLoading() {
        return loadingProcessDialog != null && loadingProcessDialog.isShowing();
    }

    /**
     * A loading popup centred over the window, shown once the anchor is attached. Type 1 covers
     * the whole window so the screen below takes no touches while it shows.
     */
    public void showProgressPopup(View anchor, String text, int type) {
        dismissPopup();
        View view = View.inflate(this, R.layout.loading, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_loading_text);
        textView.setText(TextUtils.isEmpty(text) ? getString(R.string.loading) : text);
        int size = type == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(view, size, size);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        anchor.post(new ShowPopupRunnable(this, anchor));
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    //---------------------------------- inner link ----------------------------------

    /**
     * Offers to open an inner link ("AnyShare://path") found on the clipboard, once per dialog.
     */
    public void checkClipboardLink() {
        if (clipboardChecked || TextUtils.isEmpty(AppPreferences.getTokenId(context))) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String link = clip.getItemAt(0).getText().toString().trim();
        String prefix = "com.lanmeto.anysharecloud".equals(getPackageName()) ? "AnyShare Cloud://" : "AnyShare://";
        if (!link.startsWith(prefix) || link.length() == prefix.length()) {
            return;
        }
        InnerLinkAddressDialog dialog = new InnerLinkAddressDialog(this);
        dialog.setOnInnerLinkAddressDialogListener(new InnerLinkDialogListener(this));
        dialog.alertdeleteDialog(getString(R.string.dialog_title_prompt), link);
    }

    //---------------------------------- server notices ----------------------------------

    /**
     * Error codes the server sends about the account or the device (RemoteReceiver). Only the
     * screen in front acts, the others in the stack get the same notice.
     */
    @Override
    public void onRemoteCommand(int keyCode) {
        if (!resumed) {
            return;
        }
        switch (keyCode) {
            case 401001:// 令牌失效
                handler.sendEmptyMessage(1005);
                break;
            case 401009:// 账号被禁用
                handler.sendEmptyMessage(1012);
                break;
            case 404027:// 账号不存在
                handler.sendEmptyMessage(1006);
                break;
            case 401010:// 登录IP受限
                handler.sendEmptyMessage(AppPreferences.getBoolean("wifi_mobile_change", false, context) ? 1010 : 1007);
                break;
            case 401011:// 系统资源不足
                handler.sendEmptyMessage(1011);
                break;
            case 401031:// 需使用绑定设备
                handler.sendEmptyMessage(1008);
                break;
            case 401033:// 设备类型受限
                handler.sendEmptyMessage(1009);
                break;
            case 401036:// 设备被擦除
                new CacheUtil(context).deleteAccountCache();
                createLoginClient().eraseDevice(context, DeviceIdUtil.getDeviceUuid(context),
                        AppPreferences.getUserId(context), AppPreferences.getTokenId(context), new DeviceErasedCallback(this));
                break;
            case 401004:// 设备被禁用
                createLoginClient().eraseDevice(context, DeviceIdUtil.getDeviceUuid(context),
                        AppPreferences.getUserId(context), AppPreferences.getTokenId(context), new DeviceDisabledCallback(this));
                break;
            default:
                break;
        }
    }

    private LoginClient createLoginClient() {
        return new LoginClient(context, AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context));
    }

    /**
     * After an access limit: once the toast has been seen the session ends (1005).
     */
    void sendRefreshDelayed() {
        handler.removeMessages(1005);
        handler.sendEmptyMessageDelayed(1005, 2000);
    }

    /**
     * The token is no longer valid: it is dropped and the start screen routes to login.
     */
    public void onSessionInvalid() {
        AppPreferences.setTokenId(context, "");
        restartApp();
    }

    /**
     * Logs out on the server and locally, stops the transfers and goes back to the start screen;
     * downloads, cache and history stay on the device.
     */
    public void logoutKeepData() {
        createLoginClient().logout(context);
        AppPreferences.setUserId(context, "");
        if (ImageUtil.isLegacyVersion(context)) {
            ImgBackupServiceClient.getInstance().unbind();
            DownloadServiceFacade.getInstance().unbindService();
            Five_UploadAPI.getInstance().unbind();
        } else {
            BackupImgServiceManager.getInstance().unbind();
            DownloadServiceClient.getInstance().unbind();
            UploadAPI.getInstance().unbind();
        }
        restartApp();
    }

    private void restartApp() {
        Intent intent = new Intent(context, AppStartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
