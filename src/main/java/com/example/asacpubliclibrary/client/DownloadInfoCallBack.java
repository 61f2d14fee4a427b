/*
 * Handles the file-information reply that starts a download. It reads the auth request list, name
 * and size, builds a local save path, and either starts the download through TransportClient or
 * reports it finished when the local file is already large enough. A missing authrequest field or
 * bad JSON goes to onParseError; HTTP failures go to onError.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.download.OsDownloadInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件信息获取
 */
class DownloadInfoCallBack extends RequestCallBack<String> {
    final TransportClient client;
    /**
     * Local path whose directory part, up to and including the last '/', is reused for the saved
     * file.
     */
    final String url;

    DownloadInfoCallBack(TransportClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String response = responseInfo.result;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("authrequest")) {
                Gson gson = new Gson();
                OsDownloadInfo osDownloadInfo = gson.fromJson(response, OsDownloadInfo.class);
                ArrayList<String> authrequest = osDownloadInfo.authrequest;

                String name = osDownloadInfo.name.toString();
                // Longer names keep only their last 50 characters: a 60-character name gives start
                // 10, and substring(10, 60) is kept.
                if (osDownloadInfo.name.length() > 50) {
                    int index = osDownloadInfo.name.length() - 50;
                    name = osDownloadInfo.name.substring(index, osDownloadInfo.name.length());//取后50位
                }
                // For example, url "/sdcard/dl/a.tmp" and name "b.doc" give "/sdcard/dl/b.doc". A
                // url with no '/' gives just the name, since lastIndexOf returns -1.
                String savePath = url.substring(0, url.lastIndexOf("/") + 1) + name;
                //本地文件小于服务端大小或大小未知时才下载
                File file = new File(savePath);
                // File.length() is 0 for a missing file, so a missing file is downloaded whenever
                // the size is positive, and a size of 0 always downloads.
                if ((file != null && file.length() < osDownloadInfo.size)|| osDownloadInfo.size == 0) {
                    client.downloadWithHeaders(authrequest, savePath);
                } else {
                    if (client.downloadCallback != null) {
                        client.downloadCallback.onFinish();
                    }
                }
            } else {
                if (client.downloadCallback != null) {
                    client.downloadCallback.onParseError(null, "json_error");
                }
            }
        } catch (JSONException e) {
            if (client.downloadCallback != null) {
                client.downloadCallback.onParseError(e, "json_error");
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (client.downloadCallback != null) {
            TimedInfo timeinfo = LoginErrorParser.getInstance().parseError(s, e, client.context);
            client.downloadCallback.onError(e, timeinfo);
        }
    }
}
