/*
 * Client for the server's login-related HTTP API. Each method formats a base URL from host, port
 * and a service name ("auth1", "perm1", "user", "config"). It adds a method name and sometimes
 * userid and tokenid to the query string, and optionally a JSON body. The request is posted
 * through one shared AsyncHttpClient, and a dedicated handler routes the reply to the given
 * callback or to a listener stored on this client. Timeouts live on the shared client, so every
 * method sets its own first. login, refreshToken and revokeToken share pendingRequest, so a call
 * to one of them is dropped while another is in flight.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.login.Five_AuthInfoNew;
import com.example.asacpubliclibrary.zfive.bean.login.Five_OAuthInfo;
import com.example.asacpubliclibrary.zfive.bean.login.Five_UserInfo;
import com.example.asacpubliclibrary.zfive.utils.Five_AnyShareException;
import com.example.asacpubliclibrary.zfive.utils.Five_RSAEncrypt;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import java.io.UnsupportedEncodingException;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关接口
 */
public class LoginClient {

	private static String urlFormat = "http://%s:%s/v1/%s";
	
	public interface LoginStatusCallback{
		void onLoginSuccess(String userName);
		void onLoginFailure(String message);
	}
	
	public interface AuthInfoCallback{
		void onAuthInfo(Five_AuthInfoNew info);
		void onError(Exception error, String message);
	}
	
	public interface UserInfoCallback{
		void onUserInfo(Five_UserInfo userInfo);
		void onError(Exception error, String message);
	}
	
	public interface PasswordChangeCallback{
		void onPasswordChanged(String message);
		void onPasswordError(String message);
	}
	
	/**
	 * Set through setOAuthListener and called by OAuthInfoHandler: the Auth methods for service
	 * "auth1", the Other methods for any other service.
	 */
	public interface OAuthListener{
		void onAuthSuccess(Five_OAuthInfo info);
		void onAuthError(FileDetail error);
		void onOtherSuccess(Five_OAuthInfo info);
		void onOtherError(FileDetail error);
	}
	
	public interface ExtAppCallback{
		void onFailure(Exception e, FileDetail fileDetail);
		void onSuccess(String url);
	}
	
	/**
	 * onThirdAuthInfo can receive null when the server's thirdauth config cannot be parsed.
	 */
	public interface ThirdAuthCallback {
		void onThirdAuthInfo(Five_OAuthInfo authInfo);
		void onThirdAuthError(String message);
	}
	
	/**
	 * Set through setAuthInfoListener and called by AuthInfoHandler for getAuthInfoByTicket
	 * replies, split between "auth1" and other services like OAuthListener.
	 */
	public interface AuthInfoListener{
		
		void onAuthSuccess(Five_AuthInfoNew info);
		void onAuthError(FileDetail error);
		void onOtherSuccess(Five_AuthInfoNew info);
		void onOtherError(FileDetail error);
	}
	
	public interface ShareDocConfigCallback{
		
		void onSuccess();
		void onError(FileDetail error);
	}
	
	public interface SecurityDeviceCallback {
		
		void onSuccess();
		void onError(FileDetail error);
	}
	
	public interface OemConfigCallback {
		void onOemConfigLoaded(String config, boolean agreeConfig);
		void onOemConfigFailed();
	}
	
	public interface TermsCallback {
		
		void onAgreed();
		void onAgreeFailed();
	}
	
	
	/**
	 * Shared by every request; its User-Agent header, SSL factory and current timeouts apply to
	 * each call.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Handle of the latest login, refreshToken or revokeToken request; those three start a new
	 * request only when it is null or finished.
	 */
	private RequestHandle pendingRequest;
	private String host;
	private String port;
	/**
	 * Package-visible so the handlers can read the current listener when a reply arrives.
	 */
	OAuthListener oauthListener;
	AuthInfoListener authInfoListener;
	
	public LoginClient(Context context, String host, String port){
		httpClient.addHeader("User-Agent", "Android");
		setTimeouts(15 * 1000);
		this.host = host;
		this.port = port;
		// The https_support_old_ver preference defaults to true, so HTTPS is used unless that
		// preference is stored as false.
		if(PreferenceUtil.getBoolean("https_support_old_ver", true, context)) {
			urlFormat = "https://%s:%s/v1/%s";
		} else {
			urlFormat = "http://%s:%s/v1/%s";
		}
		SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
		httpClient.setSSLSocketFactory(sslFactory);
	}
	
	/**
	 * Applies one millisecond value to connect, response and overall timeouts. Because it changes
	 * the shared client, the value stays until the next request method resets it.
	 */
	private void setTimeouts(int value){
		httpClient.setConnectTimeout(value);
		httpClient.setResponseTimeout(value);
		httpClient.setTimeout(value);
	}
	
