/*
 * Converts a permission list reply into an ArrayList of Perminfo for a PermGetListener. The
 * perminfos field is read as text and parsed by Gson through PermInfoListTypeToken into a
 * LinkedList, which is then copied into an ArrayList. A JSONException while reading the body
 * becomes onSuccess(null). An HTTP failure is parsed into a TimedInfo with the client's context
 * for onFailure.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.inner.Perminfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PermInfoListHandler extends TextHttpResponseHandler {

    /**
     * 外部client引用
     */
    final PermissionClient client;

    final PermissionClient.PermGetListener callback;

    PermInfoListHandler(PermissionClient client, PermissionClient.PermGetListener callback) {
        this.client = client;
        this.callback = callback;

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // 错误处理
        if (callback != null) {
            TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(responseString, throwable, client.context);
            callback.onFailure(timedInfo);
        }

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // 获取文件文档权限列表
            String permInfoListStr = jsonObject.getString("perminfos");
            // The token carries the LinkedList<Perminfo> type that Gson needs to build typed
            // elements.
            Type type = new PermInfoListTypeToken(this).getType();
            Gson gson = new Gson();
            LinkedList<Perminfo> perminfoList = gson.fromJson(permInfoListStr, type);
            ArrayList<Perminfo> perminfos = new ArrayList<Perminfo>();
            // The copy keeps the server's order, because the listener takes an ArrayList.
            for (Perminfo info : perminfoList) {
                perminfos.add(info);
            }

            callback.onSuccess(perminfos);
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks perminfos, ends here, so null means the list
            // could not be read and differs from an empty list.
            callback.onSuccess(null);
        }

    }
}
