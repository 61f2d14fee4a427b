/*
 * Reads third-party login settings from the reply's thirdauth object and packs them into an
 * OAuthInfo for OAuthConfigCallback. thirdauth.id, thirdauth.config and config.authServer are
 * required. If any of them is missing, or the body is malformed, the callback gets
 * onOAuthConfigLoaded(null). hideThirdLogin and appKey are optional, defaulting to false and an
 * empty string.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.login.OAuthInfo;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ThirdAuthHandler extends TextHttpResponseHandler {
	final LoginClient outer;
	final LoginClient.OAuthConfigCallback callback;

	ThirdAuthHandler(LoginClient client, LoginClient.OAuthConfigCallback callback) {
		outer = client;
		this.callback = callback;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// A server body becomes the failure text. Without a body, one fixed message is used
		// whatever the throwable says.
		if (responseString != null)
			callback.onOAuthConfigFailed(responseString.toString());
		else
			callback.onOAuthConfigFailed("\u767b\u5f55\u5931\u8d25\uff0c\u60a8\u7684\u8bf7\u6c42\u5df2\u8d85\u65f6");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// A success call with a status other than 200 reaches neither callback method.
		if (statusCode != 200)
			return;
		try {
			OAuthInfo oauthInfo = null;
			JSONObject result = new JSONObject(responseString);
			JSONObject authObject = result.getJSONObject("thirdauth");
			String authserver = authObject.getString("id");
			JSONObject configObject = authObject.getJSONObject("config");
			String authurl = configObject.getString("authServer");
			boolean hideThirdLogin = false;
			String appkey = "";
			if (configObject.has("hideThirdLogin")) { // 是否隐藏第三方登录
				hideThirdLogin = configObject.getBoolean("hideThirdLogin");
			}
			if (configObject.has("appKey")) {
				appkey = configObject.getString("appKey");
			}
			oauthInfo = new OAuthInfo();
			oauthInfo.mAuthurl = authurl;
			oauthInfo.mAuthserver = authserver;
			// The flag is inverted: hideThirdLogin true gives mIsenabled false, and an absent key
			// leaves third-party login enabled.
			oauthInfo.mIsenabled = !hideThirdLogin;
			// The appKey value is stored in mRedirectserver, and that field is empty when the key
			// is absent.
			oauthInfo.mRedirectserver = appkey;
			callback.onOAuthConfigLoaded(oauthInfo);
		} catch (JSONException error) {
			callback.onOAuthConfigLoaded(null);
		}
	}

}
