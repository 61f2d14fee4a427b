/*
 * Sends a link share of one item to a target picked by a drawable resource id. The targets are
 * WeChat chat or timeline, clipboard, Weibo, mail, SMS and QQ. share() first builds the texts
 * common to all targets: a title (file or folder prefix), an expiry line and an optional password
 * line. It then dispatches through a switch; a target app missing from the device gets a "not
 * installed" toast. WeChat and QQ messages carry a thumbnail. This is either the cached thumbnail
 * of an image or video item, or the item's type icon, read from local files.
 */
package com.lanmeto.anyshare.zfive.share.presenter;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.share.ui.SinaWeiBoActivity;
import com.lanmeto.anyshare.zfive.customview.manager.Five_ShareInfo;
import com.lanmeto.anyshare.zfive.share.callback.ShareCallback;
import com.lanmeto.anyshare.zfive.share.ui.Five_ShareActivity;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.SharedPreferencesUtil;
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

public class SharePresenter {
    /**
     * Package-private so QQShareListener can toast with it. shareToQQ casts it to
     * Five_ShareActivity, so QQ sharing needs this to be that activity.
     */
    Context context;
    private ShareCallback shareView;
    private IWXAPI wxApi;
    /**
     * Time of the last Weibo launch in milliseconds. Starting at 0 lets the first Weibo share
     * always pass the 3000 ms throttle.
     */
    private long lastShareTime = 0;
    Five_ANObjectItem item;
    Five_CacheUtil cacheUtil;
    Five_SdcardFileUtil sdcardFileUtil;

    /**
     * The WeChat app id is chosen by the running package name, and the API is registered once here
     * for every later WeChat share from this instance.
     */
    public SharePresenter(Context context, ShareCallback shareView, Five_ANObjectItem item) {
        this.context = context;
        this.shareView = shareView;
        this.item = item;
        String appId;
        if ("com.lanmeto.anysharecloud".equals(context.getPackageName()))
            appId = "YOUR_WECHAT_APP_ID_CLOUD";
        else
            appId = "YOUR_WECHAT_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        wxApi.registerApp(appId);
        this.sdcardFileUtil = new Five_SdcardFileUtil(context);
        this.cacheUtil = new Five_CacheUtil(context);
    }

