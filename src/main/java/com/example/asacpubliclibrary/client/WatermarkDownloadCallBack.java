/*
 * Handles the reply that says whether a download needs a watermark. The flag becomes the code "2"
 * or "0", which is compared with the url field. On a match, a watermarked file is fetched from the
 * second auth request entry, and an unwatermarked one gets the same size check as
 * DownloadInfoCallBack. On a mismatch the code is reported through onComplete.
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

/**
 * 获取水印请求地址
 */
class WatermarkDownloadCallBack extends RequestCallBack<String> {
    final TransportClient client;

    /**
     * Compared with the code "0" or "2" derived from the reply; it is never used as an address
     * here.
     */
    final String url;

    final String savePath;

    WatermarkDownloadCallBack(TransportClient client, String url, String savePath) {
        this.client = client;
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String response = responseInfo.result;
        Gson gson = new Gson();
        OsDownloadInfo osDownloadInfo = gson.fromJson(response, OsDownloadInfo.class);
        ArrayList<String> authrequest = osDownloadInfo.authrequest;

        String need_watermark = "0";
        if(osDownloadInfo.need_watermark){
            need_watermark = "2";
        }
        // For example, need_watermark true with url "0" gives "2", which differs, so
        // onComplete("2") is called and nothing is downloaded.
        if(need_watermark.equals(url)){
            if (osDownloadInfo.need_watermark) {
                // Reads index 1 of the auth request list, so the list needs at least two entries
                // here.
                client.fetchUrl(authrequest.get(1), savePath);
            } else {
                //本地文件小于服务端大小或大小未知时才下载
                File file = new File(savePath) ;
                // A missing file has length 0, so it downloads whenever the size is positive, and
                // size 0 always downloads; otherwise onFinish is called.
                if ((file!=null && file.length()<osDownloadInfo.size) || osDownloadInfo.size==0 ){
                    client.downloadWithHeaders(authrequest, savePath);
                }else{
                    if(client.downloadCallback != null){
                        client.downloadCallback.onFinish() ;
                    }
                }
            }
        }else{
            if(client.downloadCallback != null){
                client.downloadCallback.onComplete(need_watermark) ;
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (client.downloadCallback != null) {
            // Clears the shared static flag, but only when a download callback is registered.
            TransportClient.enabled = false;
            TimedInfo timeinfo = LoginErrorParser.getInstance().parseError(s, e, client.context) ;
            client.downloadCallback.onError(e, timeinfo);
        }
    }
}
