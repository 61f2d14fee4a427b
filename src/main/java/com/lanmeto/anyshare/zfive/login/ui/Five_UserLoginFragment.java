/*
 * Runs the account-and-password login screen. createView inflates the layout, wires the buttons
 * and text watchers, and hides the form behind a logo animation. initView then builds the
 * LoginClient from the saved host and eacp values and restores the last account. A login tap is
 * checked for empty fields and network, then sent with a device JSON. Package callback classes
 * reach the private steps through the static bridges; checkTermsAndLogin and onLoginSuccess store
 * preferences, open the per-account database and create a transport client. That client's option
 * reply finally calls enterMainActivity.
 */
package com.lanmeto.anyshare.zfive.login.ui;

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
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.customview.Five_ClipEditText;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.anyshare.zfive.login.db.Five_UserManager;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.CacheDatabaseHelper;
import com.lanmeto.anyshare.zfive.util.DeviceIdUtils;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.base.Five_BaseFragment;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.DatabaseManager;
import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.login.Five_AuthInfoNew;
import com.example.asacpubliclibrary.zfive.bean.login.Five_OAuthInfo;
import com.example.asacpubliclibrary.zfive.bean.login.Five_UserInfo;
import com.example.asacpubliclibrary.zfive.client.Five_TransportClient;
import com.example.asacpubliclibrary.zfive.client.LoginClient;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************************
 * 登录页面 - 普通登录 - UI界面
 */
public class Five_UserLoginFragment extends Five_BaseFragment implements View.OnClickListener {
    /**
     * Taken from the hosting Five_LoginActivity; the server-settings button switches it to page 1.
     */
    private ViewPager pager;
    Five_ClipEditText accountInput;
    Five_ClipEditText passwordInput;
    Five_ASTextView loginButton;
    /**
     * Created by initView or autoLogin only when both the saved host and the eacp value are
     * non-empty; every network step of the login goes through it.
     */
    LoginClient authClient;
    Five_ASTextView switchLoginButton;
    Five_ASTextView serverSettingButton;
    Five_ASTextView sloganView;
    private ImageView logoView;
    /**
     * openThirdLogin does nothing while this is null.
     */
    Five_OAuthInfo oauthInfo;
    private Five_TransportClient transportClient;
    /**
     * Stored by checkTermsAndLogin together with authInfo, so onActivityResult can finish the
     * login with the same pair.
     */
    private Five_UserInfo userInfo;
    private Five_AuthInfoNew authInfo;

    /**
     * initView enables the login button only when both flags are true.
     */
    boolean accountFilled = false;
    boolean passwordFilled = false;

    // 供同包回调类访问私有方法
    static String formatMessage(Five_UserLoginFragment fragment, String format, int resId) {
        return fragment.formatMessage(format, resId);
    }

    static void checkTermsAndLogin(Five_UserLoginFragment fragment, Five_UserInfo userInfo, Five_AuthInfoNew authInfo) {
        fragment.checkTermsAndLogin(userInfo, authInfo);
    }

    static void showLoginFailDialog(Five_UserLoginFragment fragment, String results) {
        fragment.showLoginFailDialog(results);
    }

    static void setLoginEnabled(Five_UserLoginFragment fragment, boolean enabled) {
        fragment.setLoginEnabled(enabled);
    }

    static void onLoginSuccess(Five_UserLoginFragment fragment, Five_UserInfo userInfo, Five_AuthInfoNew authInfo) {
        fragment.onLoginSuccess(userInfo, authInfo);
    }