    // type:分享的标识 shareInfo:外链分享企业网盘文件/Five_ShareInfo
    public void share(int type, final Five_ShareInfo shareInfo) {
        String userName = SharedPreferencesUtil.getString(
                "username", "", context);
        // The folder-prefix title is the default; only a size above -1 switches it to the file
        // prefix.
        String shareTitle = String.format(
                ResourceUtil.getString(
                        R.string.share_new_folder_prefix,
                        context), userName, shareInfo.getShareName());
        if (shareInfo.getSize() > -1) {// 分享的是文件
            shareTitle = String.format(ResourceUtil.getString
                    (R.string.share_new_file_prefix, context), userName, shareInfo.getShareName());
        }
        // getEndtime is divided by 1000 before it becomes a Date, which takes milliseconds, so the
        // value is read as microseconds. For example, 1,700,000,000,000,000 becomes
        // 1,700,000,000,000 ms.
        final String expireTime = String.format(ResourceUtil.getString
                (R.string.share_mail_date, context), DateUtil.formatDate(new Date(shareInfo.getEndtime() / 1000)));
        // Left empty when the password is null or empty, so the password slot in each shared text
        // is blank.
        String password = "";// 默认无密码
        if (shareInfo.getPassword() != null && !"".equals(shareInfo.getPassword())) {// 有密码
            password = String.format(ResourceUtil.getString(R.string.share_visit_password_share, context), shareInfo
                    .getPassword());
        }
        final String shareInfoPassword = password;
        // The type is the drawable id of the tapped share target; an id with no case does nothing.
        switch (type) {
            case R.drawable.ic_share_friend:
//                通过微信分享给朋友
                if (!isWeChatAvailable()) {
                    ToastUtils.showToastRes(context, R.string.share_app_not_install);
                } else {
                    // WXSceneSession sends to a chat; the timeline case below uses the same method
                    // with WXSceneTimeline.
                    shareToWeChat(SendMessageToWX.Req.WXSceneSession, shareTitle, shareInfo, expireTime, shareInfoPassword);
                }
                break;
            case R.drawable.ic_share_link:
//                复制链接通知用户
                ClipboardManager cm = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(shareInfo.getShareUrl() + " " + shareInfoPassword +
                        " " + expireTime);
                ToastUtils.showToastRes(context, R.string.share_out_link_copyied);
                break;
            case R.drawable.ic_share_sina:
//                通过微博分享文件
                if (!isAppInstalled("com.sina.weibo")) {
                    ToastUtils.showToastRes(context, R.string.share_app_not_install);
                } else {
                    long currentTime = System.currentTimeMillis();
                    // Math.abs keeps the throttle working if the clock moves backwards. A tap 2000
                    // ms after the last launch is ignored; one after 3500 ms opens the Weibo
                    // screen and resets lastShareTime.
                    long deltaTime = Math.abs(currentTime - lastShareTime);
                    if (deltaTime > 3000) {
                        lastShareTime = currentTime;
                        Intent intent = new Intent(context, SinaWeiBoActivity.class);
                        intent.putExtra("shareObject", shareInfo);
                        intent.putExtra("title", shareTitle);
                        // Shares the Weibo screen's extras; the tag value is passed through
                        // unchanged.
                        intent.putExtra("tag", 5);
                        context.startActivity(intent);
                    }
                }
                break;
            case R.drawable.ic_share_mail:
                // An empty mailto: URI leaves the recipient open; no mail app throws
                // ActivityNotFoundException, caught below.
                Uri mailUri = Uri.parse("mailto:");
                Intent it = new Intent(Intent.ACTION_SENDTO, mailUri);
                it.putExtra(Intent.EXTRA_SUBJECT, "");
                String mailBody = buildShareText(shareInfo, shareTitle, expireTime, shareInfoPassword);
                it.putExtra(Intent.EXTRA_TEXT, mailBody);
                try {
                    context.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToastRes(context, R.string.share_app_not_install);
                }
                break;
            case R.drawable.ic_share_mes:
                try {
                    Uri smsUri = Uri.parse("smsto:");
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                    // The SMS body orders the lines as title, link, password, expiry; the mail
                    // body from buildShareText puts expiry before password.
                    sendIntent.putExtra("sms_body", shareTitle + "\n"
                            + String.format(ResourceUtil.getString(R.string.share_mail_link, context), shareInfo.getShareUrl())
                            + "\n" + shareInfoPassword + "\n" + expireTime);
                    context.startActivity(sendIntent);
                } catch (Exception e) {
                    ToastUtils.showToastRes(context, R.string.share_app_not_install);
                }
                break;
            case R.drawable.ic_share_qq:
//              通过QQ分享
                if (!isAppInstalled("com.tencent.mobileqq")) {
                    ToastUtils.showToastRes(context, R.string.share_app_not_install);
                } else {
                    String appId;
                    // The QQ app id is chosen by package name in the same way as the WeChat id in
                    // the constructor, and a new QQAuth is created on each QQ share.
                    if ("com.lanmeto.anysharecloud".equals(context.getPackageName())) {
                        appId = "YOUR_QQ_APP_ID_CLOUD";
                    } else {
                        appId = "YOUR_QQ_APP_ID";
                    }
                    QQAuth qqAuth = QQAuth.createInstance(appId, context.getApplicationContext());
                    final QQShare tencent = new QQShare(context, qqAuth.getQQToken());
                    shareToQQ(tencent, shareTitle, shareInfo, expireTime, shareInfoPassword);
                }
                break;
            case R.drawable.ic_share_zone:
//              通过微信分享到朋友圈
                if (!isWeChatAvailable()) {
                    ToastUtils.showToastRes(context, R.string.share_app_not_install);
                } else {
                    shareToWeChat(SendMessageToWX.Req.WXSceneTimeline, shareTitle, shareInfo, expireTime, shareInfoPassword);
                }
                break;
            default:
                break;
        }
    }

