/*
 * Runs the launch screen. After a chain of runtime permission requests it resets the server
 * settings and applies any server or login data from a deep link or the loginAnyShare extra. It
 * then decides which screen comes next. Permission requests pass control through small Runnable
 * classes (camera, SMS, phone state, storage) until StartupRunnable calls onSendSuccess. Network
 * work goes to LoginClient and TransportClient, whose callback classes call back into
 * routeByLoginState, loginWithCredentials and buildDeviceInfo through package-visible fields and
 * methods. Routes chosen here go through routeTo, which keeps the logo up for at least
 * minSplashMillis from onSendSuccess, and every go-to method finishes this activity.
 */
package com.lanmeto.anyshare;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.login.history.database.HistoryDatabase;
import com.lanmeto.anyshare.login.ui.AscLoginActivity;
import com.lanmeto.anyshare.login.ui.LoginActivity;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.setting.ui.gesturelock.GestureVerifyActivity;
import com.lanmeto.anyshare.util.CacheDbHelper;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.DeviceIdUtil;
import com.lanmeto.anyshare.util.ImageUtil;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.anyshare.zfive.setting.ui.gesturelock.Five_GestureVerifyActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.CacheDatabaseHelper;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.DbUtil;
import com.lanmeto.libcommon.util.StoragePathUtil;
import com.lanmeto.libcommon.util.SystemUtil;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.client.TransportClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStartActivity extends BaseActivity {

    /**
     * Route codes for routeTo. StartHandler switches on the literals 1 to 5, so these values must
     * stay in step with its cases.
     */
    private final int MSG_GO_LOGIN = 1;
    final int MSG_GO_MAIN = 2;
    final int MSG_GESTURE_VERIFY = 3;
    private final int MSG_GO_SPLASH = 4;
    private final int MSG_GO_ASC_LOGIN = 5;
    private ImageView startupImage;//应用启动图片
    /**
     * Receives the routes other than main and login once no delay is left; onDestroy clears its
     * pending messages.
     */
    public @SuppressLint("HandlerLeak")
    Handler startHandler = new StartHandler(this);

    /**
     * Hold the stored user id and token id as read by routeByLoginState; LoginCallback passes them
     * on to loginWithCredentials.
     */
    String savedAccount;
    String savedPassword;
    /**
     * Shared with the callback classes. ParamsLoginCallback and TicketLoginCallback log in through
     * it, and once onDestroy sets it to null loginWithCredentials skips its online and offline
     * steps.
     */
    LoginClient loginClient;
    private TransportClient transportClient;
    /**
     * Stays null when the history file cannot be created, which routeByLoginState checks before
     * adding the server.
     */
    HistoryDatabase historyDatabase;
    //计算启动页显示时长
    private long startTime;
    //最短启动逻辑的耗时
    long minSplashMillis = 3000;


    @Override
    public View createContentView() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View scanFileView = View.inflate(this, R.layout.activity_appstart, null);
        startupImage = (ImageView) scanFileView.findViewById(R.id.iv_startup);
        // The cloud package shows its own logo; any other package name gets the default icon.
        startupImage.setImageResource("com.lanmeto.anysharecloud".equals(getPackageName()) ? R.drawable.img_anysharecloud_logo : R.drawable.icon_anyshare_cn);
        return scanFileView;
    }

    /**
     * Request code 1 starts the permission chain: camera, then SMS, then phone state, then
     * storage. Both callbacks given at each step move on to the next request, and the storage step
     * ends in onSendSuccess or in a permission dialog.
     */
    @Override
    public void initViews() {
        new SdcardFileUtil(context).createDir(StoragePathUtil.getRootPath(context) + "/ExampleAnyShare");
        // 初始化默认下载位置
        new SdcardFileUtil(context).createDir(AppPreferences.getDefaultDownloadPlace(context));
        // 动态申请相机权限
        requestPermissionWithCallbacks(1, android.Manifest.permission.CAMERA, new SmsRequestRunnable(this), new SmsRetryRunnable(this));
    }

    /**
     * Runs at the end of the permission chain, from StartupRunnable. It either starts a
     * third-party login whose callbacks route later, or routes right away.
     */
    public void onSendSuccess() {
        AppPreferences.setGuideUiIsShow(context, false);
        AppPreferences.setInnerLocation(context, false);
        // Unmounted external storage only shows the permission dialog; startup carries on
        // regardless.
        if (!SdcardFileUtil.isExternalStorageMounted()) {
            ImageUtil.showPermissionDialog(context, this);
        }

        // Domain and ports are reset on every launch, with the cloud package overriding the
        // default, before any incoming link or extra replaces them.
        usePanServer();
        if ("com.lanmeto.anysharecloud".equals(context.getPackageName())) {
            useYunpanServer();
        }
        // Start of the minimum splash period that routeTo measures against.
        startTime = SystemClock.elapsedRealtime();

        Intent data = getIntent();
        String userid = null;
        String tokenid = null;
        if (data != null) {
            String scheme = data.getScheme();
            Uri uri = data.getData();

            // Only a link whose scheme equals com.lanmeto.anyshare, ignoring case, is read. Its
            // host names the server, and its eacpport and efspport query values give the two
            // ports.
            if (uri != null && "com.lanmeto.anyshare".equalsIgnoreCase(scheme)) {
                String url = uri.getHost();
                String eacp = uri.getQueryParameter("eacpport");
                String efast = uri.getQueryParameter("efspport");
                userid = uri.getQueryParameter("userid");
                tokenid = uri.getQueryParameter("tokenid");
                String params = uri.getQuery();
                // Without the host and both ports the link is ignored, and the extra is checked
                // next.
                if (url != null && eacp != null && efast != null) {
                    // A link that names another server does not take the saved session along to it.
                    if (!url.equalsIgnoreCase(AppPreferences.getDomain(context))) {
                        AppPreferences.setUserId(context, "");
                        AppPreferences.setTokenId(context, "");
                    }
                    AppPreferences.setDomain(context, url);
                    AppPreferences.setString("eacp", eacp, context);
                    AppPreferences.setString("efast", efast, context);
                    // With both ids in the link they are saved as the session, and the code falls
                    // through to the extra check and then routeByLoginState.
                    if (userid != null && tokenid != null) {
                        AppPreferences.setUserId(context, userid);
                        AppPreferences.setTokenId(context, tokenid);
                    } else {
                        // Every query pair except the two port keys (compared ignoring case) is
                        // copied into paramsObj, and a key without a value gets an empty string.
                        // For example eacpport=1&efspport=2&ticket=abc&x yields
                        // {"ticket":"abc","x":""}.
                        String[] paramsArr = params.split("&");
                        JSONObject paramsObj = new JSONObject();
                        try {
                            for (String paColve : paramsArr) {
                                String paColveKey = paColve.split("=")[0];
                                String paColveValue = paColve.split("=").length > 1 ? paColve.split("=")[1] : "";
                                if (!"eacpport".equalsIgnoreCase(paColveKey) && !"efspport".equalsIgnoreCase(paColveKey)) {
                                    paramsObj.put(paColveKey, paColveValue);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The client targets the link's server and eacp port; fetchConfigLogged
                        // reports to ParamsLoginCallback, which logs in with paramsObj.
                        loginClient = new LoginClient(context, url, eacp);
                        boolean networkAvailable = NetworkCheckUtils.checkNetworkAndService(context);
                        if (networkAvailable) {
                            loginClient.fetchConfigLogged(context, new ParamsLoginCallback(this, paramsObj));
                        }else{
                            // Offline, routing uses the server data already saved above.
                            routeByLoginState();
                        }

                        // Returning here leaves routing to the login callbacks; otherwise the
                        // final routeByLoginState would route a second time.
                        return;
                    }

                }
            }
            // The loginAnyShare extra holds a JSON object with ip, eacpport and efspport, plus
            // userid and tokenid, a ticket, or params. It is read even after a link has been
            // applied.
            String loginAnyShareJsonStr = data.getStringExtra("loginAnyShare");
            if (null != loginAnyShareJsonStr && loginAnyShareJsonStr.length() > 0) {
                JSONObject loginAnyShareJson = null;
                try {
                    loginAnyShareJson = new JSONObject(loginAnyShareJsonStr);
                    if (loginAnyShareJson.has("ip") && loginAnyShareJson.has("eacpport") && loginAnyShareJson.has("efspport")) {
                        String baseUrl = loginAnyShareJson.getString("ip");
                        String eacpport = loginAnyShareJson.getString("eacpport");
                        String efspport = loginAnyShareJson.getString("efspport");

                        if (!baseUrl.equalsIgnoreCase(AppPreferences.getDomain(context))) {
                            AppPreferences.setUserId(context, "");
                            AppPreferences.setTokenId(context, "");
                        }
                        AppPreferences.setDomain(context, baseUrl);
                        AppPreferences.setString("eacp", eacpport, context);
                        AppPreferences.setString("efast", efspport, context);

                        // A ticket wins over params when both are present; params must itself be a
                        // JSON object in string form.
                        if (loginAnyShareJson.has("userid") && loginAnyShareJson.has("tokenid")) {
                            userid = loginAnyShareJson.getString("userid");
                            tokenid = loginAnyShareJson.getString("tokenid");
                            AppPreferences.setUserId(context, userid);
                            AppPreferences.setTokenId(context, tokenid);
                        } else if(loginAnyShareJson.has("ticket") || loginAnyShareJson.has("params")){
                            JSONObject params = null;
                            if(loginAnyShareJson.has("ticket")){
                                params = new JSONObject();
                                String ticket = loginAnyShareJson.getString("ticket");
                                try {
                                    params.put("ticket",ticket);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(loginAnyShareJson.has("params")){
                                String paramsStr = loginAnyShareJson.getString("params");
                                // A malformed params string throws JSONException, which is caught
                                // below. The domain and ports saved above then stay, and control
                                // falls through to routeByLoginState.
                                params = new JSONObject(paramsStr);
                            }else{
                                params = new JSONObject();
                            }

                            // Same login path as the link case, but reporting through
                            // TicketLoginCallback.
                            loginClient = new LoginClient(context, baseUrl, eacpport);

                            boolean networkAvailable = NetworkCheckUtils.checkNetworkAndService(context);
                            if (networkAvailable) {
                                loginClient.fetchConfigLogged(context, new TicketLoginCallback(this, params));
                            } else {
                                routeByLoginState();
                            }
                            return;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached when no third-party login was started: no data, incomplete data, ids given
        // directly, or a JSON error.
        routeByLoginState();
    }

    /**
     * 配置为云版应用的服务器地址
     */
    private void useYunpanServer() {
        // Only the domain differs from usePanServer; both write the same ServerConstants ports.
        AppPreferences.setDomain(context, "cloud-server.example");
        AppPreferences.setString("eacp", ServerConstants.httpPort, context);
        AppPreferences.setString("efast", ServerConstants.httpsPort, context);
    }

    /**
     * 配置默认服务器地址
     */
    private void usePanServer() {
        AppPreferences.setDomain(context, "default-server.example");
        AppPreferences.setString("eacp", ServerConstants.httpPort, context);
        AppPreferences.setString("efast", ServerConstants.httpsPort, context);
    }

    /**
     * 创建一个新的登录历史记录的数据库
     */
    private void openHistoryDatabase() {
        // An IOException is only printed and leaves historyDatabase unchanged, which is null on
        // first use.
        try {
            File file = new SdcardFileUtil(context).createFile("db/" + HistoryDatabase.DATABASE_DIR + "/" + HistoryDatabase.DATABASE_NAME);
            historyDatabase = new HistoryDatabase(context, file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据是否有登录信息，分发页面
     */
    final void routeByLoginState() {
        // Read fresh on each call, so values saved by the link, the extra or a login result
        // callback are picked up.
        savedAccount = AppPreferences.getUserId(context);
        savedPassword = AppPreferences.getTokenId(context);
        String domain = AppPreferences.getDomain(context);
        // Falls back to ServerConstants.httpPort when no eacp value is stored.
        String portNum = AppPreferences.getString("eacp", ServerConstants.httpPort, context);

        // Without a domain or eacp port nothing can be contacted, so the user is sent to login.
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(portNum)) {
            openHistoryDatabase();
            if (historyDatabase != null) {
                historyDatabase.addServer(domain);
            }
            // A new client is built each time for the current domain and port, replacing any
            // client made for a third-party login.
            loginClient = new LoginClient(context, domain, portNum);
            loginClient.fetchConfig(context);
            // Transport options are queried with whatever credentials are stored, which may be
            // empty.
            createTransportClient();
            // With a stored session the token is refreshed and the share-doc config fetched;
            // LoginCallback then calls loginWithCredentials.
            if (!TextUtils.isEmpty(savedAccount) && !TextUtils.isEmpty(savedPassword)) {
                loginClient.refreshToken(context, savedAccount, savedPassword);
                loginClient.fetchShareDocConfig(savedAccount, savedPassword, context, new LoginCallback(this));
            } else if ("com.lanmeto.anysharecloud".equals(context.getPackageName())) {
                // app_is_first_open stays true until the last guide page's button in
                // SplashActivity sets it false. The cloud package therefore shows the guide first
                // and goes to AscLoginActivity on later launches.
                boolean isApptart = AppPreferences.getBoolean("app_is_first_open", true, context);
                if (isApptart) {
                    routeTo(MSG_GO_SPLASH);
                } else {
                    routeTo(MSG_GO_ASC_LOGIN);
                }
            } else {
                routeTo(MSG_GO_LOGIN);
            }
        } else {
            routeTo(MSG_GO_LOGIN);
        }

    }

    /**
     * Builds the device description sent with loginByThirdParty: the maker as name, the model as
     * devicetype, the device UUID and the app version. A JSONException makes it return null rather
     * than a partial object.
     */
    final JSONObject buildDeviceInfo() {
        String device_uuid = DeviceIdUtil.getDeviceUuid(context);
        String deviceName = Build.MANUFACTURER;//手机生产厂商
        String deviceType = Build.MODEL;//设备型号
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("name", deviceName);
            deviceInfo.put("ostype", 2);
            deviceInfo.put("devicetype", deviceType);
            deviceInfo.put("udid", device_uuid);
            deviceInfo.put("version", SystemUtil.getVersionName(context));
        } catch (JSONException e) {
            deviceInfo = null;
        }
        return deviceInfo;
    }


    /**
     * Every value is read from preferences at call time, so this must run after the domain and
     * ports are settled. The listener stores the resulting part_min_size.
     */
    private void createTransportClient() {
        transportClient = new TransportClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context), AppPreferences.getDomain(context), AppPreferences.getString("eacp", ServerConstants.httpPort, context), AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        transportClient.queryOptions(new TransportProgressListener(this));
    }

    @Override
    protected void onDestroy() {
        // Clearing queued messages keeps a pending route from opening another screen after this
        // activity is gone.
        loginClient = null;
        if (startHandler != null) {
            startHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * ImageUtil.isLegacyVersion picks which main screen opens. Each go-to method finishes this
     * activity, so Back does not return to the launch screen.
     */
    final void goToMain() {
        if (ImageUtil.isLegacyVersion(context)) {
            startActivity(new Intent(context, Five_MainActivity.class));
            finish();
            slideNext();
        } else {
            startActivity(new Intent(context, MainActivity.class));
            finish();
            slideNext();
        }
    }

    /**
     * Login opens with no transition animation, unlike the other targets, which use slideNext.
     */
    final void goToLogin() {
        startActivity(new Intent(context, LoginActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    final void goToSplash() {
        startActivity(new Intent(context, SplashActivity.class));
        finish();
        slideNext();
    }

    final void goToAscLogin() {
        startActivity(new Intent(context, AscLoginActivity.class));
        finish();
        slideNext();
    }

    /**
     * Runs after the share-doc config step. When the getCjsjy flag is set and the current time is
     * past the stored deadline, a stored token leads to a timeout toast and logoutKeepData.
     * Otherwise it fetches user info online, or offline it prepares the local database and routes.
     */
    void loginWithCredentials(String savedAccount, String savedPassword) {
        if (AppPreferences.getCjsjy(context) && System.currentTimeMillis() > AppPreferences.getCjsjyLastTime(context)) {
            String tokenId = AppPreferences.getTokenId(context);
            if (tokenId != null && tokenId.length() > 0) {
                // The next deadline is DateUtils.getTodayFourAmMillis() plus 86400000 ms, which is
                // 24 × 60 × 60 × 1000, one day.
                long fourAMTime = DateUtils.getTodayFourAmMillis() + 86400000L;
                AppPreferences.setCjsjyLastTime(context, fourAMTime);
                ToastHelper.showToast(context, R.string.cjsjy_login_timeout);
                logoutKeepData();
            }
        } else if (null != loginClient) {
            boolean networkAvailable = NetworkCheckUtils.checkNetworkAndService(context);
            if (networkAvailable) {
                loginClient.fetchUserInfo(savedAccount, savedPassword, new UserInfoLoginCallback(this));
            } else {
                // clearOldDatabase must run before initDatabase, because it deletes the per-user
                // database file that initDatabase then opens at the same path.
                SdcardFileUtil sdcardFileUtil = new SdcardFileUtil(context);
                clearOldDatabase(sdcardFileUtil, AppPreferences.getAccount(context));
                initDatabase(sdcardFileUtil);
                sdcardFileUtil.createCacheDir(AppPreferences.getAccount(context));

                // With easy lock on, the gesture check comes before the main screen.
                if (AppPreferences.getEasyLock(context)) {
                    routeTo(MSG_GESTURE_VERIFY);
                } else {
                    routeTo(MSG_GO_MAIN);
                }
            }

        }
    }

    /**
     * Both branches use db/<account>/anyshare.db; the legacy flag only picks which database and
     * cache helpers open it. An IOException is only printed and leaves the helpers unopened.
     */
    public void initDatabase(SdcardFileUtil sdcardFileUtil) {
        if (ImageUtil.isLegacyVersion(context)) {//五期版sdk
            try {
                File file = sdcardFileUtil.createFile("db/" + AppPreferences.getAccount(context) + "/anyshare.db");
                com.lanmeto.libcommon.zfive.util.DatabaseManager.getInstance(context, file.getAbsolutePath());
                CacheDatabaseHelper.getInstance(context, file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                File file = sdcardFileUtil.createFile("db/" + AppPreferences.getAccount(context) + "/anyshare.db");
                DbUtil.getInstance(context, file.getAbsolutePath());
                CacheDbHelper.getInstance(context, file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the launch screen up for at least minSplashMillis after onSendSuccess. For example,
     * 1200 ms used gives an 1800 ms delay, so DelayedMessageTask gets the elapsed time and the
     * code on a new thread. At 3000 ms or more, main and login open at once and other codes go
     * through startHandler.
     */
    final void routeTo(int what) {
        long currentTime = SystemClock.elapsedRealtime();
        long useTime = currentTime - startTime;
        long delayTime = useTime < minSplashMillis
                ? minSplashMillis - useTime : 0;
        if(delayTime>0){
            Runnable runnable = new DelayedMessageTask(this, useTime, what);

            new Thread(runnable).start();
        }else{
            switch (what) {
                case MSG_GO_MAIN:
                    goToMain();
                    break;
                case MSG_GO_LOGIN:
                    goToLogin();
                    break;
                default:
                    startHandler.sendEmptyMessage(what);
            }
        }
    }

    @Override
    public void startGestureVerify() {
        // Both gesture screens get the same action extra; only the class differs.
        if (ImageUtil.isLegacyVersion(context)) {
            Intent intent = new Intent(context, Five_GestureVerifyActivity.class);
            intent.putExtra("action", 1032);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(context, GestureVerifyActivity.class);
            intent.putExtra("action", 1032);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        //不可以按返回键  重写 onBackPress（）方法，不执行（super.onBackPressed()），按返回键的时候，系统会响应各种按键事件，就不会finish
    }

    /**
     * Acts only when an anyshare.db sits at the storage root. Then easy lock and isFirstLogin are
     * turned off and the account cache is deleted. The root database and the user's db/<user>
     * database are removed, together with their journal files.
     */
    void clearOldDatabase(SdcardFileUtil sdcardFileUtil, String user) {
        // 根目录下存在旧数据库时，清除本地数据
        File oldDbFile = sdcardFileUtil.getFileEnsuringParent("anyshare.db");
        File oldDbJournalFile = sdcardFileUtil.getFileEnsuringParent("anyshare.db-journal");
        File dbFile = sdcardFileUtil.getFileEnsuringParent("db/" + user + "/anyshare.db");
        File dbJournalFile = sdcardFileUtil.getFileEnsuringParent("db/" + user + "/anyshare.db-journal");
        if (oldDbFile != null && oldDbFile.exists()) {
            AppPreferences.setEasyLock(context, false);
            AppPreferences.setBoolean("isFirstLogin", false, context);
            new CacheUtil(context).deleteAccountCache();
            oldDbFile.delete();
            if (oldDbJournalFile != null && oldDbJournalFile.exists()) {
                oldDbJournalFile.delete();
            }
            if (dbFile != null && dbFile.exists()) {
                dbFile.delete();
            }

            if (dbJournalFile != null && dbJournalFile.exists()) {
                dbJournalFile.delete();
            }
        }
    }

    /**
     * Request codes 2, 3 and 4 continue the chain begun in initViews: SMS leads to phone state,
     * phone state to storage, and storage to onSendSuccess or the permission dialog.
     */
    public void requestSmsPermission() {
        requestPermissionWithCallbacks(2, android.Manifest.permission.SEND_SMS, new PhoneStateRequestRunnable(this), new PhoneStateRetryRunnable(this));
    }

    public void requestPhoneStatePermission() {
        requestPermissionWithCallbacks(3, android.Manifest.permission.READ_PHONE_STATE, new StorageRequestRunnable(this), new StorageRetryRunnable(this));
    }

    public void requestStoragePermission() {
        requestPermissionWithCallbacks(4, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, new StartupRunnable(this), new StorageVerifyRunnable(this));
    }
}
