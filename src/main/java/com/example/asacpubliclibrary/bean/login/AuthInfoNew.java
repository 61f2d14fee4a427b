/*
 * Parses an authentication response into user id, token id, a password-change flag and an expiry
 * value. A bad key never stops parsing, because each key gets its own fallback.
 */
package com.example.asacpubliclibrary.bean.login;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证信息实体类
 *
 */
public class AuthInfoNew implements Serializable {
    /**
     * 用户id
     */
    public String mUserid;
    /**
     * 是否需要修改密码
     */
    public boolean mNeedModifyPassword;
    /**
     * 过期时间
     */
    public long mExpires;

    public String mTokenid;

    public AuthInfoNew() {

    }

    /**
     * Only a string that is not a JSON object makes this throw. A missing or wrongly typed key
     * falls back instead: both ids become "", expires becomes 0, and the password flag becomes
     * true, so a response without that flag is treated as needing a password change.
     */
    public AuthInfoNew(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        try {
            mUserid = resultObj.getString("userid");
        } catch (JSONException e) {
            mUserid = "";
        }
        try {
            mTokenid = resultObj.getString("tokenid");
        } catch (JSONException e) {
            mTokenid = "";
        }
        try {
            mNeedModifyPassword = resultObj.getBoolean("needmodifypassword");
        } catch (Exception e) {
            mNeedModifyPassword = true;
        }
        try {
            mExpires = resultObj.getLong("expires");
        } catch (Exception e) {
            mExpires = 0;
        }
    }


}
