/*
 * Turns the reply to a dir attribute request into one item for the caller's AttributeCallback. A
 * 200 body is parsed as JSON, and its name and modified time are copied onto a new item keyed by
 * the requested docid. A malformed body or a transport failure is converted by ErrorParser into an
 * ErrorInfo and passed to onFailure.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class AttributeHandler extends TextHttpResponseHandler {

	final FiveApiClient client;
	final String docId;
	final FiveApiClient.AttributeCallback callback;

	AttributeHandler(FiveApiClient client, String docId, FiveApiClient.AttributeCallback callback) {
		this.client = client;
		this.docId = docId;
		this.callback = callback;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String string) {
		if (statusCode == HttpStatus.SC_OK) {

			try {
				JSONObject json = new JSONObject(string);

				Five_ANObjectItem item = new Five_ANObjectItem();
				// The docid comes from the request, not from the reply, so the item always carries
				// the id the caller asked about.
				item.docid = docId;
				item.docname = json.getString("name");
				// Size is not read from this reply; it is set to -1.
				item.size = -1L;
				// A missing "name" or "modified" key, or a non-numeric modified value, throws and
				// goes to the catch below.
				item.mModified = json.getLong("modified");

				callback.onSuccess(item);
			} catch (JSONException e) {
				ErrorInfo detail = ErrorParser.getInstance().parseError(string,
						e, client.context);
				callback.onFailure(detail);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String string,
			Throwable throwable) {
		ErrorInfo detail = ErrorParser.getInstance().parseError(string,
				throwable, client.context);
		callback.onFailure(detail);

	}
}
