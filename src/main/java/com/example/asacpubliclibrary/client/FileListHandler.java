/*
 * Turns a directory-listing reply into one flat list of DocumentInfo entries for a
 * DocApiClient.DirListCallback. The reply must be a JSON object with both a "dirs" and a "files"
 * array. Directories are added first and files after them, so two dirs and three files give a list
 * of five with the dirs at index 0 and 1. Transport failures are turned into a TimedInfo by
 * LoginErrorParser, using the outer client's context.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.DocumentInfo;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FileListHandler extends TextHttpResponseHandler {

    final DocApiClient outer;
    final DocApiClient.DirListCallback callback;

    FileListHandler(DocApiClient outer, DocApiClient.DirListCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        // Only status 200 is parsed, and any other status that reaches onSuccess produces no
        // callback at all.
        if (statusCode == 200) {
            try {
                ArrayList<DocumentInfo> folderList = new ArrayList<DocumentInfo>();
                JSONObject result = new JSONObject(content);
                // Both arrays are required, so a reply missing either key throws JSONException and
                // goes to onError.
                JSONArray dirs = result.getJSONArray("dirs");
                JSONArray files = result.getJSONArray("files");
                int dirCount = dirs.length();
                for (int i = 0; i < dirCount; i++) {
                    folderList.add(new DocumentInfo(dirs.getJSONObject(i)));
                }
                int fileCount = files.length();
                for (int i = 0; i < fileCount; i++) {
                    folderList.add(new DocumentInfo(files.getJSONObject(i)));
                }
                if (callback != null) {
                    callback.onSuccess(folderList);
                }
            } catch (JSONException e) {
                if (callback != null) {
                    // A parse failure has no server error to parse, so a TimedInfo is built with
                    // only its name set.
                    TimedInfo timedInfo = new TimedInfo();
                    timedInfo.name = "get Filelist failure";
                    callback.onError(timedInfo);
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (callback != null) {
            TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(responseString, throwable, outer.context);
            callback.onError(timedInfo);
        }
    }
}