    // 第三方登录按钮 - 打开第三方登录界面
    private void openThirdLogin() {
        // The eacp extra falls back to the literal "9998" here. The result comes back to
        // onActivityResult, which looks only at the result code, not at request code 1.
        if (oauthInfo != null) {
            Intent intent = new Intent();
            intent.setClass(activity, Five_ThirdLoginActivity.class);
            intent.putExtra("oauth", oauthInfo);
            intent.putExtra("domain", PreferenceUtil.getHost(context));
            intent.putExtra("eacp", PreferenceUtil.getString("eacp", "9998", context));
            startActivityForResult(intent, 1);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the tap to the instrumentation agent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // 第三方登录
            case R.id.tv_switchlogin:
                openThirdLogin();
                break;
            // 切换到服务器设置页
            case R.id.tv_serverSetting:
                pager.setCurrentItem(1, true);
                break;
            // 登录
            case R.id.tv_login:
                // Both fields are trimmed, so input of only spaces becomes "" and hasEmptyField
                // rejects it with a toast before any request.
                login(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim()); // 最终登录请求接口
                break;
            default:
                break;
        }
    }


    /*****************************************************************
     *
     * 界面UI相关代码 + 初始化设置
     */
    // 初始化 - 加载主界面View
    @Override
    protected View createView() {
        // 登录页面 - 用户登录
        View body_view = View.inflate(context, R.layout.zfive_fragment_userlogin, null);
        // The cast requires the host context to be a Five_LoginActivity.
        pager = ((Five_LoginActivity)context).onSendSuccess();  // 登录页的ViewPager


        // 控件 - 初始化设置 1) 登录参数 2) logo样式 3) 按钮点击事件
        accountInput = (Five_ClipEditText)body_view.findViewById(R.id.et_account); // 登录账号
        passwordInput = (Five_ClipEditText)body_view.findViewById(R.id.et_password); // 登录密码
        loginButton = (Five_ASTextView)body_view.findViewById(R.id.tv_login);     // 登录按钮
        serverSettingButton = (Five_ASTextView)body_view.findViewById(R.id.tv_serverSetting); // 服务器设置按钮
        switchLoginButton = (Five_ASTextView)body_view.findViewById(R.id.tv_switchlogin); // 第三方登录按钮
        sloganView = (Five_ASTextView)body_view.findViewById(R.id.tv_slogan);      // 标语显示
        // All three buttons share this fragment's onClick, which dispatches on the view id.
        loginButton.setOnClickListener(this);
        serverSettingButton.setOnClickListener(this);
        switchLoginButton.setOnClickListener(this);
        logoView = (ImageView) body_view.findViewById(R.id.iv_userlogo); // logo显示

        // 登录参数 - 输入框变化监听
        bindTextWatchers();


        // logo动效展示
        startEntranceAnimation();

        return body_view;
    }

    @Override
    protected void initView() {
        String domain = PreferenceUtil.getHost(context);
        String eacp = PreferenceUtil.getString("eacp", ServerCodes.normalCode, context);
        // The client is built only once. If the host or eacp is missing, the method returns right
        // after the toast, so the last account is not restored and focus is not requested.
        if (authClient == null) {
            if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(eacp)) {
                ToastUtils.showToastRes(context, R.string.login_set_serverinfo);
                return;
            } else {
                authClient = new LoginClient(context, domain, eacp);
                // The config fetch and the third-party auth config request are sent back to back;
                // OAuthListener receives the latter.
                authClient.fetchConfig(context);
                registerAuthListener();
            }
        }

        String loginAccount = PreferenceUtil.getLastAccount(context);
        if (!TextUtils.isEmpty(loginAccount)) {
            accountFilled = true;
            accountInput.setText(loginAccount);
            // Puts the caret after the restored text; for example, "user01" leaves it at index 6.
            accountInput.setSelection(loginAccount.length());
        }
        // A restored account alone does not enable the button; passwordFilled must also already be
        // true.
        if (accountFilled && passwordFilled)
            loginButton.setEnabled(true);
        else
            loginButton.setEnabled(false);

