/*
 * Parses a login response JSON string into user id, token id, password-change flag and expiry.
 * Only a string that is not a JSON object makes the constructor throw; each absent or wrong-typed
 * field falls back on its own.
 */
package com.example.asacpubliclibrary.zfive.bean.login;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录验证信息(userid,tokenid,expires,needmodifypassword)
 */
public class Five_AuthInfoNew implements Serializable {

    public String mUserid;
    public String mTokenid;
    /**
     * 是否需要修改密码
     */
    public boolean mNeedModifyPassword;
    public long mExpires;

    public Five_AuthInfoNew() {

    }

    public Five_AuthInfoNew(String string) throws JSONException {
        JSONObject jsonObj = new JSONObject(string);
        try {
            mUserid = jsonObj.getString("userid");
        } catch (JSONException e) {
            mUserid = "";
        }

        try {
            mTokenid = jsonObj.getString("tokenid");
        } catch (JSONException e) {
            mTokenid = "";
        }

        try {
            mNeedModifyPassword = jsonObj.getBoolean("needmodifypassword");
        } catch (Exception e) {
            // A missing or bad flag defaults to requiring a password change; for example
            // {"userid":"u1"} yields tokenid "", this flag true and expires 0.
            mNeedModifyPassword = true;
        }

        try {
            mExpires = jsonObj.getLong("expires");
        } catch (Exception e) {
            mExpires = 0;
        }

    }

}
