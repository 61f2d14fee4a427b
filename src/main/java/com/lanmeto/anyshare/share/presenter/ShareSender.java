/*
 * Turns a ShareInfo into a message and hands it to the channel chosen by shareType, which is the
 * drawable id of the tapped share icon: SMS, clipboard, WeChat chat or timeline, QQ, mail or
 * Weibo. share builds the title, the expiry line and the optional password line once, and each
 * branch then arranges them for its channel. The constructor registers the WeChat API that
 * isWeChatAvailable and shareToWeChat use later. The item supplies the thumbnail or type icon for
 * QQ and WeChat.
 */
package com.lanmeto.anyshare.share.presenter;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.manager.ShareInfo;
import com.lanmeto.anyshare.share.callback.ShareCallback;
import com.lanmeto.anyshare.share.ui.ShareActivity;
import com.lanmeto.anyshare.share.ui.SinaWeiBoActivity;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 名称:ShareSender.java
 * 描述:分享，实现跳转分享流程
 */
public class ShareSender{
    Context context;
    private ShareCallback callback;
    /**
     * Time of the last Weibo launch, used to ignore repeated taps; its starting value of 0 lets
     * the first tap through.
     */
    private long lastShareTimeMillis = 0L;
    private IWXAPI wxApi;
    ANObjectItem item;
    SdcardFileUtil fileUtil;
    CacheUtil cacheUtil;

    /**
     * 构造器
     * @param context
     * @param shareCallback 分享回调
     * @param item 要分享文档项
     */
    public ShareSender(Context context, ShareCallback shareCallback,
                       ANObjectItem item) {
        this.context = context;
        this.callback = shareCallback;
        this.item = item;
        // The WeChat app id is picked by comparing the running package name with a fixed one; the
        // same check picks the QQ app id in share.
        String app_id = "";
        if ("com.lanmeto.anysharecloud".equals(this.context.getPackageName())) {
            app_id = "YOUR_WECHAT_APP_ID_CLOUD";
        } else {
            app_id = "YOUR_WECHAT_APP_ID";
        }
        wxApi = WXAPIFactory.createWXAPI(this.context, app_id,
                true);

        wxApi.registerApp(app_id);

        fileUtil = new SdcardFileUtil(context);
        cacheUtil = new CacheUtil(context);
    }

