/*
 * Turns a directory listing reply into one ArrayList of DocumentInfo for a
 * DocApiClient.DirListCallback. A 200 body must be a JSON object holding "dirs" and "files"
 * arrays. Each element becomes a DocumentInfo, directories first and then files, each group in
 * reply order. A parse error reaches onError as a TimedInfo with a fixed name, and an HTTP failure
 * as one from LoginErrorParser.
 */
package com.example.asacpubliclibrary.client;

import com.loopj.android.http.TextHttpResponseHandler;

import com.example.asacpubliclibrary.bean.DocumentInfo;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * asynchronous http response handler
 */
class FileListResponseHandler extends TextHttpResponseHandler {
	final DocApiClient client;
	final DocApiClient.DirListCallback callback;

	FileListResponseHandler(DocApiClient client, DocApiClient.DirListCallback callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onSuccess(int statusCode, Header[] responseHeaders, String responseString) {
		// Only status 200 is parsed; for any other status no callback runs.
		if (statusCode == 200) {
			try {
				ArrayList<DocumentInfo> docList = new ArrayList<>();
				JSONObject jsonObject = new JSONObject(responseString);
				JSONArray dirs = jsonObject.getJSONArray("dirs");
				// Both keys are required: a missing "files" array throws before any entry is read,
				// so no partial list is ever delivered.
				JSONArray files = jsonObject.getJSONArray("files");
				int len = dirs.length();
				for (int i = 0; i < len; i++) {
					JSONObject folderInfo = dirs.getJSONObject(i);
					DocumentInfo docInfo = new DocumentInfo(folderInfo);
					docList.add(docInfo);
				}
				len = files.length();
				for (int i = 0; i < len; i++) {
					JSONObject fileInfo = files.getJSONObject(i);
					DocumentInfo docInfo = new DocumentInfo(fileInfo);
					docList.add(docInfo);
				}
				if (callback != null) {
					callback.onSuccess(docList);
				}
			}
			catch (JSONException e) {
				if (callback != null) {
					TimedInfo error = new TimedInfo();
					error.name = "get Filelist failure";
					callback.onError(error);
				}
			}

		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if (callback != null) {
			TimedInfo error = LoginErrorParser.getInstance().parseError(responseString, throwable, client.context);
			callback.onError(error);
		}
	}
}
