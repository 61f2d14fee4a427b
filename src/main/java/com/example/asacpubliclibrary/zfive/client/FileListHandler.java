/*
 * Parses a directory listing response into one flat list of DocInfo entries for a DirListCallback.
 * On a 200 response the JSON object's "dirs" array is read before its "files" array, so every
 * directory precedes every file in the delivered list. A parse error becomes an ErrorInfo carrying
 * a fixed message, and transport failures go through ErrorParser.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.DocInfo;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FileListHandler
        extends TextHttpResponseHandler {
    final FiveApiClient.DirListCallback callback;
    final FiveApiClient owner;
  FileListHandler(FiveApiClient client, FiveApiClient.DirListCallback callback) { this.owner = client;
    this.callback = callback; }

  
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    if (callback != null)
    {
      // ErrorParser turns the error body and throwable into an ErrorInfo, using the client's
      // context.
      ErrorInfo errorDetail = 
        ErrorParser.getInstance().parseError(responseString, throwable, owner.context);
      callback.onFailure(errorDetail);
    }
  }

  
  public void onSuccess(int statusCode, Header[] headers, String responseString)
  {
    // Only status 200 is handled; any other success status returns without calling the callback.
    if (statusCode == 200) {
      try {
        // For {"dirs":[a],"files":[b,c]} the list becomes [a, b, c].
        ArrayList<DocInfo> items = new ArrayList();
        JSONObject json = new JSONObject(responseString);
        JSONArray dirs = json.getJSONArray("dirs");
        JSONArray files = json.getJSONArray("files");
        int dirCount = dirs.length();
        for (int i = 0; i < dirCount; i++) {
          JSONObject object = dirs.getJSONObject(i);
          items.add(new DocInfo(object));
        }

        int fileCount = files.length();
        for (int i = 0; i < fileCount; i++) {
          JSONObject object = files.getJSONObject(i);
          items.add(new DocInfo(object));
        }
        if (callback != null)
        {
          callback.onSuccess(items);
        }
      }
      catch (JSONException e) {
        if (callback != null) {
          ErrorInfo failure = new ErrorInfo();
          failure.fileName = "get Filelist failure";
          callback.onFailure(failure);
        }
      }
    }
  }
}
