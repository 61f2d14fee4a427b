/*
 * Turns a server error reply into an ErrorInfo, with the message in fileName, the code in fileType
 * and the cause in fileId. A null reply, or one that fails to parse, is sorted by network
 * availability instead: code -1001 with the no-network text, or -10000 with the server-timeout
 * text. For a fixed set of codes it also broadcasts an intent carrying the code. One shared
 * instance is created on first use.
 */
package com.example.asacpubliclibrary.zfive.error;

import android.content.Context;
import android.content.Intent;

import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.R;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误解析
 */
public class ErrorParser {
	public static ErrorParser instance;

	public static ErrorParser getInstance() {
		if (instance == null)
			instance = new ErrorParser();
		return instance;
	}

	/**
	 * 解析返回的错误json字符串，生成 ErrorInfo
	 *
	 * @param strJson
	 *            json字符串
	 * @param e
	 *            错误异常
	 * @param context
	 *            上下文
	 * @return ErrorInfo
	 */
	public ErrorInfo parseError(String strJson, Throwable e, Context context) {
		ErrorInfo error = new ErrorInfo();
		if (strJson == null) {
			if (!Five_SystemUtil.isNetworkAvailable(context)) {
				error.fileName = ResourceUtil.getString(R.string.login_config_nonetwork, context);
				error.fileType = -1001;
			} else {
				error.fileType = -10000;
				error.fileName = ResourceUtil.getString(R.string.login_config_server_timeout, context);
			}
		} else {
			// If errmsg, errcode or causemsg is missing, or detail is not an object, the catch
			// runs; it overwrites fileName and fileType, while a fileId already set stays.
			try {
				JSONObject jsonObject = new JSONObject(strJson);
				String message = jsonObject.getString("errmsg");
				int code = jsonObject.getInt("errcode");
				String causeMsg = jsonObject.getString("causemsg");
				error.fileName = message;
				error.fileType = code;
				error.fileId = causeMsg;
				if (jsonObject.has("detail")) {
					JSONObject detail = jsonObject.getJSONObject("detail");
					if (detail.has("file_limit_size")){
						error.sizeBytes = detail.getLong("file_limit_size");
					}
				}
				// Code 500001 keeps its code but swaps the server's message for a local string.
				if (code == 500001) {
					error.fileName = ResourceUtil.getString(R.string.login_config_server_notvalid, context);
				}
				// 以下错误码发送广播通知
				if (code == 401009
						|| code == 401010
						|| code == 401001
						|| code == 401031
						|| code == 401011
						|| code == 401033
						|| code == 401036
						|| code == 404027
				) {
					// Sent only after every error field is filled; receivers get just the code,
					// under the errorcode extra.
					Intent intent = new Intent("com.lanmeto.anyshare.remote_notice_action");
					intent.putExtra("errorcode", code);
					context.sendBroadcast(intent);
				}
			} catch (JSONException e1) {
				if (!Five_SystemUtil.isNetworkAvailable(context)) {
					error.fileName = ResourceUtil.getString(R.string.login_config_nonetwork, context);
					error.fileType = -1001;
				} else {
					error.fileType = -10000;
					error.fileName = ResourceUtil.getString(R.string.login_config_server_timeout, context);

				}
			}
		}
		return error;
	}
}
