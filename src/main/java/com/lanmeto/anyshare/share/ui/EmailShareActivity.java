/*
 * Builds and sends an email invitation for a shared link. createContentView finds the views, wires
 * the cancel and send buttons, and gives the address field a listener. initViews creates the
 * FileShareClient, reads the ShareInfo passed as "shareObject", and fills in the title, link and
 * expiry strings. initViews must run after createContentView, because it writes to the views found
 * there. On send, the address list and an HTML body built from those strings go to
 * FileShareClient.sendMail together with an EmailSendCallback.
 */
package com.lanmeto.anyshare.share.ui;

import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.LoadingProcessDialog;
import com.lanmeto.anyshare.customview.MailAddressLayout;
import com.lanmeto.anyshare.customview.manager.ShareInfo;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.client.FileShareClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Date;

public class EmailShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the launching intent in initViews; its size, name, URL and end time feed the three
     * mail strings.
     */
    private ShareInfo shareInfo;
    /**
     * Built from the stored user id, token, domain and two ports; in this class only sendMail uses
     * it.
     */
    private FileShareClient shareClient;
    /**
     * Created in initViews with the sending text, and shown just before sendMail is called.
     */
    LoadingProcessDialog loadingDialog;

    //UI
    private ASTextView cancelView, sendView, titleView, urlView, dateView;
    private MailAddressLayout addressLayout;


    /**
     * Text pieces of the mail. mailLink first holds the plain URL line for the screen, then an
     * HTML anchor version for the mail body.
     */
    private String mailTitle, mailLink, mailDate;

    // Lets the send callback leave this page through the base implementation
    static void goBack(EmailShareActivity activity) {
        activity.superOnBackPressed();
    }


    @Override
    public View createContentView() {
        View view = View.inflate(mContext, R.layout.activity_share_mail, null);
        cancelView = (ASTextView) view.findViewById(R.id.tv_mail_share_cancel);
        sendView = (ASTextView) view.findViewById(R.id.tv_mail_share_send);
        addressLayout = (MailAddressLayout) view.findViewById(R.id.et_mail_consignee);
        titleView = (ASTextView) view.findViewById(R.id.tv_mail_share_title);
        urlView = (ASTextView) view.findViewById(R.id.tv_mail_share_url);
        dateView = (ASTextView) view.findViewById(R.id.tv_mail_share_date);
        cancelView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        addressLayout.setTextListener(new EmailActivityListener(this));

        return view;
    }

    @Override
    public void initViews() {
        // The eacp and efast ports are read with the ServerConstants HTTP and HTTPS ports as their
        // defaults.
        shareClient = new FileShareClient(mContext, AppPreferences.getUserId(mContext), AppPreferences.getTokenId(mContext),
                AppPreferences.getDomain(mContext), AppPreferences.getString("eacp", ServerConstants.httpPort,
                mContext), AppPreferences.getString("efast", ServerConstants.httpsPort, mContext));
        // Every later line dereferences shareInfo, so the launching intent must carry this extra.
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareObject");
        //初始化字符串
        mailTitle = ResourceUtils.getString(R.string.share_mail_file_title, mContext);
        // A size of -1 selects the folder title template instead of the file template.
        if (shareInfo.getSize() == -1L) {
            mailTitle = ResourceUtils.getString(R.string.share_mail_folder_title, mContext);
        }
        // The title template is filled with the stored username, which defaults to empty, followed
        // by the share name.
        mailTitle = String.format(mailTitle, AppPreferences.getString("username", "", mContext), shareInfo.getShareName());
        mailLink = String.format(ResourceUtils.getString(R.string.share_mail_link, mContext), shareInfo.getShareUrl());
        // The end time is divided by 1000 before it becomes a Date, so a stored
        // 1,700,000,000,000,000 becomes 1,700,000,000,000 milliseconds.
        mailDate = String.format(ResourceUtils.getString(R.string.share_mail_date, mContext), DateUtils.formatDate(new Date(shareInfo.getEndtime() / 1000L)));
        titleView.setText(mailTitle);
        urlView.setText(mailLink);
        dateView.setText(mailDate);
        // Runs after the views are set, so the screen keeps the plain URL while the mail body gets
        // the URL wrapped in a clickable anchor tag.
        mailLink = String.format(ResourceUtils.getString(R.string.share_mail_link, mContext), "<a href=\"" + shareInfo.getShareUrl() + "\">" + shareInfo.getShareUrl() + "</a>");

        loadingDialog = new LoadingProcessDialog(mContext);
        loadingDialog.setLoadingString(ResourceUtils.getString(R.string.loading_is_sending, mContext));
    }

    /**
     * A true argument means the address field is empty: the send view is then disabled and gray,
     * otherwise it is enabled and white.
     */
    public void updateSendButton(boolean empty) {
        sendView.setEnabled(!empty);
        sendView.setTextColor(ResourceUtils.getColor(empty ? R.color.gray_A0A0A0 : R.color.white, mContext));
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_mail_share_cancel:
                // Cancel goes straight to the base back handling, just as goBack does after
                // sending.
                super.onBackPressed();
                break;
            case R.id.tv_mail_share_send:
                // If the network or service check fails, nothing more is done here.
                if (NetworkCheckUtils.checkNetworkAndService(mContext)) {
                    ArrayList<String> address = addressLayout.getContent(mContext);
                    // An empty address list shows the illegal-address toast and sends nothing.
                    if (CollectionUtil.isEmpty(address)) {
                        ToastHelper.showToast(this, R.string.share_mail_send_fail_illegal_address);
                    } else {
                        // The loading dialog is shown before the asynchronous send starts.
                        loadingDialog.show();
                        sendMail(address, buildMailContent());
                    }
                }
                break;
            default:
                break;
        }
    }


    private void sendMail(ArrayList<String> address, String content) {
        // Results are handled by EmailSendCallback, which receives this activity.
        shareClient.sendMail(address, content, new EmailSendCallback(this));
    }

    /**
     * Produces one div holding the title, the link anchor and the date, separated by br tags, for
     * example <div>T<br>L<br>D</div>. It reads the strings set in initViews, so initViews must run
     * first.
     */
    private String buildMailContent() {
        StringBuffer tmpStr = new StringBuffer("");
        tmpStr.append("<div>").append(mailTitle).append("<br>")
                .append(mailLink).append("<br>")
                .append(mailDate)
                .append("</div>");
        return tmpStr.toString();
    }

    /**
     * Private bridge that lets the static goBack reach the base onBackPressed.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

}
