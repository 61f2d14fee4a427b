/*
 * Handles the reply to the request made before an authorized upload. On success it takes the
 * multipart boundary out of the Content-Type header and passes docId, rev, name, the reply body
 * and that boundary to TransportClient.authorizedUpload. A failure is parsed by LoginErrorParser
 * and reported to the client's uploadCallback when one is set.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.Header;

/**
 * 从响应头读取 multipart 的 boundary，并把响应内容交给 TransportClient 处理
 */
class MultipartCallBack extends RequestCallBack<String> {
    final TransportClient client;

    final String docId;

    final String rev;

    final String name;

    MultipartCallBack(TransportClient client, String docId, String rev, String name) {
        this.client = client;
        this.docId = docId;
        this.rev = rev;
        this.name = name;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Header[] headers = responseInfo.getAllHeaders();
        String boundary = null;
        // Only the first header named exactly Content-Type is examined, and only its second
        // parameter. Example: "multipart/mixed; boundary=xyz" splits into "multipart/mixed" and "
        // boundary=xyz"; the trimmed second part splits on "=", giving "xyz". Without such a
        // parameter the boundary stays null and is passed on as null.
        for (Header header : headers) {
            if ("Content-Type".equals(header.getName())) {
                String headValue = header.getValue();
                String[] split = headValue.split(";");
                if (split.length > 1) {
                    String param = split[1].trim();
                    if (param.startsWith("boundary")) {
                        String[] nameValue = param.split("=");
                        boundary = nameValue[1];
                    }
                }
                break;
            }
        }
        client.authorizedUpload(docId, rev, name, responseInfo.result, boundary);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (client.uploadCallback != null) {
            TimedInfo timeinfo = LoginErrorParser.getInstance().parseError(s, e, client.context) ;
            client.uploadCallback.onError(e, timeinfo);
        }
    }
}
