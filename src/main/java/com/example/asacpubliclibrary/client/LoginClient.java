/*
 * Builds and posts the requests of the ASAC login service over one shared AsyncHttpClient. Each
 * URL is made from urlTemplate, the host, the port and a module name such as auth1, perm1, user,
 * device or config, with the method named in the query string. Each call sets the client's
 * timeouts, builds any JSON body, posts it and hands the reply to a handler class. That handler
 * reports to the caller's callback or to the listener set by setAuthListener or setOAuthListener.
 * refreshToken, revokeToken and eraseDevice send only when the currentRequest handle, which login
 * also sets, is absent or finished.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.login.AuthInfoNew;
import com.example.asacpubliclibrary.bean.login.OAuthInfo;
import com.example.asacpubliclibrary.bean.login.UserInfo;
import com.example.asacpubliclibrary.utils.AnyShareException;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.RSAEncrypt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import java.io.UnsupportedEncodingException;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for ASAC server
 */
public class LoginClient {

    /**
     * The field is static, so the scheme chosen by the most recent constructor applies to every
     * LoginClient. With host h, port 9998 and module auth1, the format yields the scheme followed
     * by h:9998/v1/auth1.
     */
    private static String urlTemplate = "http://%s:%s/v1/%s";

    /**
     * Holds the last request started while none was in flight. refreshToken, revokeToken and
     * eraseDevice check it and skip sending while it is unfinished.
     */
    private RequestHandle currentRequest;
    /**
     * Each LoginClient has one client, so the header, the SSL factory and the timeouts set by each
     * call carry over to every later request.
     */
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    private String host;
    private String port;
    private static final String TAG = "LoginClient";
    public interface AuthCallback {
        public void onLoginSuccess(AuthInfoNew authInfo);
        public void onLoginFailed(Exception e, String reason);
    }

    public interface UserInfoCallback {
        void onUserInfoLoaded(UserInfo info);
        void onUserInfoFailed(Exception e, String reason);
    }

    public interface PasswordChangeCallback {
        public void onPasswordChanged(String result);
        public void onPasswordChangeFailed(String reason);
    }

    public interface EraseDeviceCallback {
        public void onDeviceErased();
    }

    public interface ExtAppCallback {
        public void onSuccess(String url);
        public void onFailure(Exception e, TimedInfo error);
    }

    public interface ConfigCallback {
        public void onConfigTokenSuccess(String config);
        public void onConfigTokenFailure(String error);
    }

    public interface SecurityDeviceCallback {
        public void onSuccess();
        public void onFailure(TimedInfo error);
    }

    public interface ShareDocConfigCallback {
        /** Called once the share configuration has been read and stored (or defaulted). */
        public void onShareDocConfigFailed();
        public void onShareDocConfigError(TimedInfo error);
    }

    public interface OemConfigCallback {
        void onOemConfigFailed();
        void onOemConfigLoaded(String error, boolean ellipsis);
    }

    public interface TermsOfUseCallback {
        void onAgreeSuccess();
        void onAgreeFailed();
    }


    public interface  OAuthConfigCallback {
        public void onOAuthConfigFailed(String err);
        public void onOAuthConfigLoaded(OAuthInfo oauthInfo);
    }

