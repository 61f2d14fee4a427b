/*
 * Handles the reply to DocApiClient.getEntry. The "docinfos" value is taken as text, parsed by
 * Gson into ANObjectItems using DocItemListTypeToken, normalized item by item, and delivered with
 * that same text as originJson. Transport errors go through LoginErrorParser, while parse errors
 * get a fixed error name.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ListDocsHandler extends TextHttpResponseHandler {

    final DocApiClient client;
    final DocApiClient.DocListCallback callback;

    ListDocsHandler(DocApiClient client, DocApiClient.DocListCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (callback != null) {
            TimedInfo errorInfo = LoginErrorParser.getInstance().parseError(responseString, throwable, this.client.context);
            // The Throwable is handed over as an Exception because DocListCallback.onFailure takes
            // that type.
            callback.onFailure((Exception) throwable, errorInfo);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        String docinfos;

        // A success status other than 200 calls no callback.
        if (statusCode == 200) {
            try {
                JSONObject json = new JSONObject(responseString);
                docinfos = json.getString("docinfos");
                Type type = new DocItemListTypeToken(this).getType();
                Gson gson = new Gson();
                LinkedList<ANObjectItem> list = (LinkedList<ANObjectItem>) gson.fromJson(docinfos, type);
                ArrayList<ANObjectItem> items = new ArrayList<ANObjectItem>();

                ANObjectItem item;
                // The update clause adds each item only after the body has normalized it, so items
                // keeps the server's order.
                for (Iterator<ANObjectItem> iterator = list.iterator(); iterator.hasNext(); items.add(item)) {
                    item = iterator.next();

                    item.setAttrState();
                    // Copies the Gson-filled modified and typename into mModified and typeName,
                    // the fields that AttributeHandler also fills.
                    item.mModified = item.modified;
                    item.typeName = item.typename;
                    // Only the value 11 is shifted, to 31; every other view_doctype is kept as
                    // parsed.
                    if (item.view_doctype == 11) {
                        item.view_doctype += 20;
                    }
                }

                if (callback != null) {
                    callback.onSuccess(items, docinfos);
                }
            } catch (JSONException | JsonParseException e) {

                // Covers both a bad outer object and a "docinfos" value that Gson cannot parse;
                // the exception argument is null.
                if (callback != null) {
                    TimedInfo errorInfo = new TimedInfo();
                    errorInfo.name = "get File failure";
                    callback.onFailure(null, errorInfo);
                }
            }
        }// end if statusCode
    }

}