    /**
     * 分享
     * @param shareType
     * @param shareInfo
     */
    public void share(int shareType, ShareInfo shareInfo) {
        String userName = AppPreferences.getString("username", "", context);
        String shareTitle = String.format(ResourceUtils.getString(R.string.share_new_folder_prefix, context), userName,
                shareInfo.getShareName());
        // The title starts from the folder template. Any size above -1, even 0, switches to the
        // file template, so only sizes of -1 or less keep the folder wording.
        if (shareInfo.getSize() > -1) {
            shareTitle = String.format(ResourceUtils.getString(R.string.share_new_file_prefix, context), userName, shareInfo.getShareName());
        }
        // endtime is divided by 1000 before it becomes a Date, and the formatted day fills the
        // share_mail_date template.
        String sendDate = String.format(ResourceUtils.getString(R.string.share_mail_date, context),
                DateUtils.formatDate(new Date(shareInfo.getEndtime() / 1000)));
        // The password line stays empty unless a non-empty password exists, which leaves an empty
        // line where the multi-line texts would place it.
        String sendPw = "";
        if (shareInfo.getPassword() != null && !"".equals(shareInfo.getPassword())) {
            sendPw = String.format(ResourceUtils.getString(R.string.share_visit_password_share, context), shareInfo.getPassword());
        }
        Intent intent;
        switch (shareType) {
            case R.drawable.ic_share_mes:
                // Any exception while starting the SMS activity is reported as a missing app.
                try {
                    Uri smsToUri = Uri.parse("smsto:");
                    intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    intent.putExtra("sms_body", shareTitle + "\n" + String.format(ResourceUtils.getString(R.string.share_mail_link, context), shareInfo.getShareUrl())
                            + "\n" + sendPw + "\n" + sendDate);
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastHelper.showToast(context, R.string.share_app_not_install);
                }
                break;
            case R.drawable.ic_share_link:
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard text joins the link, the password line and the date with spaces
                // rather than newlines.
                cm.setText(shareInfo.getShareUrl() + " " + sendPw + " " + sendDate);
                ToastHelper.showToast(context, R.string.share_out_link_copyied);
                break;
            case R.drawable.ic_share_friend:
                if (isWeChatAvailable()) {
                    // WXSceneSession sends to a chat and WXSceneTimeline posts to the timeline;
                    // both use the message built by shareToWeChat.
                    shareToWeChat(SendMessageToWX.Req.WXSceneSession, shareTitle, shareInfo, sendDate, sendPw);
                }
                else{
                    ToastHelper.showToast(context, R.string.share_app_not_install);
                }
                break;
            case R.drawable.ic_share_zone:
                if (isWeChatAvailable()) {
                    shareToWeChat(SendMessageToWX.Req.WXSceneTimeline, shareTitle, shareInfo, sendDate, sendPw);
                }
                else{
                    ToastHelper.showToast(context, R.string.share_app_not_install);
                }
                break;
            case R.drawable.ic_share_qq:
                if (isAppInstalled("com.tencent.mobileqq")) {
                    // The QQ app id follows the same package-name check as the WeChat id, and
                    // QQShare takes its token from this QQAuth instance.
                    QQAuth qqAuth = QQAuth.createInstance("com.lanmeto.anysharecloud".equals(context.getPackageName()) ? "YOUR_QQ_APP_ID_CLOUD"
                            : "YOUR_QQ_APP_ID", context.getApplicationContext());
                    final QQShare qqShare = new QQShare(context, qqAuth.getQQToken());
                    shareToQQ(qqShare, shareTitle, shareInfo, sendDate, sendPw);
                } else {
                    ToastHelper.showToast(context, R.string.share_app_not_install);
                }
                break;
            case R.drawable.ic_share_mail:
                String extras = buildMailText(shareInfo, shareTitle, sendDate, sendPw);
                Uri uri = Uri.parse("mailto:");
                intent = new Intent(Intent.ACTION_SENDTO, uri);
                // The subject is left empty and the whole text goes into the body. Without a mail
                // app, ActivityNotFoundException leads to the not-installed toast.
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, extras);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastHelper.showToast(context, R.string.share_app_not_install);
                }
                break;
            case R.drawable.ic_share_sina:
                if (isAppInstalled("com.sina.weibo")) {
                    long currTimeMillis = System.currentTimeMillis();
                    // Weibo taps are throttled. If the last launch was at 10000 ms, a tap at 12000
                    // ms differs by 2000 and is ignored, while a tap at 14000 ms opens
                    // SinaWeiBoActivity. Because of abs, a clock that moved back by more than 3 s
                    // also lets a tap through.
                    if (Math.abs(currTimeMillis - lastShareTimeMillis) > 3000L) {
                        lastShareTimeMillis = currTimeMillis;
                        intent = new Intent(context, SinaWeiBoActivity.class);
                        intent.putExtra("shareObject", shareInfo);
                        intent.putExtra("title", shareTitle);
                        intent.putExtra("tag", 6);
                        context.startActivity(intent);
                    }
                } else {
                    ToastHelper.showToast(context, R.string.share_app_not_install);
                }
                break;
        }
    }

    /**
     * Mail order is title, link line, date, then password, whereas the SMS body puts the password
     * before the date.
     */
    private String buildMailText(ShareInfo shareInfo, String title, String date, String pw) {
        return title + "\n" + String.format(ResourceUtils.getString(R.string.share_mail_link, context), shareInfo.getShareUrl()) + "\n"
                + date + "\n" + pw;
    }

    private void shareToQQ(final QQShare shareAPI, String title, ShareInfo shareInfo, String date, String pw) {
        final Bundle params = new Bundle();
        // Audio items are shared with the audio type; every other item uses the default link
        // share.
        if (item.getDrawable() == R.drawable.icon_audio) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_AUDIO);// 音频分享
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);// 分享链接网页
        }
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, ResourceUtils.getString(R.string.app_name, context));
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);

        // Images and videos use their cached thumbnail, and other items use the file-type icon
        // path. Either is attached only if the file exists; otherwise QQ gets no local image.
        if(item.getDrawable() == R.drawable.icon_img ||item.getDrawable() == R.drawable.icon_video){
            String srcPath = cacheUtil.getThumbnailPath(item);
            File icoFile = new File(srcPath);
            if(icoFile.exists()){
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, srcPath);
            }
        }
        else{
            String srcPath = item.getDrawablePath(context);
            File icoFile = new File(srcPath);

            if(icoFile.exists()){
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, srcPath);
            }
        }

        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareInfo.getShareUrl());
        // The password line and the expiry line together form the summary shown under the title.
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, pw + "\n" + date);
        // context must be a ShareActivity here, or the cast throws ClassCastException. The result
        // listener is built with this sender.
        shareAPI.shareToQQ((ShareActivity) context, params, new QqShareListener(this));
    }

    /**
     * 分类：分享
     * 含义:检测微信app是否可用
     * @return true可以分享到微信
     */
    private boolean isWeChatAvailable() {
        // Both checks must pass: WeChat must be installed, and isWXAppSupportAPI must report
        // support.
        return wxApi.isWXAppInstalled()
                && wxApi.isWXAppSupportAPI();
    }

    private void shareToWeChat(int scene, String title, ShareInfo shareInfo, String date, String pw) {
        // A null shareInfo sends nothing and gives no feedback.
        if (shareInfo != null) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareInfo.getShareUrl();
            WXMediaMessage message = new WXMediaMessage(webpage);
            message.title = title;
            message.description = pw + "\n" + date;
            byte[] thumb = null;
            String srcPath = item.getDrawablePath(context);
            Bitmap bmp;
            // 图片和视频优先使用缓存的缩略图，否则使用文件类型图标
            if (item.getDrawable() == R.drawable.icon_img ||item.getDrawable() == R.drawable.icon_video) {
                String thumbPath = cacheUtil.getThumbnailPath(item);
                File icoFile = new File(thumbPath);
                if (icoFile.exists()) {
                    bmp = BitmapFactory.decodeFile(thumbPath);
                    // A thumbnail that fails to decode leaves thumbData unset instead of falling
                    // back to the icon.
                    if (bmp != null) {
                        thumb = Util.bmpToByteArray(bmp, true);
                        message.thumbData = thumb;
                    }
                } else {
                    if (srcPath.length() > 0) {
                        try {
                            // The icon file is sent as raw bytes without decoding. A read failure
                            // is only printed, and the message goes out without a thumbnail.
                            thumb = readFileBytes(srcPath);
                            message.thumbData = thumb;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            } else {
                if (srcPath.length() > 0) {
                    try {
                        thumb = readFileBytes(srcPath);
                        message.thumbData = thumb;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            SendMessageToWX.Req request = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id of this request.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = message;
            request.scene = scene;
            wxApi.sendReq(request);
        }
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks until read returns -1. An empty file
     * gives an empty array, and a missing file throws FileNotFoundException from the
     * FileInputStream constructor.
     */
    public static byte[] readFileBytes(String filename) throws IOException {
        FileInputStream fis = new FileInputStream(filename);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] byteArray = new byte[1024];
        int len;
        while (true) {
            len = fis.read(byteArray);
            if (-1 == len) {
                break;
            }
            bos.write(byteArray, 0, len);
        }
        bos.close();
        fis.close();
        return bos.toByteArray();
    }

    /**
     * 含义：判断app是否安装
     * @param packageName
     * @return true安装
     */
    private boolean isAppInstalled(String packageName) {
        // packageName is, for example, com.sina.weibo. NameNotFoundException means the package
        // is not installed.
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            installed = pm.getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            return true;
        } else {
            return false;
        }
    }
}
