/*
 * Sends one signed-in user's file-sharing requests to a server as asynchronous HTTP POSTs and
 * routes each reply to a package-private handler, which reports through one of four callback
 * interfaces. The getdetail, open, close, set and openAndSetLink requests use fallbackPort, while
 * the template, auth, host and mail requests use port. A getdetail reply with a non-empty link,
 * and every parsed open, set or openAndSetLink reply, then calls getAuthConfig. Its handler calls
 * getHostInfo, and only HostInfoHandler builds the full URL and reports success. Handlers read
 * port and context directly from this instance.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;
import android.util.Log;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileShareClient
{
	/**
	 * The templates are filled in order with host, port, module, method and, for the token form,
	 * userid and tokenid. They are static, so the scheme chosen by the most recent constructor
	 * applies to every instance.
	 */
	private static  String urlWithToken="http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
	private static  String urlWithoutToken="http://%s:%s/v1/%s?method=%s";

	/**
	 * Package-private so that AuthConfigHandler can compare it with "9999".
	 */
	String port;
    private String tokenId;
    private String userId;
    private String host;
    /**
     * Port used by the link module requests: getdetail, open, close, set and the type-selected
     * openAndSetLink method.
     */
    private String fallbackPort;
    /**
     * Passed to the POST calls and, through the handlers, to ErrorParser.
     */
    Context context;
    
    private AsyncHttpClient httpClient;

    public FileShareClient(Context context,String userId, String tokenId, String host,String port, String fallbackPort)
    {
        this.tokenId = tokenId;
        this.userId = userId;
        this.host = host;
        this.port = port;
        this.fallbackPort = fallbackPort;
        this.context=context;
        
        // Every request of this instance shares one client, with connect, response and overall
        // timeouts of 3000 ms.
        httpClient=new AsyncHttpClient();
        httpClient.addHeader("User-Agent", "Android");
        httpClient.setConnectTimeout(3000);
        httpClient.setResponseTimeout(3000);
        httpClient.setTimeout(3000);

        // The preference defaults to true, so the https templates are used unless it has been set
        // to false.
        if (PreferenceUtil.getBoolean("https_support_old_ver", true, context)) {
            urlWithToken="https://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
            urlWithoutToken="https://%s:%s/v1/%s?method=%s";
        } else {
            urlWithToken="http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
            urlWithoutToken="http://%s:%s/v1/%s?method=%s";
        }

		//使用系统默认的证书与主机名验证
		SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
		httpClient.setSSLSocketFactory(sslSocketFactory);

    }
    /**获取当前用户分享状态，
     * @param callback
     */
    public void getDetail(String fileId,boolean https,final LinkCallback callback)
    {
        // The body is {"docid": fileId}, and GetDetailHandler receives the reply.
        String url = String.format(urlWithToken, host, fallbackPort, "link", "getdetail", userId, tokenId);

        JSONObject json = new JSONObject();
        try
        {
            json.put("docid",fileId);
        }
        catch (JSONException e)
        {
        }

        // StringEntity can only throw here if utf-8 were unsupported, and every Java platform must
        // support that charset.
        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        httpClient.post(context, url, entity, "application/json", new GetDetailHandler(this, callback));
    }

    /**打开分享，
     *
     * @param callback
     */
    public void openLink(String fileId,final LinkCallback callback)
    {
        String url = String.format(urlWithToken, host, fallbackPort, "link", "open", userId, tokenId);

        JSONObject json = new JSONObject();
        try
        {
            json.put("docid", fileId);
        }
        catch (JSONException e)
        {
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        httpClient.post(context, url, entity, "application/json", new OpenLinkHandler(this, callback));
    }
    /**关闭分享，
     *
     * @param callback
     */
    public void closeLink(String fileId,final CloseCallback callback)
    {
        String url = String.format(urlWithToken, host, fallbackPort, "link", "close", userId, tokenId);

        JSONObject json = new JSONObject();
        try
        {
            json.put("docid", fileId);
        }
        catch (JSONException e)
        {
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        httpClient.post(context, url, entity, "application/json", new CloseLinkHandler(this, callback));
    }

    /**设置有分享连接的外链，
     * @param endTime
     * @param perm 授权
     * @param reviewTimes 限制查看次数
     * @param callback
     */
    public void setLink(String fileId,boolean isOpen,long endTime,int perm,int reviewTimes,final LinkCallback callback)
    {
        // endTime, perm and reviewTimes are sent unchanged as endtime, perm and limittimes, next
        // to the open flag.
        String url = String.format(urlWithToken, host, fallbackPort, "link", "set", userId, tokenId);

        JSONObject json = new JSONObject();
        try
        {
            json.put("docid", fileId);
            json.put("open",isOpen);
            json.put("endtime",endTime);
            json.put("perm",perm);
            json.put("limittimes",reviewTimes);
        }
        catch (JSONException e)
        {
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        httpClient.post(context, url, entity, "application/json", new SetLinkHandler(this, callback));
    }

    /**设置分享连接，
     * @param fileId
     * @param isOpen
     * @param endTime
     * @param perm
     * @param reviewTimes
     * @param callback
     */
    public void openAndSetLink(String type, String fileId, boolean isOpen, long endTime, int perm, int reviewTimes, final LinkCallback callback)
    {
        // type becomes the method query parameter, so one body layout serves whichever link method
        // the caller names.
        String url = String.format(urlWithToken, host, fallbackPort, "link", type, userId, tokenId);

        JSONObject json = new JSONObject();
        try
        {
            json.put("docid", fileId);
            json.put("open",isOpen);
            json.put("endtime",endTime);
            json.put("perm",perm);
            json.put("limittimes",reviewTimes);
        }
        catch (JSONException e)
        {
        }
        Log.i("Five_FileShareClient", "openAndSetLink: " + json.toString());

        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        httpClient.post(context, url, entity, "application/json", new OpenAndSetLinkHandler(this, callback));
    }

    /**读取系统中外链默认设置信息，
     *
     * @param callback
     */
    public void getExternalLinkTemplate(final ExternalLinkCallback callback)
    {
        // No body is posted, and ExternalLinkTemplateHandler handles the reply.
        String url = String.format(urlWithToken, host, port,"perm1", "getexternallinktemplate", userId, tokenId);
        httpClient.post(url, new ExternalLinkTemplateHandler(this, callback));
    }

    /**获得认证方式，
     * @param callback
     */
    void getAuthConfig(final Five_LinkInfo info, final LinkCallback callback)
    {
        // Uses the template without userid and tokenid. The link handlers call it to carry the
        // partial link info on to AuthConfigHandler.
        String url = String.format(urlWithoutToken, this.host,this.port,"auth1", "getconfig");
        httpClient.post(url, new AuthConfigHandler(this, callback, info));
    }

    /**拼接外链前面的路径
     * @param callback
     */
    public void getHostInfo(final Five_LinkInfo info, boolean https, final LinkCallback callback)
    {
        // The https value chosen by AuthConfigHandler goes to HostInfoHandler, where it picks the
        // scheme and the port key of the final link.
        String url = String.format(urlWithToken, this.host,this.port,"redirect", "gethostinfo", userId, tokenId);
        httpClient.post(url, new HostInfoHandler(this, callback, https, info));
    }

    /**分享邮件，
     * @param mailTo
     * @param link
     */
    public void sendMail(ArrayList<String> mailTo,String link,final SendMailCallback callback)
    {
        String url = String.format(urlWithToken, host, port, "message", "sendmail", userId, tokenId);

        // The subject is always empty, and the link itself is the mail content.
        final String subject = "";
        JSONObject param = new JSONObject();
        // Each address in mailTo becomes one element of the mailto array.
        JSONArray jsonArray = new JSONArray(mailTo);
        try
        {
            param.put("mailto", jsonArray);
            param.put("subject",subject);
            param.put("content",link);
        }
        catch (JSONException e)
        {
        }

        StringEntity stringEntity = null;
        try
        {
            stringEntity = new StringEntity(param.toString(), "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
        }
        httpClient.post(this.context, url, stringEntity, "application/json", new SendMailHandler(this, callback));
    }

    /**
     * Receives the completed link info at the end of the getdetail, open, set or openAndSetLink
     * chain. On error it may receive a null FileDetail when a reply could not be parsed.
     */
    public interface LinkCallback{
        public void onSuccess(Five_LinkInfo linkInfo);
        public void onError(FileDetail error);
    }

    /**
     * Used only by closeLink. Success delivers an info object marked closed.
     */
    public interface CloseCallback{
        public void onSuccess(Five_LinkInfo info);
        public void onError(FileDetail error);
    }

    public interface SendMailCallback{
        public void onSuccess();
        public void onError(FileDetail error);
    }

    /**
     * Delivers the external-link defaults parsed by ExternalLinkTemplateHandler.
     */
    public interface ExternalLinkCallback
    {
        public void onSuccess(Five_ExternalLinkInfo info);
        public void onError(FileDetail error);
    }
}
