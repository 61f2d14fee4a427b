/*
 * Stores the server's four link-sharing switches in AppPreferences and then notifies
 * ShareDocConfigCallback. The switches cover inner and outer links for group and user documents. A
 * parse failure sets all four to true, and so does a request failure whose parsed count is 400003.
 * When the callback is null, neither path does anything, not even writing the switches.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DocShareConfigHandler extends TextHttpResponseHandler {
	final LoginClient outer;
	final LoginClient.ShareDocConfigCallback callback;
	final Context context;
	
	DocShareConfigHandler(LoginClient client, LoginClient.ShareDocConfigCallback callback, Context context) {
		outer = client;
		this.callback = callback;
		this.context = context;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if (callback != null) {
			TimedInfo errorInfo = LoginErrorParser.getInstance().parseError(responseString, throwable, context);
			callback.onShareDocConfigError(errorInfo);
			// The error is reported before this check. The switches are overwritten only when
			// errorInfo exists and its count is 400003; for any other error they keep their stored
			// values.
			if ((errorInfo != null) && (400003 == errorInfo.count)) {
				AppPreferences.setGroupInnerLink(context, true);
				AppPreferences.setUserInnerLink(context, true);
				AppPreferences.setGroupOutLink(context, true);
				AppPreferences.setUserOutLink(context, true);
			}
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// A success call with a status other than 200 writes nothing and notifies no one.
		if ((statusCode != 200) || (callback == null))
			return;
		try {
			// Each getBoolean throws when its key is missing or not a boolean. All four reads
			// happen before any write, so one bad key means no value from the body is stored and
			// the catch block sets all four to true.
			JSONObject resultJson = new JSONObject(responseString);
			boolean groupInner = resultJson.getBoolean("enable_group_doc_inner_link_share");
			boolean userInner = resultJson.getBoolean("enable_user_doc_inner_link_share");
			boolean groupOut = resultJson.getBoolean("enable_group_doc_out_link_share");
			boolean userOut = resultJson.getBoolean("enable_user_doc_out_link_share");
			AppPreferences.setGroupInnerLink(context, groupInner);
			AppPreferences.setUserInnerLink(context, userInner);
			AppPreferences.setGroupOutLink(context, groupOut);
			AppPreferences.setUserOutLink(context, userOut);
			// Both the parsed path and the fallback path end with onShareDocConfigFailed; a
			// success reply calls no other callback method.
			callback.onShareDocConfigFailed();
		} catch (JSONException error) {
			AppPreferences.setGroupInnerLink(context, true);
			AppPreferences.setUserInnerLink(context, true);
			AppPreferences.setGroupOutLink(context, true);
			AppPreferences.setUserOutLink(context, true);
			callback.onShareDocConfigFailed();
		}
	}

}
