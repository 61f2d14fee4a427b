/*
 * Shares a link to Weibo through the Weibo SDK and closes itself once the result is known.
 * onCreate builds the share API, registers the app and sends a multi-message request. Its text
 * holds the title, the link and the expiry date from the intent's Five_ShareInfo. The Weibo client
 * reports back through a new intent; onNewIntent hands it to the SDK, which calls onResponse to
 * toast the outcome and finish. A touch on the page or an exception during setup also closes it.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.manager.Five_ShareInfo;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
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
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;

import java.util.Date;

/************************************************
 * 功能：分享到微博
 *
 *************************************************/
public class Five_SinaWeiBoActivity extends Activity implements IWeiboHandler.Response {

    // 微博微博分享接口实例
    private IWeiboShareAPI weiboApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in setup is caught here, so a failure shows a toast and the page
        // closes.
        try {
            // 创建微博分享接口实例
            weiboApi = WeiboShareSDK.createWeiboAPI(Five_SinaWeiBoActivity.this,
                    "com.lanmeto.anysharecloud".equals(getPackageName()) ? "YOUR_WEIBO_APP_KEY_CLOUD" : "YOUR_WEIBO_APP_KEY");

            // 从保存状态恢复时处理微博的返回结果
            if (savedInstanceState != null) {
                // On re-creation the launching intent is passed to the SDK first, so a pending
                // Weibo result reaches onResponse.
                weiboApi.handleWeiboResponse(this.getIntent(), this);
            }

            // 将您的微博客户端程序注册到微博 sdk 中
            weiboApi.registerApp();
            // Share data comes from the intent: the Five_ShareInfo under "shareObject" and the
            // title under "title".
            Five_ShareInfo shareObject = (Five_ShareInfo) getIntent().getSerializableExtra("shareObject");
            String shareTitle = getIntent().getStringExtra("title");
            // getEndtime() is divided by 1000 before going into new Date, and the formatted date
            // fills the share_mail_date text.
            String shareDate = String.format(ResourceUtil.getString(R.string.share_mail_date,
                    Five_SinaWeiBoActivity.this), DateUtil.formatDate(new Date(shareObject.getEndtime() / 1000)));

            if (shareObject != null) {
                WeiboMessage weibomessage = new WeiboMessage();
                WebpageObject localwebpageobject = new WebpageObject();
                //分享图标
                localwebpageobject.setThumbImage(BitmapFactory.decodeResource(this.getResources(),
                        Five_SdcardFileUtil.getFileIconRes(shareObject.getShareName(),false)));
                //Identification ID
                localwebpageobject.identify = Utility.generateGUID();
                //Title
                localwebpageobject.title = shareTitle;
                //Link URL
                localwebpageobject.actionUrl = shareObject.getShareUrl();
                String appName = ResourceUtil.getString(R.string.app_name, Five_SinaWeiBoActivity.this);
                String defaultText = String.format(ResourceUtil.getString(R.string.share_message, Five_SinaWeiBoActivity.this)
                        , appName, shareObject.getShareName());
                localwebpageobject.description = ResourceUtil.getString(R.string.file_link, Five_SinaWeiBoActivity.this);
                weibomessage.mediaObject = localwebpageobject;
                SendMessageToWeiboRequest sendMessageToWeiboRequest = new SendMessageToWeiboRequest();
                // Each transaction id is the current time in milliseconds as a string.
                sendMessageToWeiboRequest.transaction = String.valueOf(System.currentTimeMillis());
                sendMessageToWeiboRequest.message = weibomessage;

                SendMultiMessageToWeiboRequest sendMultiMessageToWeiboRequest = new SendMultiMessageToWeiboRequest();

                WeiboMultiMessage mediaMessage = new WeiboMultiMessage();

                TextObject textObject = new TextObject();
                // The sent text has three lines: the title, the link line from share_mail_link,
                // and the date line built above.
                textObject.text = shareTitle + "\n" + String.format(ResourceUtil.getString(R.string.share_mail_link, Five_SinaWeiBoActivity.this), shareObject.getShareUrl()) + "\n" + shareDate;
                mediaMessage.textObject = textObject;

                sendMultiMessageToWeiboRequest.transaction = String.valueOf(System.currentTimeMillis());
                sendMultiMessageToWeiboRequest.multiMessage = mediaMessage;
                // Hands the request to the Weibo client; its result returns later through
                // onNewIntent.
                weiboApi.sendRequest(sendMultiMessageToWeiboRequest);
            }
        } catch (Exception e) {
            ToastUtils.showToastRes(Five_SinaWeiBoActivity.this, R.string.toast_send_failed);
            finish();
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Passes the returned intent to the SDK, which calls onResponse on this activity.
        weiboApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes other than OK, cancel and fail show no toast, but the page still finishes.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                ToastUtils.showToastRes(Five_SinaWeiBoActivity.this, R.string.toast_send_success);
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                ToastUtils.showToastRes(Five_SinaWeiBoActivity.this, R.string.toast_send_cancel);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                ToastUtils.showToastRes(Five_SinaWeiBoActivity.this, R.string.toast_send_failed);
                break;
        }
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the page closes it.
        finish();
        return super.onTouchEvent(event);
    }

}
