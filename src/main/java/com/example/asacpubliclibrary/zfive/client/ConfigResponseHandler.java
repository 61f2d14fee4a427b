/*
 * Handles the getconfig reply started by fetchConfig and copies server settings into
 * PreferenceUtil: server version, secret mode, third-party auth, HTTPS, document comments and an
 * extapp flag. A setting missing from the reply is stored with its default (empty version, false
 * flags), not skipped. Nothing is stored unless the status is 200.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;
import android.util.Log;

import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigResponseHandler extends TextHttpResponseHandler{

	final LoginClient client;
	final Context context;
	
	ConfigResponseHandler(LoginClient client, Context context){
		this.client = client;
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		try{
			if(statusCode == 200){
				Log.i("Five_LoginClient", "onSuccess: " + responseString);
				JSONObject json = new JSONObject(responseString);
				// Stays empty when server_version is absent, so a previously stored version is
				// overwritten with the empty string rather than kept.
				String versionStr = "";
				if(json.has("server_version")){
					versionStr = json.getString("server_version");
					Log.i("Five_LoginClient", "onSuccess:server_version " + versionStr);
				}else{
				    Log.i("Five_LoginClient", "onSuccess:server_version " + versionStr);
				}
				PreferenceUtil.setServerVersion(context, versionStr);
				boolean enableSecretMode = false;
				if(json.has("enable_secret_mode")){
					enableSecretMode = json.getBoolean("enable_secret_mode");
					Log.i("Five_LoginClient", "onSuccess:enable_secret_mode " + enableSecretMode);
				}
				PreferenceUtil.setSecretMode(context, enableSecretMode);
				
				// Third-party auth counts as enabled only when thirdauth.id equals "cjsjy"; a
				// missing thirdauth, a missing id or any other id stores false.
				if(json.has("thirdauth")){
					JSONObject thirdAuthJson = json.getJSONObject("thirdauth");
					if(thirdAuthJson.has("id")){
						if("cjsjy".equals(thirdAuthJson.getString("id"))){
							PreferenceUtil.setThirdAuthEnabled(context, true);
						}else{
							PreferenceUtil.setThirdAuthEnabled(context, false);
						}
					}else{
						PreferenceUtil.setThirdAuthEnabled(context, false);
					}
				}else{
					PreferenceUtil.setThirdAuthEnabled(context, false);
				}
				// optBoolean gives false for a missing or non-boolean key, so these two reads
				// never throw.
				boolean isHttps = json.optBoolean("https");
				boolean isDocComment = json.optBoolean("enable_doc_comment");
				PreferenceUtil.setHttps(context, isHttps);
				// Unlike the other setters, setDocComment takes the flag before the context.
				PreferenceUtil.setDocComment(isDocComment, context);
				
				JSONObject extappJson = json.optJSONObject("extapp");
				// False when extapp is absent, is not an object, or lacks the flag.
				boolean enableChaojibiaoge = extappJson != null && extappJson.optBoolean("enable_chaojibiaoge");
				PreferenceUtil.setChaojibiaoge(context, enableChaojibiaoge);
			}
		}catch(JSONException e){
			PreferenceUtil.setThirdAuthEnabled(context, false);
			PreferenceUtil.setChaojibiaoge(context, false);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
	}

}
