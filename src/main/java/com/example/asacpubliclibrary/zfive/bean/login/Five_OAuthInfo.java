/*
 * Parses an OAuth settings JSON string into auth URL, enabled flag, auth server and redirect
 * server, each falling back to "" or false when absent or of the wrong type; only invalid JSON
 * throws.
 */
package com.example.asacpubliclibrary.zfive.bean.login;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAuth验证信息
 */
public class Five_OAuthInfo implements Serializable {

    public String mAuthurl;
    public boolean mIsenabled;
    public String mAuthserver;
    public String mRedirectserver;
    /**
     * Not read by the parsing constructor, so it stays false unless assigned directly.
     */
    public boolean isJingZhiValidate;

    public Five_OAuthInfo() {

    }

    public Five_OAuthInfo(String string) throws JSONException {
        JSONObject jsonObj = new JSONObject(string);

        try {
            mAuthurl = jsonObj.getString("authurl");
        } catch (JSONException e) {
            mAuthurl = "";
        }

        try {
            mIsenabled = jsonObj.getBoolean("isenabled");
        } catch (JSONException e) {
            mIsenabled = false;
        }

        try {
            mAuthserver = jsonObj.getString("authserver");
        } catch (JSONException e) {
            mAuthserver = "";
        }

        try {
            mRedirectserver = jsonObj.getString("redirectserver");
        } catch (JSONException e) {
            mRedirectserver = "";
        }

    }
}
