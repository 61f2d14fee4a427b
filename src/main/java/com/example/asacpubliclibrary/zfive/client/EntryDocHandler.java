/*
 * Parses the reply to the entrydoc get request into a list of items for an EntryDocCallback. The
 * docinfos value is deserialized with Gson, and each item gets its attribute state set and its raw
 * fields copied into the fields the rest of the code reads. The list goes to onSuccess together
 * with the docinfos text it came from. Parse problems produce an ErrorInfo with a fixed message
 * and a null exception, while transport failures go through ErrorParser and pass the throwable
 * along.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class EntryDocHandler extends TextHttpResponseHandler {

    final FiveApiClient client;
    final FiveApiClient.EntryDocCallback callback;

    EntryDocHandler(FiveApiClient client, FiveApiClient.EntryDocCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable throwable) {
        if (callback != null) {
            ErrorInfo detail = ErrorParser.getInstance().parseError(responseString,
                    throwable, client.context);

            callback.onFailure((Exception) throwable, detail);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String string) {
        if (statusCode == HttpStatus.SC_OK) {
            try {
                JSONObject json = new JSONObject(string);

                // The docinfos value is taken as JSON text for Gson to parse, and that same text
                // is handed back to the caller as the response argument.
                String dirString = json.getString("docinfos");
                // The TypeToken subclass keeps the generic element type that erasure would
                // otherwise drop, so Gson builds items rather than maps.
                Type type = new ItemListTypeToken().getType();
                Gson gson = new Gson();
                LinkedList<Five_ANObjectItem> list = gson.fromJson(dirString, type);
                ArrayList<Five_ANObjectItem> arr = new ArrayList<Five_ANObjectItem>();
                for (Five_ANObjectItem item : list) {
                    item.setAttrState();
                    item.mModified = item.modified;
                    item.typeName = item.typename;
                    // Only view_doctype 11 is remapped, by adding 20, so 11 becomes 31; every
                    // other value passes through unchanged.
                    if (item.view_doctype == 11) {
                        item.view_doctype += 20;
                    }
                    arr.add(item);
                }
                if (callback != null) {
                    callback.onSuccess(arr, dirString);
                }
            } catch (JSONException | JsonParseException e) {
                if (callback != null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.fileName = "get File failure";
                    callback.onFailure(null, errorInfo);
                }
            }
        }
    }
}