	/**
	 * 获取服务器配置信息，如版本号，
	 * @param context
	 */
	public void fetchConfig(Context context) {
		setTimeouts(15 * 1000);
		String url = String.format(urlFormat, host, port, "auth1");
		// The method name travels in the query string and this POST has no body.
		httpClient.post(url + "?method=getconfig", new ConfigResponseHandler(this, context));
	}
	/**
	 * 获取服务器配置并打印请求地址
	 * @param context
	 */
	public void fetchConfigWithLog(Context context, LoginStatusCallback callback) {
		setTimeouts(15 * 1000);
		String url = String.format(urlFormat, host, port, "auth1");
		Log.i("Five_LoginClient", " " + url);
		httpClient.post(url + "?method=getconfig", new ThirdAuthIdHandler(this, callback));
	}
	
	/**
	 * 获取共享外链的配置
	 * @param userId
	 * @param tokenId
	 * @param context
	 * @param callback
	 */
	public void getShareDocConfig(String userId, String tokenId, Context context, ShareDocConfigCallback callback){
		// 3 seconds, the shortest timeout any method here uses.
		setTimeouts(3 * 1000);
		String url = String.format(urlFormat, host, port, "perm1");
		// Credentials are passed as query parameters, not in a body.
		String fullUrl = url + "?method=getsharedocconfig" + "&userid=" + userId + "&tokenid=" + tokenId;
		httpClient.post(fullUrl, new ShareSettingsHandler(this, callback, context));
	}
	
