/*
 * Parses OAuth settings from a JSON string into an auth URL, an auth server, a redirect server and
 * an enabled flag, with a fallback for each missing key.
 */
package com.example.asacpubliclibrary.bean.login;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAuth认证信息实体类
 *
 */
public class OAuthInfo implements Serializable {
	public String mAuthurl;
	public String mAuthserver;
	public String mRedirectserver;
	public boolean mIsenabled;
    /**
     * No parsing path sets this field, so it stays false unless a caller assigns it.
     */
    public boolean isJingZhiValidate;
	public OAuthInfo() {
	}
	/**
	 * Only input that is not a JSON object throws. A missing string key becomes "", and a missing
	 * isenabled becomes false, so absent settings read as OAuth off.
	 */
	public OAuthInfo(String result) throws JSONException {
		JSONObject resultObj = new JSONObject(result);

		try {
			mAuthurl = resultObj.getString("authurl");
		} catch (JSONException e) {
			mAuthurl = "";
		}
		
		try {
			mIsenabled = resultObj.getBoolean("isenabled");
		} catch (JSONException e) {
			mIsenabled = false;
		}
		
		try {
			mAuthserver = resultObj.getString("authserver");
		} catch (JSONException e) {
			mAuthserver = "";
		}
		
		try {
			mRedirectserver = resultObj.getString("redirectserver");
		} catch (JSONException e) {
			mRedirectserver = "";
		}
		
	}

}
