/*
 * Parses a directory listing response into a single DocInfo list for a DirListCallback, with the
 * same steps as the plain list handler: entries from "dirs" are added first, then entries from
 * "files". Failed requests are turned into an ErrorInfo by ErrorParser using the owning client's
 * context. Malformed JSON produces an ErrorInfo carrying a fixed message.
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

class FileListRetryHandler
        extends TextHttpResponseHandler
{
  final FiveApiClient.DirListCallback callback;
  final FiveApiClient owner;
FileListRetryHandler(FiveApiClient client, FiveApiClient.DirListCallback callback)
  {
    this.owner = client;
    this.callback = callback;
  }

  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    if (callback != null)
    {
      // ErrorParser builds the ErrorInfo from the error body, throwable and client context.
      ErrorInfo errorDetail = 
        ErrorParser.getInstance().parseError(responseString, throwable, owner.context);
      callback.onFailure(errorDetail);
    }
  }

  
  public void onSuccess(int statusCode, Header[] headers, String responseString)
  {
    // A success status other than 200 ends here silently, so the callback is never told.
    if (statusCode == 200) {
      try {
        // Directories are appended before files, so callers receive them in that order; empty
        // arrays give an empty list.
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
        // Parsing runs even with no callback, so a malformed body still reaches the catch below.
        if (callback != null)
        {
          callback.onSuccess(items);
        }
      }
      catch (JSONException e) {
        // Malformed JSON yields an ErrorInfo whose fileName holds a fixed message.
        if (callback != null) {
          ErrorInfo failure = new ErrorInfo();
          failure.fileName = "get Filelist failure";
          callback.onFailure(failure);
        }
      }
    }
  }
}
