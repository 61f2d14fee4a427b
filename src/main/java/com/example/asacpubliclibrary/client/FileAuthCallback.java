/*
 * Handles the reply to an upload authorisation request. It reads docid, rev, name and the
 * authrequest array from the JSON body and tells TransportClient.sharedUploadCallback whether the
 * server changed the file name. It then passes the array, the file and the identifiers to
 * client.putUploadStream, which starts the data transfer. JSON and stream-opening errors go to the
 * shared listener with a null TimedInfo, while an HTTP failure is parsed into a TimedInfo and sent
 * to the per-request callback.
 */
package com.example.asacpubliclibrary.client;

import android.annotation.SuppressLint;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件授权上传回调
 */
class FileAuthCallback extends RequestCallBack<String> {

    /**
     * 外部client引用
     */
    final TransportClient client;


    /**
     * The local file being uploaded; its name is compared with the name the server returns.
     */
    final File file;

    /**
     * Notified only when the HTTP request fails; other errors in this class go to the shared
     * listener.
     */
    final TransportClient.UploadCallback callback;

    FileAuthCallback(TransportClient client, File file, TransportClient.UploadCallback callback) {
        this.client = client;
        this.file = file;
        this.callback = callback;
    }


    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);

            String docId = jsonObject.getString("docid");
            String rev = jsonObject.getString("rev");
            String name = jsonObject.getString("name");
            // Only a different name is passed on: if the local file is a.txt and the reply names
            // b.txt, onUploadPrepared("b.txt") is called, and a matching name gives
            // onUploadPrepared(null).
            if (!name.equals(file.getName())) {
                if (TransportClient.sharedUploadCallback != null) {
                    TransportClient.sharedUploadCallback.onUploadPrepared(name);
                }
            } else{
                if (TransportClient.sharedUploadCallback != null) {
                    TransportClient.sharedUploadCallback.onUploadPrepared(null);
                }
            }
            // authrequest holds an array as text, so it is parsed a second time; a value that is
            // not a JSON array throws JSONException and ends in the outer catch.
            String authRequest = jsonObject.getString("authrequest");
            JSONArray authArray = new JSONArray(authRequest);

            // Only FileNotFoundException and IllegalArgumentException from starting the stream are
            // caught here; any other runtime exception leaves onSuccess.
            try {
                client.putUploadStream(authArray, file, docId, rev, name);
            } catch (FileNotFoundException e) {
                if (TransportClient.sharedUploadCallback != null) {
                    TransportClient.sharedUploadCallback.onError(e, null);
                }
            } catch (IllegalArgumentException e){
                if (TransportClient.sharedUploadCallback != null) {
                    TransportClient.sharedUploadCallback.onError(e, null);
                }
            }


        } catch (JSONException e) {
            if (TransportClient.sharedUploadCallback != null) {
                TransportClient.sharedUploadCallback.onError(e, null);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onFailure(HttpException e, String s) {
        // The raw response text and the exception are combined, with the client's context, into
        // the TimedInfo given to the callback.
        TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, client.context);
        if(callback != null){
            callback.onError(e, timedInfo);
        }
    }

}
