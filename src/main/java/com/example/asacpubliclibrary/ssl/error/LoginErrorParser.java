/*
 * Turns a failed request's response body into a TimedInfo by reusing its fields: name holds the
 * message, count the numeric code, path the cause message and time a file size limit. A null body,
 * or one missing the expected JSON keys, becomes -1001 with a no-network message or -10000 with a
 * timeout message, depending on network availability. Some server codes also send a broadcast that
 * carries the code. The error argument is never read.
 */
package com.example.asacpubliclibrary.ssl.error;

import android.content.Context;
import android.content.Intent;

import com.lanmeto.libcommon.util.ResourceUtils;
import com.lanmeto.libcommon.util.SystemUtil;
import com.example.asacpubliclibrary.R;
import com.example.asacpubliclibrary.bean.common.TimedInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginErrorParser {

    public static LoginErrorParser instance = null;

    public LoginErrorParser() {
    }

    /**
     * Creates the shared instance on the first call and returns it on later calls. The constructor
     * is public, so other instances can also be created.
     */
    public static LoginErrorParser getInstance() {
        if (instance == null) {
            instance = new LoginErrorParser();
        }
        return instance;
    }

    public TimedInfo parseError(String responseBody, Throwable error,
                                Context context) {
        TimedInfo errorInfo = new TimedInfo();
        if (responseBody == null) {
            if (!SystemUtil.isNetworkAvailable(context)) {
                errorInfo.name = ResourceUtils.getString(
                        R.string.login_config_nonetwork, context);
                errorInfo.count = -1001;
            } else {
                errorInfo.count = -10000;
                errorInfo.name = ResourceUtils.getString(
                        R.string.login_config_server_timeout, context);
            }
        } else {
            try {
                JSONObject jsObject = new JSONObject(responseBody);
                // All three keys are read before any field is assigned, so if one is missing the
                // catch starts from an empty TimedInfo. If the detail reads below throw, name and
                // count are overwritten in the catch but path keeps causemsg.
                String msg = jsObject.getString("errmsg");
                int code = jsObject.getInt("errcode");
                String causeMsg = jsObject.getString("causemsg");
                errorInfo.name = msg;
                errorInfo.count = code;
                errorInfo.path = causeMsg;
                if (jsObject.has("detail")) {
                    JSONObject detail = jsObject.getJSONObject("detail");
                    if (detail.has("file_limit_size")) {
                        errorInfo.time = detail.getLong("file_limit_size");
                    }
                }
                // Keeps code 500001 in count but replaces the server's message with a localised
                // string.
                if (code == 500001) {
                    errorInfo.name =  ResourceUtils.getString(
                            R.string.login_config_server_notvalid, context);
                }
                // For these codes an intent carrying the code under the errorcode extra is
                // broadcast after the fields are filled; 500001 is not among them.
                if (code == 401009 || code == 401010 || code == 401001 || code == 401031 || code == 401011 ||
                        code == 401033 || code == 401036 || code == 404027 || code == 401004){
                    Intent intent = new Intent("com.lanmeto.anyshare.remote_notice_action");
                    intent.putExtra("errorcode", code);
                    context.sendBroadcast(intent);
                }
            } catch (JSONException e) {
                if (!SystemUtil.isNetworkAvailable(context)) {
                    errorInfo.name = ResourceUtils.getString(
                            R.string.login_config_nonetwork, context);
                    errorInfo.count = -1001;
                } else {
                    errorInfo.count = -10000;
                    errorInfo.name = ResourceUtils.getString(
                            R.string.login_config_server_timeout, context);
                }
            }
        }
        return errorInfo;
    }
}