    private String buildShareText(Five_ShareInfo shareInfo, String shareTitle, String expireTime, String shareInfoPassword) {
        // Lines are title, formatted link, expiry and password; with no password the text ends in
        // a newline.
        return shareTitle + "\n" + String.format(ResourceUtil.getString(R.string.share_mail_link, context), shareInfo.getShareUrl()) +
                "\n" + expireTime + "\n" + shareInfoPassword;
    }

    private void shareToQQ(QQShare tencent, String shareTitle, Five_ShareInfo shareInfo, String expireTime, String shareInfoPassword) {
        Bundle bundle = new Bundle();
        // Audio items use the QQ audio share type; every other item uses the default type.
        if (item.getDrawable() == R.drawable.icon_audio) {
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_AUDIO);
        } else
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, ResourceUtil.getString(R.string.app_name, context));
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
        // Image and video items use their cached thumbnail; other items use their type icon.
        // Either path is set only if the file exists, so a missing file sends no image.
        if (item.getDrawable() == R.drawable.icon_img || item.getDrawable() == R.drawable.icon_video) {
            //缩略图本地路径
            String shareImagePath = cacheUtil.getThumbnailPath(item);
            if (new File(shareImagePath).exists()) {
                bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareImagePath);
            }
        } else {
            String showImagePath = item.getDrawablePath(context);
            if (new File(showImagePath).exists()) {
                bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, showImagePath);
            }
        }
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareInfo.getShareUrl());
        // With no password, the summary begins with a newline before the expiry line.
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareInfoPassword + "\n" + expireTime);
        // The QQ SDK needs the calling activity, hence the cast; results come back through
        // QQShareListener.
        tencent.shareToQQ((Five_ShareActivity) context, bundle, new QQShareListener(this));
    }

    private boolean isWeChatAvailable() {
        // Both checks must pass: WeChat installed and supporting the API. Either failing gives
        // false.
        if (!wxApi.isWXAppInstalled()) {
            return false;
        } else if (!wxApi.isWXAppSupportAPI()) {
            return false;
        }
        return true;
    }

    private void shareToWeChat(int scene, String shareTitle, Five_ShareInfo shareInfo, String
            expireTime, String shareInfoPassword) {
        // A null shareInfo sends nothing.
        if (shareInfo != null) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareInfo.getShareUrl();

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareTitle;
            msg.description = shareInfoPassword + "\n" + expireTime;

            String showImagePath = item.getDrawablePath(context);
            // For items that are not images or videos, the type icon file's raw bytes become the
            // thumbnail. A read failure is printed and the message is sent without one.
            if (item.getDrawable() != R.drawable.icon_img && item.getDrawable() != R.drawable
                    .icon_video) {
                if (showImagePath.length() > 0) {
                    try {
                        msg.thumbData = readFileBytes(showImagePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //缩略图本地路径
                String shareImagePath = cacheUtil.getThumbnailPath(item);
//                如果本地存在缩略图，采用本地缩略图;否则取文件类型icon
                if (new File(shareImagePath).exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(shareImagePath);
                    if (bitmap != null) {
                        msg.thumbData = Util.bmpToByteArray(bitmap, true);
                    }
                } else {
                    if (showImagePath.length() > 0) {
                        try {
                            msg.thumbData = readFileBytes(showImagePath);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene;
            wxApi.sendReq(req);
        }
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. A missing path throws
     * FileNotFoundException, an IOException.
     */
    public static byte[] readFileBytes(String filePath) throws IOException {

        FileInputStream fileInputStream = new FileInputStream(filePath);
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();

        byte[] temp = new byte[1024];
        int size = 0;
        while ((size = fileInputStream.read(temp)) != -1) {
            arrayOutputStream.write(temp, 0, size);
        }
        arrayOutputStream.close();
        fileInputStream.close();
        return arrayOutputStream.toByteArray();
    }

    private boolean isAppInstalled(String packageName) {
        // getPackageInfo throws NameNotFoundException for an absent package. The catch leaves info
        // null, so the method returns false.
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (info == null) {//未安装
            return false;
        } else {//已经安装
            return true;
        }
    }
}