    public LoginClient(Context context, String host, String port) {
        httpClient.addHeader("User-Agent", "Android");
        // 15 seconds is the value most calls use, and each request method resets the timeout
        // itself before posting.
        setTimeouts(15000);
        this.host = host;
        this.port = port;

        //版本问题
        if(AppPreferences.getBoolean("https_support_old_ver",true,context)) {
            // The https_support_old_ver preference, which counts as true when never stored,
            // selects https. A stored false keeps plain http.
            urlTemplate = "https://%s:%s/v1/%s";
        } else {
            urlTemplate = "http://%s:%s/v1/%s";
        }
        // Installs the HTTP library's default SSLSocketFactory for the https URLs built from
        // urlTemplate.
        httpClient.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());

    }

    /**
     * Sets the connect, response and overall timeouts of the shared client to the same number of
     * milliseconds. Because the client is shared, the value stays until the next call changes it.
     */
    private void setTimeouts(int timeout) {
        httpClient.setConnectTimeout(timeout);
        httpClient.setResponseTimeout(timeout);
        httpClient.setTimeout(timeout);
    }

    /**
     * Asks the auth1 module for the server configuration. ConfigFetchHandler stores the reply into
     * AppPreferences, and no callback is reported.
     */
    public void fetchConfig(final Context context) {
        setTimeouts(15000);
        String url = String.format(urlTemplate, host, port, "auth1");
        String getconfig = url + "?method=getconfig";
        httpClient.post(getconfig, new ConfigFetchHandler(this, context));
    }

    /**
     * Sends the same getconfig request as fetchConfig, but the reply goes to ThirdAuthIdHandler
     * with the caller's ConfigCallback instead of being stored in preferences.
     */
    public void fetchConfigLogged(final Context context, final ConfigCallback callback) {
        setTimeouts(15000);
        String url = String.format(urlTemplate, host, port, "auth1");
        Log.i(TAG," "+url );
        String getconfig = url + "?method=getconfig";
        httpClient.post(getconfig, new ThirdAuthIdHandler(this, callback)
        );
    }

    public void fetchShareDocConfig(final String userid, final String tokenid,
                                    final Context context, final ShareDocConfigCallback callback) {
        // This uses a 3 second timeout, shorter than the others, and passes userid and tokenid in
        // the query string.
        setTimeouts(3000);
        String url = String.format(urlTemplate, host, port, "perm1");
        String getsharedocconfig = url + "?method=getsharedocconfig&userid=" + userid + "&tokenid=" + tokenid;
        httpClient.post(getsharedocconfig, new DocShareConfigHandler(this, callback, context));
    }

    public void login(String login, String password,
                      JSONObject deviceinfo, Context context, final AuthCallback callback) {
        setTimeouts(15000);
        String url = String.format(urlTemplate, host, port, "auth1");
        JSONObject params = new JSONObject();
        try {
            params.put("account", login);
            // The password goes through encryptPassword, so the body carries RSA-encrypted,
            // Base64-encoded text.
            params.put("password", encryptPassword(password, context));
            params.put("deviceinfo", deviceinfo);
        } catch (JSONException e) {

        }

        // StringEntity throws only for an unknown charset. Every Java platform must support utf-8,
        // so entity is set here.
        StringEntity entity = null;
        try {
            entity = new StringEntity(params.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        // A login always sends. It is stored in currentRequest only when no tracked request is
        // running, so an earlier unfinished request keeps blocking refreshToken, revokeToken and
        // eraseDevice until it ends.
        if(currentRequest == null || currentRequest.isFinished()) {
            currentRequest = httpClient.post(context, url + "?method=getnew", entity,
                    "application/json", new AuthInfoRetryHandler(this, callback));
        } else {
            httpClient.post(context, url + "?method=getnew", entity,
                    "application/json", new AuthInfoRetryHandler(this, callback));
        }


    }

    public void fetchUserInfo(String user_id, String token_id, final UserInfoCallback callback) {
        // This uses a 5 second timeout, and the reply goes to UserInfoHandler with the callback.
        setTimeouts(5000);
        String url = String.format(urlTemplate, host, port, "user");
        String getuserinfo = url + "?method=get&userid=" + user_id + "&tokenid=" + token_id;
        httpClient.post(getuserinfo, new UserInfoHandler(this, callback));
    }

    public void changePassword(String login, String old_password,
                               String new_password, Context context, final PasswordChangeCallback callback) {
        setTimeouts(15000);
        String url = String.format(urlTemplate, host, port, "auth1");
        JSONObject params = new JSONObject();
        try {
            params.put("account", login);
            // The old and new passwords are each encrypted separately by encryptPassword.
            params.put("oldpwd", encryptPassword(old_password, context));
            params.put("newpwd", encryptPassword(new_password, context));
        } catch (JSONException e) {

        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(params.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }

        httpClient.post(context, url + "?method=modifypassword",
                entity, "application/json", new TextResponseHandler(this, callback));
    }

    /**
     * Loads the fixed RSA public key into RSAEncrypt and encrypts the password bytes in the
     * platform default charset. It returns the result Base64-encoded with Base64.DEFAULT, which
     * inserts line breaks every 76 output characters and at the end, and those breaks are part of
     * the string sent in the JSON body.
     */
    private String encryptPassword(String password, Context context) {
        RSAEncrypt rsaEncrypt = new RSAEncrypt(context);
        try {
            rsaEncrypt.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7JL0DcaMUHumSdhxXTxqiABBC\r" +
                    "DERhRJIsAPB++zx1INgSEKPGbexDt1ojcNAc0fI+G/yTuQcgH1EW8posgUni0mcT\r" +
                    "E6CnjkVbv8ILgCuhy+4eu+2lApDwQPD9Tr6J8k21Ruu2sWV5Z1VRuQFqGm/c5vaT\r" +
                    "OQE5VFOIXPVTaa25mQIDAQAB\r");
            byte[] encryptedContent = rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(), password.getBytes());
            password = Base64.encodeToString(encryptedContent, Base64.DEFAULT);
        } catch (AnyShareException e) {
        }
        return password;
    }

    /**
     * Sends userid, tokenid and expirestype to refreshtoken, and TokenExpiresSaveHandler receives
     * the reply with the context. Nothing is sent while a tracked request is unfinished, and the
     * caller is not told of the skip.
     */
    public void refreshToken(Context context, String user_id, String token_id) {
        setTimeouts(15000);
        String url = String.format(urlTemplate, host, port, "auth1");
        JSONObject params = new JSONObject();
        try {
            params.put("userid", user_id);
            params.put("tokenid", token_id);
            params.put("expirestype", 2);
        } catch (JSONException e) {

        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(params.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        if (currentRequest == null || currentRequest.isFinished()) {
            currentRequest = httpClient.post(context, url + "?method=refreshtoken",
                    entity, "application/json", new TokenExpiresSaveHandler(this, context));
        }
    }

    /**
     * This method is package-private and final, and LogoutHandler calls it after logout. Like
     * refreshToken, it is skipped while a tracked request is still running.
     */
    final void revokeToken(Context context, String token_id) {
        setTimeouts(15000);
        String url = String.format(urlTemplate, host, port, "auth1");
        JSONObject params = new JSONObject();
        try {
            params.put("tokenid", token_id);
        } catch (JSONException e) {

        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(params.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        if (currentRequest == null || currentRequest.isFinished()) {
            currentRequest = httpClient.post(context, url + "?method=revoketoken",
                    entity, "application/json", new TokenClearHandler(this, context));
        }
    }

    /**
     * Erasure is reported through SuccessOnlyHandler. The request is skipped under the same
     * currentRequest rule as refreshToken.
     */
    public void eraseDevice(Context context, String udid, String user_id,
                            String token_id, final EraseDeviceCallback callback) {
        setTimeouts(15000);
        String url = String.format(urlTemplate, host, port, "device");
        JSONObject params = new JSONObject();
        try {
            params.put("udid", udid);
        } catch (JSONException e) {

        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(params.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        if (currentRequest == null || currentRequest.isFinished()) {
            currentRequest = httpClient.post(context, url + "?method=onerasesuc&userid="
                    + user_id + "&tokenid=" + token_id, entity, "application/json",
                    new SuccessOnlyHandler(this, callback));
        }
    }

    public void fetchExtAppInfo(Context context, String user_id, String token_id, final ExtAppCallback callback) {
        // 60 seconds is the longest timeout here. The body asks for apptype 1 with scope
        // api_h5login, and ExtAppUrlHandler pulls the url out of the reply.
        setTimeouts(60000);
        String url = String.format(urlTemplate, host, port, "auth1");
        JSONObject params = new JSONObject();
        try {
            params.put("apptype", 1);
            JSONObject scopeObject = new JSONObject();
            scopeObject.put("scope", "api_h5login");
            params.put("params", scopeObject);
        } catch (JSONException e) {

        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(params.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        httpClient.post(context, url + "?method=getextappinfo&userid=" + user_id + "&tokenid=" + token_id, entity,
                "application/json", new ExtAppUrlHandler(this, context, callback));
    }


    /**
     * Receives fetchOAuthInfo results. OAuthInfoHandler calls the onAuth1 methods when the type is
     * "auth1" and the onService methods for any other type.
     */
    public interface OAuthListener {
        public void onAuth1Error(TimedInfo error);
        public void onAuth1Info(OAuthInfo oauthInfo);
        public void onServiceError(TimedInfo error);
        public void onServiceInfo(OAuthInfo oauthInfo);
    }

    /**
     * OAuthInfoHandler reads this when the reply arrives, so a listener set after the request was
     * sent still receives it. While it is null, results are dropped.
     */
    OAuthListener oauthListener;

    public void setOAuthListener(OAuthListener l) {
        oauthListener = l;
    }

    /**
     * type becomes the module in the URL. It is also passed to OAuthInfoHandler, which compares it
     * with "auth1" to choose the listener method.
     */
    public void fetchOAuthInfo(Context context, String type) {
        setTimeouts(15000);
        String url = String.format(urlTemplate, host, port, type);
        httpClient.post(url + "?method=getoauthinfo", new OAuthInfoHandler(this, context, type));

    }
    /**
     * Sends the same getconfig request as fetchConfig, handled by ThirdAuthHandler for the
     * OAuthConfigCallback.
     */
    public  void  fetchOAuthConfig (final OAuthConfigCallback oauthConfigCallback) {
        setTimeouts(15000);
        String url = String.format(urlTemplate, host,port,"auth1");
        httpClient.post(url+"?method=getconfig",new ThirdAuthHandler(this,oauthConfigCallback));
    }

    /**
     * AuthByTicketHandler reads this when the reply arrives. While it is null, ticket login
     * results are dropped.
     */
    AuthListener authListener;

    public interface AuthListener {
        public void onAuth1Error(TimedInfo error);
        public void onAuth1Success(AuthInfoNew authInfo);
        public void onServiceError(TimedInfo error);
        public void onServiceSuccess(AuthInfoNew authInfo);
    }

    public void setAuthListener(AuthListener l) {
        authListener = l;
    }

    /**
     * As in fetchOAuthInfo, type is both the URL module and the selector of the listener branch in
     * AuthByTicketHandler. Results go only to authListener.
     */
    public void loginByTicket(Context context, String ticket, String service, String type) throws UnsupportedEncodingException {
        setTimeouts(15000);
        String url = String.format(urlTemplate, host, port, type);
        JSONObject params = new JSONObject();
        try {
            params.put("ticket", ticket);
            params.put("service", service);
        } catch (JSONException e) {

        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(params.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        httpClient.post(context, url + "?method=getbyticket",
                entity, "application/json", new AuthByTicketHandler(this, type, context));

    }

    /**
     * userid and tokenid are read from AppPreferences at call time. LogoutHandler then calls
     * revokeToken with the stored token, both when logout returns 200 and when it fails.
     */
    public void logout(Context context) {
        setTimeouts(15000);
        String url = String.format(urlTemplate, host, port, "auth1");
        JSONObject params = new JSONObject();
        try {
            params.put("ostype", 2);
        } catch (JSONException e) {

        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(params.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        httpClient.post(context, url + "?method=logout" +
                "&userid=" + AppPreferences.getUserId(context)
                + "&tokenid=" + AppPreferences.getTokenId(context), entity,
                "application/json", new LogoutHandler(this, context));
    }


    /**
     * account and key are nested under params next to thirdpartyid. SecurityDeviceHandler maps the
     * server's result flag to the callback.
     */
    public void validateSecurityDevice(Context context, String thirdPartyId, String account,
                                       String key, final SecurityDeviceCallback callback) {
        setTimeouts(15000);
        String url = String.format(urlTemplate, host, port, "auth1");
        JSONObject params = new JSONObject();
        try {
            params.put("thirdpartyid", thirdPartyId);
            JSONObject param = new JSONObject();
            param.put("account", account);
            param.put("key", key);
            params.put("params", param);
        } catch (JSONException e) {

        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(params.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        httpClient.post(context, url + "?method=validatesecuritydevice", entity,
                "application/json", new SecurityDeviceHandler(this, context, callback));

    }

    /**
     * Unlike login, this encrypts nothing and leaves currentRequest untouched. Its reply goes to
     * AuthInfoHandler.
     */
    public void loginByThirdParty(Context context, String thirdPartyId, JSONObject params,
                                  JSONObject deviceinfo, final AuthCallback callback) {
        setTimeouts(15000);
        String url = String.format(urlTemplate, host, port, "auth1");
        JSONObject requestJSON = new JSONObject();

        try {
            requestJSON.put("thirdpartyid", thirdPartyId);
            requestJSON.put("params", params);
            requestJSON.put("deviceinfo", deviceinfo);
        } catch (JSONException e) {

        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(requestJSON.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        httpClient.post(context, url + "?method=getbythirdparty", entity,
                "application/json", new AuthInfoHandler(this, callback));

    }


    /**
     * Asks the config module for the anyshare section, and the reply goes to UserAgreementHandler.
     */
    public void fetchOemConfig(final Context context, String user_id, String token_id, final OemConfigCallback callback) {
        setTimeouts(15000);
        String url = String.format(urlTemplate, host, port, "config");
        JSONObject params = new JSONObject();
        try {
            params.put("section", "anyshare");
        } catch (JSONException e) {

        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(params.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        httpClient.post(context, url + "?method=getoemconfigbysection&userid=" + user_id +
                "&tokenid=" + token_id, entity,
                "application/json", new UserAgreementHandler(this, callback));
    }

    /**
     * No body is sent, so the user and token travel only in the query string.
     */
    public void agreeTermsOfUse(String user_id, String token_id, final TermsOfUseCallback callback) {
        setTimeouts(15000);
        String url = String.format(urlTemplate, host, port, "user");
        httpClient.post(url + "?method=agreedtotermsofuse&userid="
                + user_id + "&tokenid=" + token_id, new VoidResponseHandler(this, callback));
    }
}
