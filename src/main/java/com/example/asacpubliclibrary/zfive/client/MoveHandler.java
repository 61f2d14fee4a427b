/*
 * Reads the reply to a move request and gives a MoveCallback the resulting docid. The new name is
 * added when ondup mode 2 was used, and a directory-exists flag is added for directory moves.
 * Transport errors go through ErrorParser; a reply missing a required key gives onFailure(null).
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MoveHandler extends TextHttpResponseHandler {

	final FiveApiClient client;
	final FiveApiClient.MoveCallback callback;
	final String type;
	final int mode;

	MoveHandler(FiveApiClient client, FiveApiClient.MoveCallback callback, String type,
			int mode) {

		this.client = client;
		this.callback = callback;
		this.type = type;
		this.mode = mode;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		if (callback != null) {
			ErrorInfo detail = ErrorParser.getInstance().parseError(responseString,
					throwable, client.context);
			callback.onFailure(detail);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String string) {
		try {
			JSONObject json = new JSONObject(string);
			String docid = json.getString("docid");
			boolean isDirExist = false;

			// Only a "dir" move reads isdirexist, so a missing flag fails the parse only for
			// directories; other types always report false.
			if ("dir".equals(type)) {
				isDirExist = json.getBoolean("isdirexist");
			}

			// For example, mode 2 gives onSuccess(docid, name, flag), and any other mode passes
			// null as the name.
			if (mode == 2) {
				String name = json.getString("name");

				if (callback != null) {
					callback.onSuccess(docid, name, isDirExist);
				}
			} else if (callback != null) {
				callback.onSuccess(docid, null, isDirExist);
			}
		} catch (JSONException e) {
			if (callback != null) {
				callback.onFailure(null);
			}
		}
	}

}