        accountInput.requestFocus();
    }

    /**
     * <p>Title: startEntranceAnimation</>
     * <p>Description: 登录logo样式展示</>
     */
    private void startEntranceAnimation() {
        // Only these five views are hidden; the logo and the third-party login button stay
        // visible.
        accountInput.setVisibility(View.INVISIBLE);
        passwordInput.setVisibility(View.INVISIBLE);
        loginButton.setVisibility(View.INVISIBLE);
        serverSettingButton.setVisibility(View.INVISIBLE);

        sloganView.setVisibility(View.INVISIBLE);
        Animation logoAnimation = AnimationUtils.loadAnimation(
                context, R.anim.slide_from_bottom_to_top);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(
                context, R.anim.fading_in);
        logoView.startAnimation(logoAnimation);

        // Attaching the listener right after startAnimation still comes before the first frame,
        // because the animation only advances when the view is next drawn. The listener is given
        // the fade-in animation.
        logoAnimation.setAnimationListener(new LoginAnimationEndListener(this, fadeInAnimation));
    }

    // 注册认证监听
    private void registerAuthListener() {
        authClient.fetchThirdAuthConfig(new OAuthListener(this));
    }

    // 第三方登录相关 -- 资料设置
    public void startThirdAuth() {
        // The OAuth info request for "auth1" is sent before OAuthStateListener is installed on the
        // client.
        authClient.getOAuthInfo(context, "auth1");
        authClient.setOAuthListener(new OAuthStateListener(this));
    }

    // 创建传输客户端，获取分片大小后进入主界面
    private void createTransportClient() {
        // Every argument is read from preferences, so this must run after onLoginSuccess has
        // stored the user id and token. efast falls back to ServerCodes.alternateCode.
        transportClient = new Five_TransportClient(context, PreferenceUtil.getUserId(context),
                PreferenceUtil.getToken(context), PreferenceUtil.getHost(context),
                PreferenceUtil.getString("eacp", ServerCodes.normalCode, context),
                PreferenceUtil.getString("efast", ServerCodes.alternateCode, context));
        // TransportPartSizeCallback stores part_min_size and then calls enterMainActivity, so the
        // main screen is reached only through this reply.
        transportClient.getOptions(new TransportPartSizeCallback(this));
    }

    // 按已保存的服务器配置重新创建登录客户端
    public void autoLogin() {
        // Unlike initView, this always replaces any existing authClient, and it shows no toast
        // when values are missing.
        String domain = PreferenceUtil.getHost(context);
        String eacp = PreferenceUtil.getString("eacp", ServerCodes.normalCode, context);
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(eacp)) {
            authClient = new LoginClient(context, domain, eacp);
            authClient.fetchConfig(context);
            registerAuthListener();
        } else {
            return;
        }
    }


    /*****************************************************
     * @functionName doLogin
     * @params account,password 登录账号密码
     */
    private void doLogin(String account, String password) {
        // An empty field ends the attempt with a toast. With no connection it returns with the
        // button unchanged. Otherwise the button switches to its logging-in state before the
        // request, and LoginErrorHandler receives the outcome.
        if (hasEmptyField(account, password)) {
            return;
        }

        if (NetworkCheckUtils.checkConnection(context)) {
            setLoginEnabled(false);
            authClient.login(account, password, buildDeviceJson(), context, new LoginErrorHandler(this));
        } else {
            return;
        }
    }

    // 登录入口
    private void login(String account, String password) {
        doLogin(account, password);
    }

    String formatMessage(String format, int resId) {
        // The format must take one string argument, which is filled with the resource text.
        return String.format(format, ResourceUtil.getString(resId, context));
    }

    // 登录后 - 保存认证信息
    public void onTokenReceived(Five_AuthInfoNew authInfo) {
        // Stored before refreshToken, so anything reading preferences sees the new token; the
        // caller decides whether the user info is fetched.
        PreferenceUtil.setUserId(context, authInfo.mUserid);
        PreferenceUtil.setToken(context, authInfo.mTokenid);

        authClient.refreshToken(context, authInfo.mUserid, authInfo.mTokenid);
    }

    // 处理/刷新相关用户信息
    public void fetchUserInfo(Five_AuthInfoNew authInfo) {
        // Both requests are sent together. The user-info reply goes to LoginUserInfoCallback,
        // which keeps authInfo for the next step.
        authClient.getShareDocConfig(authInfo.mUserid, authInfo.mTokenid, context, new BlankLoginCallback(this));
        authClient.getUserInfo(authInfo.mUserid, authInfo.mTokenid, new LoginUserInfoCallback(this, authInfo));
    }

    private void checkTermsAndLogin(Five_UserInfo userInfo, Five_AuthInfoNew authInfo) {
        // The pair is stored before branching, so a later result 7701 in onActivityResult can
        // resume the login.
        this.userInfo = userInfo;
        this.authInfo = authInfo;

        // A user who has not agreed to the terms first goes through getOemConfig and
        // AgreementCallback; otherwise login completes at once.
        if (!userInfo.agreedtotermsofuse) {
            authClient.getOemConfig(context, authInfo.mUserid, authInfo.mTokenid, new AgreementCallback(this, authInfo, userInfo));
        } else {
            onLoginSuccess(userInfo, authInfo);
        }
    }

    // 登录成功 - 保存用户信息并初始化数据库
    void onLoginSuccess(Five_UserInfo userInfo, Five_AuthInfoNew authInfo) {
        Log.i("Five_UserLoginFragment", "usersuccess");
        // The user id is written twice in this method; the later value from userInfo.userid is the
        // one left in preferences.
        PreferenceUtil.setUserId(context, authInfo.mUserid);
        PreferenceUtil.setToken(context, authInfo.mTokenid);
        authClient.refreshToken(context, authInfo.mUserid, authInfo.mTokenid);

        PreferenceUtil.setAccount(context, userInfo.account);
        PreferenceUtil.setUserId(context, userInfo.userid);
        PreferenceUtil.putString("username", userInfo.name, context);
        PreferenceUtil.putString("useremail", userInfo.mail, context);
        PreferenceUtil.putInt("usertype", userInfo.usertype, context);

        List<Five_UserInfo.Directdepinfos> directdepinfos = userInfo.directdepinfos;
        // Only the first department is stored. A null or empty list leaves any earlier depid and
        // departmentName values as they were.
        if (directdepinfos != null && directdepinfos.size() > 0) {
            Five_UserInfo.Directdepinfos userdeptinfo = directdepinfos.get(0);
            PreferenceUtil.putString("depid",userdeptinfo.depid,context);
            PreferenceUtil.putString("departmentName",userdeptinfo.name,context);
        }

        // 保存登录用户信息
        saveUserData();

        //加载数据库
        Five_SdcardFileUtil fileUtil = new Five_SdcardFileUtil(context);
        // Runs before the new database file is created, because clearOldCache may delete that very
        // path.
        clearOldCache(fileUtil, userInfo.account);
        try {
            // On IOException neither database is opened, and the login stops with a message.
            File file = fileUtil.createFile("db/" + userInfo.account + "/anyshare.db");
            DatabaseManager.getInstance(context, file.getAbsolutePath());
            CacheDatabaseHelper.getInstance(context, file.getAbsolutePath());
        } catch (IOException e) {
            setLoginEnabled(true);
            ToastUtils.showToastRes(context, R.string.dialog_title_loginfail);
            return;
        }
        //登录成功后创建文件下载、缓存所需要的相关文件夹
        fileUtil.mkdirsInCache(PreferenceUtil.getLastAccount(context));

        // This is the last step. Control continues in TransportPartSizeCallback, not here.
        createTransportClient();
    }


    final void enterMainActivity() {

        // Binds the image backup, download and upload services before starting the main screen,
        // then finishes the login activity and calls its slideNext for the transition.
        ImgBackupServiceClient.getInstance().bind(context);
        DownloadServiceFacade.getInstance().bindService(context);
        Five_UploadAPI.getInstance().bind(context);
        startActivity(new Intent(activity, Five_MainActivity.class));
        ((Five_LoginActivity) activity).finish();

        ((Five_LoginActivity) activity).slideNext();
    }

    // 保存用户记录到本地
    public void saveUserData() {
        // The manager is opened and closed within this method. The easy-lock flag is recomputed
        // from its lock state for the current account and host.
        Five_UserManager usermanager = new Five_UserManager(context);
        usermanager.saveUser(PreferenceUtil.getLastAccount(context),
                PreferenceUtil.getToken(context), PreferenceUtil.getUserId(context),
                PreferenceUtil.getHost(context));
        PreferenceUtil.setEasyLock(context, usermanager.isLocked(
                PreferenceUtil.getLastAccount(context), PreferenceUtil.getHost(context)));
        usermanager.close();
    }


    // 存在旧数据库文件时清理缓存并删除旧数据库文件
    private void clearOldCache(Five_SdcardFileUtil fileUtil, String account) {
        // Everything depends on the old root-level anyshare.db existing. If it is absent, nothing
        // is deleted, even when a per-account file exists. If it is present, the account cache,
        // the old file, its journal and the per-account file are all removed.
        File oldDbFile = fileUtil.getFileCreateParent("anyshare.db");
        File oldDbJornalFile = fileUtil.getFileCreateParent("anyshare.db-journal");
        File newDbFile = fileUtil.getFileCreateParent("db/" + account + "/anyshare.db");
        if (oldDbFile != null && oldDbFile.exists()) {
            Five_CacheUtil cache = new Five_CacheUtil(context);
            cache.deleteAccountCache();
            oldDbFile.delete();
            if (oldDbJornalFile != null && oldDbJornalFile.exists()) {
                oldDbJornalFile.delete();
            }
            if (newDbFile != null && newDbFile.exists()) {
                newDbFile.delete();
            }
        }
    }

    // 切换登录按钮文字及按钮可点击状态
    void setLoginEnabled(boolean enabled) {
        // Toggles between the login and logging-in texts and blocks both buttons while a request
        // is running; the third-party button is not changed.
        loginButton.setText(enabled ? ResourceUtil.getString(R.string.login_login, context) : ResourceUtil.getString(R.string.login_logining, context));
        loginButton.setClickable(enabled);
        serverSettingButton.setClickable(enabled);
    }

    //判断空输入框，并提示
    private boolean hasEmptyField(String... fields) {
        // Stops at the first empty value, so at most one toast is shown; for example, ("user01",
        // "") gives one toast and returns true.
        boolean result = false;

        for (int i = 0; i < fields.length; i++) {
            if (TextUtils.isEmpty(fields[i])) {
                result = true;
                ToastUtils.showToastRes(context, R.string.login_incomplete_information);
                break;
            }
        }

        return result;
    }

    private JSONObject buildDeviceJson() {
        // ostype is fixed at 2. If a put throws JSONException, null is returned and passed to
        // authClient.login unchanged.
        String udid = DeviceIdUtils.getDeviceUuid(context);
        String deviceType = Build.MANUFACTURER;
        String mac = Build.MODEL;

        JSONObject device = new JSONObject();
        try {
            device.put("name", deviceType);
            device.put("ostype", 2);
            device.put("devicetype", mac);
            device.put("udid", udid);
            device.put("version", Five_SystemUtil.getVersionName(context));
        } catch (JSONException e) {
            device = null;
        }
        return device;
    }

    // 登录失败提示对话框
    void showLoginFailDialog(String results){
        // Cancel just closes the dialog; confirm opens the password-change screen with the current
        // input. The dialog can also be dismissed with back.
        Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(context,0,null);
        builder.setTitle(ResourceUtil.getString(R.string.dialog_title_loginfail, context)).setMessage(results);

        // 点击取消按钮
        builder.setNegativeButton(ResourceUtil.getString(R.string.dialog_button_no, context), new LoginFailCancelListener(this));

        // 点击确定按钮，进入修改密码界面
        builder.setPositiveButton(ResourceUtil.getString(R.string.dialog_button_yes, context), new LoginFailUpdatePwdListener(this));
        builder.setCancelable(true);
        builder.create().show();
    }


    // 登录参数 - 输入框变化监听
    private void bindTextWatchers() {
        // Each watcher is handed this fragment.
        accountInput.addTextChangedListener(new LoginAccountWatcher(this));
        passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 7701 is handled, and only when checkTermsAndLogin has already stored
        // both objects; any other code is ignored.
        switch(resultCode) {
            case 7701:
                if (userInfo != null && authInfo != null) {
                    onLoginSuccess(userInfo, authInfo);
                }
                break;
        }
    }
}