	/**
	 * 登录
	 * @param username
	 * @param password
	 * @param deviceInfo
	 * @param context
	 * @param callback
	 */
	public void login(String username, String password, JSONObject deviceInfo, Context context, AuthInfoCallback callback){
		setTimeouts(15 * 1000);
		String url = String.format(urlFormat, host, port, "auth1") ;
		JSONObject params = new JSONObject();
		try{
			params.put("account", username);
			//密码加密,set密码
			String encryptPassword = encryptPassword(password, context);
			params.put("password", encryptPassword);
			// deviceinfo is nested as a JSON object, not as a string.
			params.put("deviceinfo", deviceInfo);
		}catch(JSONException e){
			
		}
		
		StringEntity jsonParams = null;
		try {
			// utf-8 is always supported, so the catch is not expected to run and the entity is
			// set.
			jsonParams = new StringEntity(params.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		// A login started while a login, refreshToken or revokeToken request is still running is
		// dropped, and the callback is never called.
		if(pendingRequest == null || pendingRequest.isFinished()){
			pendingRequest = this.httpClient.post(context, url + "?method=getnew", jsonParams, "application/json", new LoginAuthInfoHandler(this, callback));
		}
	}
	

	/**
	 * 获取用户信息
	 * @param userId
	 * @param tokenId
	 * @param callback
	 */
	public void getUserInfo(String userId, String tokenId, UserInfoCallback callback){
		// 5 seconds, shorter than the usual 15.
		setTimeouts(5 * 1000);
		String url = String.format(urlFormat, host, port, "user");
		String fullUrl = url + "?method=get" + "&userid=" + userId + "&tokenid=" + tokenId;
		httpClient.post(fullUrl, new UserInfoHandler(this, callback));
	}
	
	/**
	 * 改变密码
	 * @param username
	 * @param oldPassword
	 * @param newPassword
	 * @param context
	 * @param callback
	 */
	public void changePassword(String username, String oldPassword, String newPassword, Context context, PasswordChangeCallback callback){
		setTimeouts(15 * 1000);
		String url = String.format(urlFormat, host, port, "auth1") ;
		JSONObject params = new JSONObject();
		try{
			params.put("account", username);
			//旧密码,加密
			String oldPwdCipher = encryptPassword(oldPassword, context);
			params.put("oldpwd", oldPwdCipher);
			//新密码,加密
			String newPwdCipher = encryptPassword(newPassword, context);
			params.put("newpwd", newPwdCipher);
		}catch(JSONException e){
			
		}
		
		StringEntity jsonParams = null;
		try {
			jsonParams = new StringEntity(params.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		// Not guarded by pendingRequest, so it can run alongside a login or token request.
		httpClient.post(context, url + "?method=modifypassword", jsonParams, "application/json", new TextResultHandler(this, callback));
	}
	
	/**
	 * RSA-encrypts the password bytes with a fixed public key and returns them Base64-encoded.
	 * Base64.DEFAULT inserts line breaks, so the result ends with a newline.
	 */
	private String encryptPassword(String password, Context context) {
		Five_RSAEncrypt rsa = new Five_RSAEncrypt(context);
		try{
			String pubKeyStr = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7JL0DcaMUHumSdhxXTxqiABBC\rDERhRJIsAPB++zx1INgSEKPGbexDt1ojcNAc0fI+G/yTuQcgH1EW8posgUni0mcT\rE6CnjkVbv8ILgCuhy+4eu+2lApDwQPD9Tr6J8k21Ruu2sWV5Z1VRuQFqGm/c5vaT\rOQE5VFOIXPVTaa25mQIDAQAB\r";
			rsa.setPublicKey(pubKeyStr);
			// getBytes() uses the platform default charset, which is UTF-8 on Android.
			byte[] dataToEncrypt = password.getBytes();
			byte[] encryptedData = rsa.encrypt(rsa.getPublicKey(), dataToEncrypt);
			String pwdCipher = Base64.encodeToString(encryptedData, Base64.DEFAULT);
			return pwdCipher; 
		} catch (Five_AnyShareException e) {
			
		}
		return password;
	}

	/**
	 * token刷新
	 * @param context
	 * @param userId
	 * @param tokenId
	 */
	public void refreshToken(Context context, String userId, String tokenId){
		setTimeouts(15 * 1000);
		String url = String.format(urlFormat, host, port, "auth1") ;
		JSONObject params = new JSONObject();
		try{
			params.put("userid", userId);
			params.put("tokenid", tokenId);
			params.put("expirestype", 2);
		}catch(JSONException e){
			
		}
		StringEntity jsonParams = null;
		try {
			jsonParams = new StringEntity(params.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		// Shares the guard with login and revokeToken, so a refresh is skipped while either is
		// pending.
		if(pendingRequest == null || pendingRequest.isFinished()){
			pendingRequest = this.httpClient.post(context, url + "?method=refreshtoken", jsonParams, "application/json", new TokenExpiresSaveHandler(this, context));
		}
	}
	
	/**
	 * 撤销token
	 * @param context
	 * @param tokenId
	 */
	final void revokeToken(Context context, String tokenId){
		setTimeouts(15 * 1000);
		String url = String.format(urlFormat, host, port, "auth1") ;
		JSONObject params = new JSONObject();
		try{
			params.put("tokenid", tokenId);
		}catch(JSONException e){
			
		}
		StringEntity jsonParams = null;
		try {
			jsonParams = new StringEntity(params.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		if(pendingRequest == null || pendingRequest.isFinished()){
			pendingRequest = this.httpClient.post(context, url + "?method=revoketoken", jsonParams, "application/json", new TokenClearHandler(this, context));
		}
	}
	
	/**
	 * 获取外部应用地址
	 * @param context
	 * @param userId
	 * @param tokenId
	 * @param callback
	 */
	public void getExtAppInfo(Context context, String userId, String tokenId, ExtAppCallback callback){
		// 60 seconds, the longest timeout any method here uses.
		setTimeouts(60*1000);
		String url = String.format(urlFormat, host, port, "auth1") ;
		JSONObject params = new JSONObject();
		JSONObject extParams = new JSONObject();
		try{
			params.put("apptype", 1);
			extParams.put("scope", "api_h5login");
			params.put("params", extParams);
		}catch(JSONException e){
			
		}
		StringEntity jsonParams = null;
		try {
			jsonParams = new StringEntity(params.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		httpClient.post(context, url + "?method=getextappinfo" + "&userid=" + userId + "&tokenid=" + tokenId, jsonParams, "application/json", new ExtAppInfoHandler(this, context, callback));
	}
	
	/**
	 * 设置OAuth监听器
	 * @param listener
	 */
	public void setOAuthListener(OAuthListener listener){
		this.oauthListener = listener;
	}
		
	/**
	 * 获取OAuth信息
	 * @param context
	 * @param authType	服务名称，如auth1
	 */
	public void getOAuthInfo(Context context, String authType){
		setTimeouts(15 * 1000);
		// authType becomes the service path segment, so other services than auth1 can be queried.
		// The handler compares it with "auth1" to pick the callback.
		String url = String.format(urlFormat, host, port, authType);
		httpClient.post(url + "?method=getoauthinfo", new OAuthInfoHandler(this, context, authType));
	}
	
	/**
	 * 设置监听器
	 * @param listener
	 */
	public void setAuthInfoListener(AuthInfoListener listener){
		this.authInfoListener = listener;
	}
	
	/**
	 * 获取授权信息
	 * @param context
	 * @param ticket
	 * @param service
	 * @param authType	服务名称，如auth1
	 */
	public void getAuthInfoByTicket(Context context, String ticket, String service, String authType) throws UnsupportedEncodingException {
		setTimeouts(15 * 1000);
		String url = String.format(urlFormat, host, port, authType) ;
		JSONObject params = new JSONObject();
		try{
			params.put("ticket", ticket);
			params.put("service", service);
		}catch(JSONException e){
			
		}
		StringEntity jsonParams = null;
		try {
			jsonParams = new StringEntity(params.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		// The reply goes to the listener from setAuthInfoListener rather than a per-call callback,
		// so that listener must be set first or the result is dropped.
		httpClient.post(context, url + "?method=getbyticket", jsonParams, "application/json", new AuthInfoHandler(this, authType, context));
	}
	
	/**
	 * 登出
	 * @param context
	 */
	public void logout(Context context){
		setTimeouts(15 * 1000);
		String url = String.format(urlFormat, host, port, "auth1") ;
		JSONObject params = new JSONObject();
		try{
			params.put("ostype", 2);
		}catch(JSONException e){
			
		}
		StringEntity jsonParams = null;
		try {
			jsonParams = new StringEntity(params.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		// userid and tokenid come from stored preferences rather than arguments; LogoutHandler
		// then revokes that same stored token.
		httpClient.post(context, url + "?method=logout" + "&userid=" + PreferenceUtil.getUserId(context) + "&tokenid=" + PreferenceUtil.getTokenId(context), jsonParams, "application/json",new LogoutHandler(this, context));
	}



	/**
	 * 通过密令验证登录
	 * @param context
	 * 
	 * @param id
	 * @param account
	 * @param key
	 */
	public void validateSecurityDevice(Context context, String id, String account, String key, SecurityDeviceCallback callback){
		setTimeouts(15 * 1000);
		String url = String.format(urlFormat, host, port, "auth1") ;
		JSONObject params = new JSONObject();
		try{
			params.put("thirdpartyid", id);
			JSONObject extParams = new JSONObject();
			extParams.put("account", account);
			extParams.put("key", key);
			// account and key are nested under params, beside thirdpartyid at the top level.
			params.put("params", extParams);
		}catch(JSONException e){
		}
		StringEntity jsonParams = null;
		try {
			jsonParams = new StringEntity(params.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		httpClient.post(context, url + "?method=validatesecuritydevice", jsonParams, "application/json", new SecurityDeviceHandler(this, context, callback));
	}
	



	/**
	 * Sends the same getconfig request as fetchConfig, but ThirdAuthConfigHandler reads only the
	 * thirdauth section and stores nothing.
	 */
	public void fetchThirdAuthConfig(ThirdAuthCallback callback) {
		setTimeouts(15 * 1000);
		String url = String.format(urlFormat, host, port, "auth1");
		httpClient.post(url + "?method=getconfig", new ThirdAuthConfigHandler(this, callback));
	}
	
	/**
	 * 通过第三方登录
	 * @param context
	 * @param id
	 * @param ticket
	 * @param appId
	 * @param deviceInfo
	 * @param callback
	 */
	public void loginByThirdParty(Context context, String id, String ticket, String appId, JSONObject deviceInfo, AuthInfoCallback callback){
		setTimeouts(15 * 1000);
		String url = String.format(urlFormat, host, port, "auth1") ;
		JSONObject params = new JSONObject();
		try{
			params.put("thirdpartyid", id);
			JSONObject extParams = new JSONObject();
			extParams.put("ticket", ticket);
			// appId is added only when non-empty, so null or "" leaves the key out.
			if(!TextUtils.isEmpty(appId))
				extParams.put("appId", appId);
			params.put("params", extParams);
			params.put("deviceinfo", deviceInfo);
		}catch(JSONException e){
			
		}
		
		StringEntity jsonParams = null;
		try {
			jsonParams = new StringEntity(params.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		httpClient.post(context, url + "?method=getbythirdparty", jsonParams, "application/json", new LoginVerifyInfoHandler(this, callback));
	}
	
	/**
	 * 获取oemconfig
	 * @param context
	 * @param callback
	 */
	public void getOemConfig(Context context, String userId, String tokenId, OemConfigCallback callback) {
		setTimeouts(15 * 1000);
		String url = String.format(urlFormat, host, port, "config") ;
		JSONObject params = new JSONObject();
		try{
			params.put("section", "anyshare");
		}catch(JSONException e){
			
		}
		StringEntity jsonParams = null;
		try {
			jsonParams = new StringEntity(params.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		// The reply is parsed by UserAgreementHandler and reported through OemConfigCallback.
		httpClient.post(context, url + "?method=getoemconfigbysection&userid=" + userId + "&tokenid=" + tokenId, jsonParams, "application/json", new UserAgreementHandler(this, callback));
	}
	
	/**
	 * 同意使用条款
	 * @param userId
	 * @param tokenId
	 * @param callback
	 */
	public void agreeTermsOfUse(String userId, String tokenId, TermsCallback callback) {
		setTimeouts(15 * 1000);
		String url = String.format(urlFormat, host, port, "user");
		String fullUrl = url + "?method=agreedtotermsofuse" + "&userid=" + userId + "&tokenid=" + tokenId;
		// Bodiless POST with the credentials in the query string, like getUserInfo.
		httpClient.post(fullUrl, new TermsAgreeHandler(this, callback));
	}
}
