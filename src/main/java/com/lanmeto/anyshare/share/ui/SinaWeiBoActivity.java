/*
 * Shares a file link to Weibo through the Weibo share SDK and closes once a result arrives.
 * onCreate creates and registers the API, then reads a share object whose class depends on the
 * "tag" extra. It sends a text message built from the intent's title, the share URL and the
 * formatted end time. The Weibo client's reply arrives through onNewIntent, or in onCreate after
 * recreation, and goes through handleWeiboResponse to onResponse, which shows a toast for the
 * outcome and finishes. Any exception during setup shows a failure toast and finishes.
 */
package com.lanmeto.anyshare.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.manager.ShareInfo;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.anyshare.zfive.customview.manager.Five_ShareInfo;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import java.util.Date;

public class SinaWeiBoActivity extends Activity implements IWeiboHandler.Response
{
    /** 微博微博分享接口实例 */
    private IWeiboShareAPI weiboApi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 创建微博对象

        int tag;
        try
        {
            // The app key given to the SDK depends on whether the running package name equals one
            // specific package.
            weiboApi = WeiboShareSDK.createWeiboAPI(this,"com.lanmeto.anysharecloud".equals(this.getPackageName())? "YOUR_WEIBO_APP_KEY_CLOUD":"YOUR_WEIBO_APP_KEY");

            // A non-null saved state means the activity was recreated, so the intent is checked
            // for a Weibo reply first; the share below still runs afterwards.
            if (savedInstanceState != null) {
                weiboApi.handleWeiboResponse(getIntent(), this);
            }
            weiboApi.registerApp();

            // Tag defaults to 5, which reads the extra as Five_ShareInfo, and any other tag reads
            // it as ShareInfo. A mismatched extra throws ClassCastException, which the catch below
            // reports before closing the page.
            tag = getIntent().getIntExtra("tag",5);
            if(tag==5){
                shareWebpage((Five_ShareInfo)getIntent().getSerializableExtra("shareObject"));
            }else{
                shareWebpage((ShareInfo)getIntent().getSerializableExtra("shareObject"));
            }
        } catch (Exception e)
        {
            ToastHelper.showToast(this, R.string.toast_send_failed);
            finish();
        }
    }

    /**
     * 分享链接
     */
    private void shareWebpage(ShareInfo shareInfo) {
        // The title comes from the intent's "title" extra, not from shareInfo; if it is missing,
        // the text begins with "null".
        String title = getIntent().getStringExtra("title");

        // The end time is divided by 1000 before Date and formatDate turn it into the date
        // inserted into the share_mail_date string.
        String time = String.format(ResourceUtils.getString(R.string.share_mail_date,this),DateUtils.formatDate(new Date(shareInfo.getEndtime()/1000)));

        if(shareInfo!=null){
            WeiboMessage weiboMessage = new WeiboMessage();
            WebpageObject mediaObject = new WebpageObject();
            // The thumbnail is the file-type icon looked up from the share name.
            mediaObject.setThumbImage(BitmapFactory.decodeResource(this.getResources(), SdcardFileUtil.getFileIconRes(shareInfo.getShareName(),false)));//缩略图
            mediaObject.identify = Utility.generateGUID();

            mediaObject.title = title;
            mediaObject.actionUrl = shareInfo.getShareUrl();

            String appName = ResourceUtils.getString(R.string.app_name,this);
            String share_content = String.format(ResourceUtils.getString(R.string.share_message,this),appName,shareInfo.getShareName());
            mediaObject.description = ResourceUtils.getString(R.string.file_link,this);
            weiboMessage.mediaObject = mediaObject;

            // 初始化微博的分享消息
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = weiboMessage;

            SendMultiMessageToWeiboRequest multiRequest = new SendMultiMessageToWeiboRequest();
            WeiboMultiMessage multiMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            // The message text is three lines: the title, the formatted link line, and the
            // end-time line.
            textObject.text = title + "\n" + String.format(ResourceUtils.getString(R.string.share_mail_link,this), shareInfo.getShareUrl()) + "\n" + time;
            multiMessage.textObject = textObject;
            // The current time in milliseconds serves as the transaction id of the request that is
            // sent.
            multiRequest.transaction = String.valueOf(System.currentTimeMillis());
            multiRequest.multiMessage = multiMessage;
            // The outcome does not come back from this call; it arrives later through onNewIntent
            // and onResponse.
            weiboApi.sendRequest(multiRequest);

        }
    }
    /**
     * 分享链接
     */
    private void shareWebpage(Five_ShareInfo shareInfo) {
        // Same steps as the ShareInfo overload, reading the same getters from a Five_ShareInfo.
        String title = getIntent().getStringExtra("title");

        String time = String.format(ResourceUtils.getString(R.string.share_mail_date,this),DateUtils.formatDate(new Date(shareInfo.getEndtime()/1000)));

        if(shareInfo!=null){
            WeiboMessage weiboMessage = new WeiboMessage();
            WebpageObject mediaObject = new WebpageObject();
            mediaObject.setThumbImage(BitmapFactory.decodeResource(this.getResources(), SdcardFileUtil.getFileIconRes(shareInfo.getShareName(),false)));//缩略图
            mediaObject.identify = Utility.generateGUID();

            mediaObject.title = title;
            mediaObject.actionUrl = shareInfo.getShareUrl();

            String appName = ResourceUtils.getString(R.string.app_name,this);
            String share_content = String.format(ResourceUtils.getString(R.string.share_message,this),appName,shareInfo.getShareName());
            mediaObject.description = ResourceUtils.getString(R.string.file_link,this);
            weiboMessage.mediaObject = mediaObject;

            // 初始化微博的分享消息
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = weiboMessage;

            SendMultiMessageToWeiboRequest multiRequest = new SendMultiMessageToWeiboRequest();
            WeiboMultiMessage multiMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            textObject.text = title + "\n" + String.format(ResourceUtils.getString(R.string.share_mail_link,this), shareInfo.getShareUrl()) + "\n" + time;
            multiMessage.textObject = textObject;
            multiRequest.transaction = String.valueOf(System.currentTimeMillis());
            multiRequest.multiMessage = multiMessage;
            weiboApi.sendRequest(multiRequest);

        }
    }
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，在此接收微博客户端返回的数据
        weiboApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes other than 0, 1 and 2 show no toast, but every reply finishes the activity.
        switch (baseResp.errCode) {
            case 0: // 成功
                ToastHelper.showToast(this,R.string.toast_send_success);
                break;
            case 1: // 取消
                ToastHelper.showToast(this,R.string.toast_send_cancel);
                break;
            case 2: // 失败
                ToastHelper.showToast(this,R.string.toast_send_failed);
                break;
        }
        finish();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes it, since no content view is set.
        finish();
        return super.onTouchEvent(event);
    }
}
