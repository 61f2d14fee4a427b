/*
 * Drives the login screen. createView finds and wires the views and hides the form until the logo
 * animation reveals it; initData builds a LoginClient from the stored domain and eacp port and
 * prefills the account. A login click asks LoginActivity for the phone-state permission, passing
 * LoginRunnable and LoginConfigRunnable as its callbacks; performLogin then validates the input,
 * checks the network, disables the button and calls loginClient.login. Helper callback classes
 * call back into the package-private members: handleUserInfo either fetches OEM config or goes
 * straight to onLoginSuccess, which saves preferences, prepares the per-account database and
 * queries transport options. loginClient is shared state that most flows need, and only initData
 * or restoreSavedSession create it.
 */
package com.lanmeto.anyshare.login.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.ClipEditText;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.lanmeto.anyshare.login.db.UserManager;
import com.lanmeto.anyshare.login.history.view.ServerHistoryPopWindow;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.setting.ui.LanguageSetActivity;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.transport.logic.UploadAPI;
import com.lanmeto.anyshare.util.CacheDbHelper;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.DeviceIdUtil;
import com.lanmeto.anyshare.util.ImageUtil;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.anyshare.zfive.login.db.Five_UserManager;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.CacheDatabaseHelper;
import com.lanmeto.libcommon.base.BaseFragment;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.DbUtil;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.lanmeto.libcommon.util.SystemUtil;
import com.lanmeto.libcommon.zfive.util.DatabaseManager;
import com.example.asacpubliclibrary.bean.login.AuthInfoNew;
import com.example.asacpubliclibrary.bean.login.OAuthInfo;
import com.example.asacpubliclibrary.bean.login.UserInfo;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.client.TransportClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class UserLoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Package-private so that the listener and watcher classes in this package can reach these
     * views directly.
     */
    ClipEditText accountEdit;
    ClipEditText passwordEdit;
    /**
     * Set by initData when it fills in an account. Together with passwordPresent, it decides
     * whether initData enables the login button.
     */
    boolean accountPrefilled = false;
    boolean passwordPresent = false;
    View accountHistoryLayout;
    ImageView accountHistoryIcon;
    /**
     * Stays null unless both a domain and an eacp value are stored. requestAuth, performLogin,
     * loginWithAuthInfo and saveAuthInfo all dereference it without a check.
     */
    LoginClient loginClient;
    private TransportClient transportClient;
    /**
     * goToThirdLogin does nothing while this is null.
     */
    OAuthInfo oauthInfo;
    ASTextView loginButton, serverSettingView, switchLoginView, languageSettingView, sloganView;
    private ImageView userLogoView;
    /**
     * authInfo and userInfo are kept by handleUserInfo, so that onActivityResult can finish the
     * login when result code 7701 comes back.
     */
    private AuthInfoNew authInfo;
    private UserInfo userInfo;
    private ViewPager viewPager;
    private ServerHistoryPopWindow historyPopWindow;
    /**
     * Reset at the start of restoreDatabase and set there on IOException. onLoginSuccess reads it
     * right after that call.
     */
    private boolean databaseOpenFailed;


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Dispatches on the view id. The four ids handled are the four views given this listener
        // in createView.
        switch (v.getId()) {
            // 点击登录按钮
            case R.id.tv_login:
                ((LoginActivity) getActivity()).requestPermissionWithCallbacks(3, Manifest.permission.READ_PHONE_STATE,
                        new LoginRunnable(this), new LoginConfigRunnable(this));
                break;
            case R.id.tv_languageSetting:
                Intent intent = new Intent(context, LanguageSetActivity.class);
                startActivity(intent);
                break;
            //第三方登录
            case R.id.tv_switchlogin:
                goToThirdLogin();
                break;
            //点击账号历史记录图标
            case R.id.rl_account_history:
                // Shows the account history for the current domain, anchored at the account field.
                historyPopWindow.show(accountEdit, AppPreferences.getDomain(context));
                break;
        }
    }

    private void goToThirdLogin() {
        // Starts ThirdLoginActivity with request code 1, passing the OAuth info, the stored domain
        // and the eacp port. "9998" is only the default used when no eacp is stored.
        if (oauthInfo != null) {
            Intent intent = new Intent();
            intent.setClass(activity, ThirdLoginActivity.class);
            intent.putExtra("oauth", (oauthInfo));
            intent.putExtra("domain", AppPreferences.getDomain(context));
            intent.putExtra("eacp", AppPreferences.getString("eacp", "9998", context));
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected View createView() {
        View homeView = View.inflate(context, R.layout.fragment_userlogin, null);
        // The cast requires the context to be a LoginActivity; with any other host it throws
        // ClassCastException.
        viewPager = ((LoginActivity) context).onSendSuccess();
        accountEdit = (ClipEditText) homeView.findViewById(R.id.et_account);
        passwordEdit = (ClipEditText) homeView.findViewById(R.id.et_password);
        loginButton = (ASTextView) homeView.findViewById(R.id.tv_login);
        serverSettingView = (ASTextView) homeView.findViewById(R.id.tv_serverSetting);
        languageSettingView = (ASTextView) homeView.findViewById(R.id.tv_languageSetting);
        switchLoginView = (ASTextView) homeView.findViewById(R.id.tv_switchlogin);
        sloganView = (ASTextView) homeView.findViewById(R.id.tv_slogan);
        accountHistoryLayout = homeView.findViewById(R.id.rl_account_history);
        accountHistoryIcon = (ImageView) homeView.findViewById(R.id.iv_account_history);
        loginButton.setOnClickListener(this);
        languageSettingView.setOnClickListener(this);
        switchLoginView.setOnClickListener(this);
        accountHistoryLayout.setOnClickListener(this);
        userLogoView = (ImageView) homeView.findViewById(R.id.iv_userlogo);

        // Must exist before setupListeners registers on it and before initData reads history from
        // it.
        historyPopWindow = new ServerHistoryPopWindow(context);

        setupListeners();
        // Runs after every view it hides has been found.
        prepareEntryAnimation();
        return homeView;
    }

    @Override
    protected void initData() {
        String domain = AppPreferences.getDomain(context);
        String eacp = AppPreferences.getString("eacp", ServerConstants.httpPort, context);
        // A client is built only when none exists yet, so one already made by restoreSavedSession
        // is kept.
        if (null == loginClient) {
            if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(eacp)) {
                loginClient = new LoginClient(context, domain, eacp);
                loginClient.fetchConfig(context);
                setClientListener();
            } else {
                // With no stored server info, falls back to the most recent server in history. If
                // there is none, it hides the history icon, asks the user to set a server, and
                // returns without touching the account field.
                String latestDomain = historyPopWindow.getLatestServer();
                if (TextUtils.isEmpty(latestDomain)) {
                    accountHistoryIcon.setVisibility(View.INVISIBLE);
                    ToastHelper.showToast(context, R.string.login_set_serverinfo);
                    return;
                }
                // This only saves the domain. loginClient stays null after this pass until a later
                // initData or restoreSavedSession creates it.
                AppPreferences.setDomain(context, latestDomain);
            }
        }

        // Prefers the saved account, and otherwise uses the latest history account for the domain.
        // setSelection puts the cursor after the last character.
        String account = AppPreferences.getAccount(context);
        if (!TextUtils.isEmpty(account)) {
            accountPrefilled = true;
            accountEdit.setText(account);
            accountEdit.setSelection(account.length());
        } else {
            String latestAccount = historyPopWindow.getLatestAccount(AppPreferences.getDomain(context));
            if (!TextUtils.isEmpty(latestAccount)) {
                accountPrefilled = true;
                accountEdit.setText(latestAccount);
                accountEdit.setSelection(latestAccount.length());
            }
        }

        // Both flags must be true. For example, an account that is prefilled while passwordPresent
        // is false leaves the button disabled.
        if (accountPrefilled && passwordPresent) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
        accountEdit.requestFocus();
        // The history icon shows only when the domain has at least one stored account.
        boolean hasAccountHistory = historyPopWindow.getAccountCount(AppPreferences.getDomain(context)) > 0;
        accountHistoryIcon.setVisibility(hasAccountHistory ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * 用于做开场动画
     */
    private void prepareEntryAnimation() {
        // Hides the form so that EntryAnimationListener can reveal it later. Views set INVISIBLE
        // keep their layout space, while the server setting and slogan stay GONE even after the
        // reveal.
        accountEdit.setVisibility(View.INVISIBLE);
        passwordEdit.setVisibility(View.INVISIBLE);
        loginButton.setVisibility(View.INVISIBLE);
        serverSettingView.setVisibility(View.GONE);
        languageSettingView.setVisibility(View.INVISIBLE);
        sloganView.setVisibility(View.GONE);
        accountHistoryLayout.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom_to_top);
        final Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fading_in);
        userLogoView.startAnimation(animation);
        // The listener is attached right after start. The animation only advances on later frames,
        // so its end callback is not missed.
        animation.setAnimationListener(new EntryAnimationListener(this, fadeInAnimation));
    }

    private void setClientListener() {
        // OAuthInfoListener receives the OAuth config result.
        loginClient.fetchOAuthConfig(new OAuthInfoListener(this));
    }

    private void initTransportClient() {
        // Built from the user id and token saved in onLoginSuccess, plus the stored domain and the
        // eacp and efast ports, with ServerConstants supplying the defaults. PartMinSizeListener
        // receives the queried options.
        transportClient = new TransportClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context),
                AppPreferences.getDomain(context), AppPreferences.getString("eacp", ServerConstants.httpPort, context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        transportClient.queryOptions(new PartMinSizeListener(this));
    }


    public void requestAuth() {
        // Issues the fetch and then sets ValidateCallback as the client's OAuth listener.
        // loginClient must be non-null here.
        loginClient.fetchOAuthInfo(context, "auth1");
        loginClient.setOAuthListener(new ValidateCallback(this));
    }


    /**
     * 恢复上次保存的服务器地址、帐号
     */
    public void restoreSavedSession() {
        String domain = AppPreferences.getDomain(context);
        String eacp = AppPreferences.getString("eacp", ServerConstants.httpPort, context);
        // Unlike initData, this replaces any existing loginClient whenever a domain and eacp are
        // stored. It then fills in the domain's latest account and clears the password.
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(eacp)) {
            loginClient = new LoginClient(context, domain, eacp);
            loginClient.fetchConfig(context);
            setClientListener();
            boolean hasAccountHistory = historyPopWindow.getAccountCount(domain) > 0;
            accountHistoryIcon.setVisibility(hasAccountHistory ? View.VISIBLE : View.INVISIBLE);
            String latestAccount = historyPopWindow.getLatestAccount(domain);
            accountEdit.setText(latestAccount);
            passwordEdit.setText("");
            // With the saved account blank, a later initData falls back to the latest history
            // account for the domain.
            AppPreferences.setAccount(context, "");
        }
    }


    /**
     * 清空登录信息：账号、密码、登录配置信息（域名、token等）
     */
    public void clearLoginInfo() {
        accountHistoryIcon.setVisibility(View.INVISIBLE);
        accountEdit.setText("");
        passwordEdit.setText("");
        // With the domain blank, an initData run while loginClient is null takes the
        // latest-history-server branch.
        AppPreferences.setDomain(context, "");
        AppPreferences.setAccount(context, "");
    }


    /**
     * 登录
     *
     * @param account  登录的邮箱账号
     * @param password 登录的密码
     */
    void login(String account, String password) {
        // Thin entry point for the helper classes; every check happens in performLogin.
        performLogin(account, password);
    }

    /**
     * 同步或异步加载完配置文件后执行的登录操作
     *
     * @param account  登录的账号
     * @param password 登录的密码
     */
    private void performLogin(String account, String password) {
        // hasEmptyField shows its own toast. For example, account "bob" with an empty password
        // returns here and no request is sent.
        if (hasEmptyField(account, password)) {
            return;
        }
        // 检查网络与服务器
        if (NetworkCheckUtils.checkNetworkAndService(context)) {
            // 所有的检错完成后，实际执行一次登陆请求
            setLoginButtonState(false);
            // The button was disabled just above. The shown paths that re-enable it are a database
            // failure in onLoginSuccess and the verification-code cancel button.
            JSONObject deviceInfo = buildDeviceInfo();
            loginClient.login(account, password, deviceInfo, context, new LoginErrorListener(this));
        }

    }

    /**
     * Inserts a string resource into a format template. For example, template "Error: %s" with a
     * resource reading "timeout" gives "Error: timeout".
     */
    String formatWithResource(String template, int stringResId) {
        String resString = ResourceUtils.getString(stringResId, context);
        return String.format(template, resString);
    }



    /**
     * 登录成功，开始获取用户信息，包括用户全局配置（userid、tokenid）等
     *
     * @param authInfo 用户身份认证信息
     */
    public void loginWithAuthInfo(AuthInfoNew authInfo) {
        // Sends two requests with the same user id and token. NoOpCallback gets the shared-doc
        // config result, and LoginUserInfoCallback gets the user info together with authInfo.
        loginClient.fetchShareDocConfig(authInfo.mUserid, authInfo.mTokenid, context, new NoOpCallback(this));
        loginClient.fetchUserInfo(authInfo.mUserid, authInfo.mTokenid, new LoginUserInfoCallback(this, authInfo));
    }


    /**
     * 根据用户信息成功登录
     *
     * @param userInfo 用户个人信息
     * @param authInfo 用户身份认证信息
     */
    void onLoginSuccess(UserInfo userInfo, final AuthInfoNew authInfo) {
        // Order matters here: the account is saved before the history entry, the database helpers
        // and the cache directory, because all of them read it back from preferences.
        Log.i("UserLoginFragment", "usersuccess");
        // 保存用户ID和token
        AppPreferences.setUserId(context, authInfo.mUserid);
        AppPreferences.setTokenId(context, authInfo.mTokenid);
        // 每次登录成功，都去刷一次token
        loginClient.refreshToken(context, authInfo.mUserid, authInfo.mTokenid);
        //保存用户的账号
        AppPreferences.setAccount(context, userInfo.account);
        // 保存账号成功之后，添加到账号记录中
        historyPopWindow.addAccount(AppPreferences.getDomain(context), AppPreferences.getAccount(context));
        // 保存用户名称
        AppPreferences.setUserId(context, userInfo.userid);
        // The stored user id is now userInfo.userid, which replaced the authInfo.mUserid saved
        // above. The database and transport setup below read this value.
        AppPreferences.setString("username", userInfo.name, context);
        AppPreferences.setString("useremail", userInfo.mail, context);
        AppPreferences.setInt("usertype", userInfo.usertype, context);
        //保存第一部门的部门ID，部门名称
        List<UserInfo.Directdepinfos> directdepinfos = userInfo.directdepinfos;
        // Only the first direct department is kept. A null or empty list leaves any earlier depid
        // and departmentName as they were.
        if (null != directdepinfos && directdepinfos.size() > 0) {
            UserInfo.Directdepinfos depinfo = directdepinfos.get(0);
            AppPreferences.setString("depid", depinfo.depid, context);
            AppPreferences.setString("departmentName", depinfo.name, context);
        }
        SdcardFileUtil sdcardFileUtil = new SdcardFileUtil(context);
        // Old files must be removed before restoreDatabase opens the per-account file, because
        // deleteOldDatabase may delete that same file.
        deleteOldDatabase(sdcardFileUtil, userInfo.account);
        restoreDatabase(sdcardFileUtil);
        // On database failure the login stops here: the button is re-enabled and a failure toast
        // shows. No cache directory or transport client is created, but the user id, token and
        // account stay saved.
        if (databaseOpenFailed) {
            setLoginButtonState(true);
            ToastHelper.showToast(context, R.string.dialog_title_loginfail);
            return;
        }
        sdcardFileUtil.createCacheDir(AppPreferences.getAccount(context));
        initTransportClient();
    }

    /**
     * 跳转到主页面
     */
    final void navigateToMain() {
        // The flag chooses between the Five_ services with Five_MainActivity and the other set
        // with MainActivity. Both branches bind three services, start the main activity, then
        // finish LoginActivity and slide. The cast requires activity to be a LoginActivity.
        if (ImageUtil.isLegacyVersion(context)) {
            ImgBackupServiceClient.getInstance().bind(context);
            DownloadServiceFacade.getInstance().bindService(context);
            Five_UploadAPI.getInstance().bind(context);
            Intent intent = new Intent(activity, Five_MainActivity.class);
            startActivity(intent);
            ((LoginActivity) activity).finish();
            ((LoginActivity) activity).slideNext();
        } else {
            BackupImgServiceManager.getInstance().bind(context);
            DownloadServiceClient.getInstance().bind(context);
            UploadAPI.getInstance().bind(context);
            Intent intent = new Intent(activity, MainActivity.class);
            startActivity(intent);
            ((LoginActivity) activity).finish();
            ((LoginActivity) activity).slideNext();
        }
    }

    public void restoreDatabase(SdcardFileUtil sdcardFileUtil) {
        // First stores the user row, then opens the per-account file. For example, account "alice"
        // gives "db/alice/anyshare.db". On IOException the trace is printed, the database helpers
        // are not set up and databaseOpenFailed is set.
        databaseOpenFailed = false;
        // The same flag as in navigateToMain chooses which user store and which pair of database
        // helpers receive the file.
        if (ImageUtil.isLegacyVersion(context)) {
            // The user row is saved before the file is created, so it is stored even when the file
            // step throws.
            saveFiveUserData();
            try {
                File file = sdcardFileUtil.createFile(String.format("db/%s/anyshare.db", AppPreferences.getAccount(context)));
                DatabaseManager.getInstance(context, file.getAbsolutePath());
                CacheDatabaseHelper.getInstance(context, file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                databaseOpenFailed = true;
            }
        } else {
            saveUserData();
            try {
                File file = sdcardFileUtil.createFile(String.format("db/%s/anyshare.db", AppPreferences.getAccount(context)));
                DbUtil.getInstance(context, file.getAbsolutePath());
                CacheDbHelper.getInstance(context, file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                databaseOpenFailed = true;
            }
        }
    }


    private void deleteOldDatabase(SdcardFileUtil sdcardFileUtil, String account) {
        //判断下sdcard上面有没有老的数据文件，如果有，就把它删除
        File oldDbFile = sdcardFileUtil.getFileEnsuringParent("anyshare.db");
        File oldDB = sdcardFileUtil.getFileEnsuringParent("anyshare.db-journal");
        File newDBFile = sdcardFileUtil.getFileEnsuringParent(String.format("db/%s/anyshare.db", account));
        if (oldDbFile != null && oldDbFile.exists()) {
            CacheUtil cacheUtil = new CacheUtil(context);
            cacheUtil.deleteAccountCache();
            oldDbFile.delete();
            if (oldDB != null && oldDB.exists()) {
                oldDB.delete();
            }
            if (newDBFile != null && newDBFile.exists()) {
                newDBFile.delete();
            }
        }
    }

    void setLoginButtonState(boolean loginDone) {
        // true shows the login label and makes both the login and language views clickable. false
        // shows the in-progress label and blocks both. The enabled state is left unchanged.
        loginButton.setText(loginDone ?
                ResourceUtils.getString(R.string.login_login, context)
                : ResourceUtils.getString(R.string.login_logining, context));
        loginButton.setClickable(loginDone);
        languageSettingView.setClickable(loginDone);
    }


    /**
     * 校验文本框内容是否非空
     *
     * @param editTexts 文本框数组
     * @return 有任何文本框为空则为true
     */
    private boolean hasEmptyField(String... editTexts) {
        // Stops at the first empty value, so at most one toast shows. With no arguments it returns
        // false.
        for (int i = 0; i < editTexts.length; i++) {
            if (TextUtils.isEmpty(editTexts[i])) {
                ToastHelper.showToast(context, R.string.login_incomplete_information);
                return true;
            }
        }
        return false;
    }


    private JSONObject buildDeviceInfo() {
        String deviceId = DeviceIdUtil.getDeviceUuid(context);
        String deviceType = Build.MANUFACTURER;
        String deviceName = Build.MODEL;
        JSONObject deviceInfo = new JSONObject();
        try {
            // "name" holds Build.MANUFACTURER, "devicetype" holds Build.MODEL, and ostype is the
            // fixed value 2. If any put throws, null is returned instead of a partly filled
            // object.
            deviceInfo.put("name", deviceType);
            deviceInfo.put("ostype", 2);
            deviceInfo.put("devicetype", deviceName);
            deviceInfo.put("udid", deviceId);
            deviceInfo.put("version", SystemUtil.getAppVersion(context));
        } catch (JSONException e) {
            deviceInfo = null;
        }
        return deviceInfo;
    }


    /**
     * 登陆异常提示弹窗
     *
     * @param msg 弹窗信息
     */
    void showLoginFailDialog(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context, 0, null);
        String title = ResourceUtils.getString(R.string.dialog_title_loginfail, context);
        String okString = ResourceUtils.getString(R.string.dialog_button_no, context);
        String noString = ResourceUtils.getString(R.string.dialog_button_yes, context);
        builder.setTitle(title).setMessage(msg);
        // The negative button only closes the dialog. The positive button also opens
        // UpdatePwdActivity with request code 3.
        builder.setNegativeButton(okString, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(noString, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
                Intent intent = new Intent(context, UpdatePwdActivity.class);
                // The account and password are read when the button is pressed, not when the
                // dialog is built.
                intent.putExtra("account", accountEdit.getText().toString().trim());
                intent.putExtra("password", passwordEdit.getText().toString().trim());
                startActivityForResult(intent, 3);
                ((LoginActivity) activity).slideNext();
            }
        });
        builder.setCancelable(true);
        CustomDialog loginDialog = builder.create();
        loginDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code, so the same handling applies to every
        // screen started for a result from here.
        switch (resultCode) {
            case 7701: // 登录成功
                // Finishes a login that handleUserInfo left pending. If handleUserInfo never ran,
                // both fields are null and nothing happens.
                if (null != userInfo && null != authInfo) {
                    onLoginSuccess(userInfo, authInfo);
                }
                break;
            case 7703:
                passwordEdit.setText(""); // 登录密码框置空
                break;
        }
    }

    private void setupListeners() {
        historyPopWindow.setOnHistoryClickListener(new ServerHistoryPopWindow.OnHistoryClick() {
            @Override
            public void onClick(String itemData) {
                // Picking the account that is already typed keeps the password. Picking a
                // different one replaces the account and clears the password.
                if (!itemData.equals(accountEdit.getText().toString().trim())) {
                    accountEdit.setText(itemData);
                    passwordEdit.setText("");
                }
            }

            @Override
            public void onShown() {
                accountHistoryIcon.setImageResource(R.drawable.icon_sort_on);
            }

            @Override
            public void onDismissed() {
                accountHistoryIcon.setImageResource(R.drawable.icon_sort_off);
            }

            @Override
            public void onEmpty() {
                accountHistoryIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAccountDeleted(String itemData) {
                // Blanks the saved account when it is the one removed from history, so initData
                // will not prefill it from preferences.
                if (AppPreferences.getAccount(context).equals(itemData)) {
                    AppPreferences.setAccount(context, "");
                }
            }

            @Override
            public void onServerDeleted(String itemData) {

            }
        });
        // Focus changes, account text and password text are each handled by a separate helper
        // class.
        accountEdit.setOnHasFocusListener(new LoginFocusListener(this));
        accountEdit.addTextChangedListener(new LoginAccountWatcher(this));
        passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));
    }


    public void saveFiveUserData() {
        // Saves the account, user id, token and domain currently in preferences to the
        // Five_UserManager store. It then copies that store's lock state for the account and
        // domain into the easy-lock preference.
        Five_UserManager userManager = new Five_UserManager(context);
        userManager.saveUser(AppPreferences.getAccount(context), AppPreferences.getUserId(context), AppPreferences.getTokenId(context), AppPreferences.getDomain(context));
        AppPreferences.setEasyLock(context, userManager.isLocked(AppPreferences.getAccount(context), AppPreferences.getDomain(context)));
        userManager.close();
    }

    public void saveUserData() {

        // Performs the same steps as saveFiveUserData against UserManager, which is released
        // rather than closed.
        UserManager userManager = new UserManager(context);
        userManager.saveUser(AppPreferences.getAccount(context), AppPreferences.getUserId(context), AppPreferences.getTokenId(context), AppPreferences.getDomain(context));
        AppPreferences.setEasyLock(context, userManager.isLocked(AppPreferences.getAccount(context), AppPreferences.getDomain(context)));
        userManager.release();
    }

    public void saveAuthInfo(AuthInfoNew authInfo){
        // Performs the first steps of onLoginSuccess, saving the id and token and refreshing the
        // token, without touching any user info.
        AppPreferences.setUserId(context, authInfo.mUserid);
        AppPreferences.setTokenId(context, authInfo.mTokenid);
        loginClient.refreshToken(context, authInfo.mUserid, authInfo.mTokenid);
    }

    void handleUserInfo(UserInfo userInfo, AuthInfoNew authInfo){
        this.userInfo = userInfo;
        this.authInfo = authInfo;
        // Both objects are stored first, for onActivityResult. If the terms of use are not yet
        // agreed, it fetches OEM config through LoginAuthCallback; otherwise it finishes the login
        // immediately.
        if(!userInfo.agreedtotermsofuse){
            loginClient.fetchOemConfig(context, authInfo.mUserid, authInfo.mTokenid, new LoginAuthCallback(this, authInfo, userInfo));
        }else{
            onLoginSuccess(userInfo, authInfo);
        }
    }

}
