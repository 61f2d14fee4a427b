/*
 * Screen for mailing a share link. A serialized Five_ShareInfo extra supplies the share details,
 * which initViews turns into title, link and deadline lines for display; it then rewrites the link
 * line as an HTML anchor for the mail body. Tapping send checks the network and collects the
 * addresses from the address layout. If there are any, it shows a loading dialog and hands an HTML
 * body to FileShareClient.sendMail with a MailSendCallback. createContentView has to run before
 * initViews, because initViews writes into the text views that createContentView binds.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.customview.Five_LoadingProcessDialog;
import com.lanmeto.anyshare.zfive.customview.Five_MailAddressLayout;
import com.lanmeto.anyshare.zfive.customview.manager.Five_ShareInfo;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Date;

public class Five_EmailShareActivity extends BaseActivity implements View.OnClickListener {

    private Five_ASTextView cancelText, sendText, titleText, urlText, dateText;//文本

    private Five_MailAddressLayout addressLayout;

    private Five_ShareInfo shareInfo; //分享信息

    private String titleContent, linkContent, dateContent;

    private FileShareClient apiClient;

    Five_LoadingProcessDialog loadingDialog;

    // Lets other classes of the package run the base class's back handling
    static void performBack(Five_EmailShareActivity activity) {
        activity.superOnBackPressed();
    }

    @Override
    public View createContentView() {
        View rootView = View.inflate(context, R.layout.zfive_activity_share_mail, null);
        cancelText = rootView.findViewById(R.id.tv_mail_share_cancel);
        sendText = rootView.findViewById(R.id.tv_mail_share_send);
        addressLayout = rootView.findViewById(R.id.et_mail_consignee);
        titleText = rootView.findViewById(R.id.tv_mail_share_title);
        urlText = rootView.findViewById(R.id.tv_mail_share_url);
        dateText = rootView.findViewById(R.id.tv_mail_share_date);

        cancelText.setOnClickListener(this);
        sendText.setOnClickListener(this);

        addressLayout.setTextListener(new MailAddressListener(this));

        return rootView;
    }

    @Override
    public void initViews() {
        // The last two arguments come from the eacp and efast preferences, with ServerCodes values
        // passed as their defaults.
        apiClient = new FileShareClient(context,
                PreferenceUtil.getUserId(context),
                PreferenceUtil.getTokenId(context),
                PreferenceUtil.getServerHost(context),
                PreferenceUtil.getPreference("eacp", ServerCodes.normalCode, context),
                PreferenceUtil.getPreference("efast", ServerCodes.alternateCode, context));

        // Precondition: the intent must carry a shareObject extra, since the lines below read it
        // directly.
        shareInfo = (Five_ShareInfo) getIntent().getSerializableExtra("shareObject");  //获取shareInfo
        titleContent = ResourceUtil.getString(R.string.share_mail_file_title,context);  //邮件内容  文件标题
        // A size of -1 selects the folder title template instead of the file one.
        if (shareInfo.getSize() == -1) {
            titleContent = ResourceUtil.getString(R.string.share_mail_folder_title,context);  //邮件内容标题 文件夹标题
        }
        // The template is filled in order with the stored user name (empty string as default) and
        // the share name.
        titleContent = String.format(titleContent, PreferenceUtil.getPreference("username", "", context), shareInfo.getShareName());


        linkContent = String.format(ResourceUtil.getString(R.string.share_mail_link,context), shareInfo.getShareUrl());  //文件链接

        // The end time is divided by 1000 before becoming a Date, which expects milliseconds, so
        // the stored value is read as microseconds; 1,700,000,000,000,000 becomes
        // 1,700,000,000,000 ms.
        dateContent = String.format(ResourceUtil.getString(R.string.share_mail_date,context), DateUtil.formatDate(new Date(shareInfo.getEndtime() / 1000)));  //截止日期

        titleText.setText(titleContent);
        urlText.setText(linkContent);
        dateText.setText(dateContent);

        // This is rebuilt after the views are filled, so the screen shows the plain URL while the
        // mail body gets the anchor form. Moving it above setText would put raw HTML on screen.
        linkContent = String.format(ResourceUtil.getString(R.string.share_mail_link,context), "<a href=\"" + shareInfo.getShareUrl() + "\">" + shareInfo.getShareUrl() + "</a>");  //邮件内容中的链接

        loadingDialog = new Five_LoadingProcessDialog(context);
        loadingDialog.setLoadingText(ResourceUtil.getString(R.string.loading_is_sending,context));
    }

    /**
     * Pass true to disable the send text and gray it out; pass false to enable it in white.
     */
    public void updateSendButton(boolean empty) {
        sendText.setEnabled(!empty);
        sendText.setTextColor(ResourceUtil.getColor((empty ? R.color.gray_A0A0A0: R.color.white),context));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_mail_share_cancel:
                super.onBackPressed();
                break;
            case R.id.tv_mail_share_send:
                // When checkConnection returns false, this method does nothing further for the
                // tap.
                if(NetworkCheckUtils.checkConnection(context)) {

                        ArrayList<String> mailAddresses = addressLayout.getMailAddresses(context);  //获取邮箱地址列表
                        // The loading dialog is shown only when a request is actually sent; an
                        // empty address list gets a toast instead.
                        if (!ListUtil.isEmpty(mailAddresses)) {
                            loadingDialog.show();
                            sendMail(mailAddresses, buildMailContent());
                        } else {
                            ToastUtils.showToastRes(this,R.string.share_mail_send_fail_illegal_address);
                        }

                }
                break;
            default:
                break;
        }
    }


    private void sendMail(ArrayList<String> addresses, String content) {
        // The outcome goes to a MailSendCallback that holds this activity.
        apiClient.sendMail(addresses, content, new MailSendCallback(this));
    }

    private String buildMailContent() {
        StringBuffer buffer=new StringBuffer("");
        // The body is one div with the three lines separated by br tags. At this point linkContent
        // holds the anchor form set last in initViews.
        buffer.append("<div>").append(titleContent).append("<br>").append(linkContent).append("<br>").append(dateContent).append("</div>");
        return buffer.toString();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }

}
