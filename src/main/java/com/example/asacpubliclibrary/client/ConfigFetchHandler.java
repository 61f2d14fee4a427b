/*
 * Stores the server's getconfig reply, requested by LoginClient.fetchConfig, into AppPreferences.
 * The flags are written in this order: server version, secret mode, the cjsjy third-party marker,
 * https, document comments, the chaojibiaoge extension, the csf_level_enum string and the
 * institute707 marker. Only a 200 reply is read, so other statuses and failed requests leave every
 * stored value as it was.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;
import android.util.Log;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigFetchHandler extends TextHttpResponseHandler {

    final Context context;
    final LoginClient outer;

    ConfigFetchHandler(LoginClient that, Context context) {
        outer = that;
        this.context = context;
    }

    /**
     * A failed request writes nothing, so values from an earlier successful fetch stay in place.
     */
    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        try {
            if (statusCode == 200 ) {
                Log.i("LoginClient","onSuccess: "+content );
                JSONObject reply = new JSONObject(content);
                // Defaults to an empty string, so a reply without server_version overwrites any
                // earlier stored version with an empty one.
                String server_version = "";
                //服务器版本
                if (reply.has("server_version")) {
                     server_version = reply.getString("server_version");
                    Log.i("LoginClient","onSuccess:server_version "+server_version );
                }else
                {
                    Log.i("LoginClient","onSuccess:server_version "+server_version );

                }

                AppPreferences.setServerVersion(context,server_version);
                //是否开启涉密模式
                 boolean enable_secret_mode = false;
                // An absent key stores false. A present key that is not a boolean throws and jumps
                // to the catch block, after server_version has already been saved.
                if (reply.has("enable_secret_mode")) {
                    enable_secret_mode = reply.getBoolean("enable_secret_mode");
                    Log.i("LoginClient","onSuccess:enable_secret_mode "+enable_secret_mode );

                }
                AppPreferences.setEnableSecretMode(context,enable_secret_mode);
                // cjsjy is true only when thirdauth.id equals "cjsjy". A missing thirdauth object
                // or a missing id stores false.
                if (reply.has("thirdauth")) {
                    JSONObject thirdauth= reply.getJSONObject("thirdauth");
                    if (thirdauth.has("id")) {
                        String id = thirdauth.getString("id");
                        if("cjsjy".equals(id)) {
                            AppPreferences.setCjsjy(context, true);
                        }else
                        {
                            AppPreferences.setCjsjy(context, false);

                        }
                    }else
                    {
                        AppPreferences.setCjsjy(context, false);
                    }
                }else
                {
                    AppPreferences.setCjsjy(context, false);
                }

                //验证 是https
                boolean https = reply.optBoolean("https");
                // optBoolean returns false for a missing key instead of throwing, so neither https
                // nor enable_doc_comment can reach the catch block.
                boolean enable_doc_comment = reply.optBoolean("enable_doc_comment");
                AppPreferences.setHttps(context,https);
                AppPreferences.setEnableDocComment(enable_doc_comment,context);
                JSONObject extapp = reply.optJSONObject("extapp");
                //超级表格
                boolean enable_chaojibiaoge = extapp != null && extapp.optBoolean("enable_chaojibiaoge");
                // This is false when extapp is missing or lacks enable_chaojibiaoge.
                AppPreferences.setEnableChaojibiaoge(context,enable_chaojibiaoge);

                //密级
                if (reply.has("csf_level_enum")) {
                    // Unlike the other keys, csf_level_enum is written only when present, so an
                    // earlier stored value survives a reply without it.
                    String csf_level_enum = reply.getString("csf_level_enum");
                    AppPreferences.setString("csf_level_enum", csf_level_enum, context);
                }
                // institute707 is set true only when custome_application_config.appid equals
                // INSTITUTE707. Every other shape of the reply stores false.
                if (reply.has("custome_application_config")) {
                    JSONObject customeObj =   reply.getJSONObject("custome_application_config");
                    if (customeObj.has("appid")) {
                        String appid = customeObj.getString("appid");
                        if("INSTITUTE707".equals(appid)) {
                            AppPreferences.setBoolean("institute707",true,context);
                        }else
                        {
                            AppPreferences.setBoolean("institute707",false,context);
                        }
                    }else
                    {
                        AppPreferences.setBoolean("institute707",false,context);
                    }
                }else
                {
                    AppPreferences.setBoolean("institute707",false,context);
                }
            }
        } catch (JSONException e) {
            // On a parse error only these two flags are reset. Values written before the failing
            // key keep their new contents, and keys after it keep their old ones.
            AppPreferences.setCjsjy(context, false);
            AppPreferences.setEnableChaojibiaoge(context, false);
        }
    }
}
