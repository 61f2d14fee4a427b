/*
 * Reads third-party login settings from the getconfig reply requested by fetchThirdAuthConfig and
 * passes them to a ThirdAuthCallback as a Five_OAuthInfo. A failed request reports the response
 * body, or a fixed message when there is no body.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.login.Five_OAuthInfo;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ThirdAuthConfigHandler extends TextHttpResponseHandler{

	final LoginClient client;
	final LoginClient.ThirdAuthCallback callback;
	
	ThirdAuthConfigHandler(LoginClient client, LoginClient.ThirdAuthCallback callback){
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		if (responseString != null){
			callback.onThirdAuthError(responseString.toString());
		} else {
			callback.onThirdAuthError("\u767b\u5f55\u5931\u8d25\uff0c\u60a8\u7684\u8bf7\u6c42\u5df2\u8d85\u65f6");
		}
		
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		try {
			if(statusCode == 200){
				JSONObject json = new JSONObject(responseString);
				// thirdauth.id, config.authServer and config.hideThirdLogin are all required; if
				// any is missing the read throws and the catch below runs.
				JSONObject thirdAuth = json.getJSONObject("thirdauth");
				String serverType = thirdAuth.getString("id");
				JSONObject configObj = thirdAuth.getJSONObject("config");
				String serverUrl = configObj.getString("authServer");
				boolean hideThirdLogin = configObj.getBoolean("hideThirdLogin");
				String redirectserver = "";
				// appKey is optional; it is stored as the redirect server and stays empty when
				// absent.
				if (configObj.has("appKey")) {
					redirectserver = configObj.getString("appKey");
				}
				Five_OAuthInfo authInfo = new Five_OAuthInfo();
				authInfo.mAuthurl = serverUrl;
				authInfo.mAuthserver = serverType;
				// Inverted flag: hideThirdLogin true means the third-party login is reported as
				// disabled.
				authInfo.mIsenabled = !hideThirdLogin;
				authInfo.mRedirectserver = redirectserver;
				callback.onThirdAuthInfo(authInfo);
			}
			
		} catch (JSONException e) {
			// A malformed config is reported as a null info rather than through onThirdAuthError,
			// so callers of onThirdAuthInfo must handle null.
			callback.onThirdAuthInfo(null);
		}

	}

}
