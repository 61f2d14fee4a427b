/*
 * Lets the user edit the external link for one item: whether it is open, its access permission,
 * expiry, access password and a cap on visits. initViews reads the current link, the external link
 * settings and the item from the intent, fills a Five_LinkSetInfo from them in initLinkSetInfo,
 * and hands that same object to ShareSetPresenter. The presenter's dialogs and this class's
 * checkbox handlers both change it. applyOpenState and setSectionsVisible paint the rows from it.
 * Saving fetches the link template through FileShareClient; createLink and closeLink send the
 * open-and-set and close requests, and onBackPressed returns the link data to the caller.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.customview.Five_LoadingProcessDialog;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.share.bean.Five_LinkSetInfo;
import com.lanmeto.anyshare.zfive.share.presenter.ShareSetPresenter;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.Date;

/************************************************
 * 功能：设置外链弹出页面
 *
 *************************************************/
public class Five_ShareSetActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private Five_ASTextView titleText;
    /**
     * Package-visible so ShareSetLeaveConfirmListener can disable it; it starts disabled and each
     * checkbox toggle enables it.
     */
    @ViewInject(R.id.tv_share_set_save)
    Five_ASTextView saveText;
    @ViewInject(R.id.cb_share_open_link)
    CheckBox openLinkCheck;
    @ViewInject(R.id.ll_share_set_open_time)
    private LinearLayout openTimeLayout;
    @ViewInject(R.id.tv_share_set_open_time)
    private Five_ASTextView openTimeText;
    @ViewInject(R.id.ll_access_permission)
    LinearLayout accessPermissionLayout;
    @ViewInject(R.id.tv_access_permission)
    private Five_ASTextView accessPermissionText;
    @ViewInject(R.id.ll_expiration_date)
    private LinearLayout expirationLayout;
    @ViewInject(R.id.tv_expiration_date)
    private Five_ASTextView expirationText;
    @ViewInject(R.id.rl_share_visit_password)
    private RelativeLayout visitPasswordLayout;
    @ViewInject(R.id.cb_share_visit_password)
    private CheckBox visitPasswordCheck;
    @ViewInject(R.id.ll_share_show_password)
    private LinearLayout showPasswordLayout;
    @ViewInject(R.id.tv_share_show_password)
    private Five_ASTextView showPasswordText;
    @ViewInject(R.id.rl_share_limit_link_time)
    private RelativeLayout limitTimeLayout;
    @ViewInject(R.id.cb_share_limit_link_time)
    CheckBox limitTimeCheck;

    /**
     * Defaults and limits for external links, read from the intent; initLinkSetInfo takes its
     * defaults from here when no link exists yet.
     */
    Five_ExternalLinkInfo externalLinkInfo;
    /**
     * Current link state from the intent; getLink() returning null means no link exists yet, which
     * selects the branch in both initLinkSetInfo and applyOpenState.
     */
    Five_LinkInfo linkInfo;
    /**
     * Item being shared; its docid addresses the close and open requests, and size > -1 is handled
     * as a file, anything else as a folder.
     */
    Five_ANObjectItem objectItem;

    private Five_LoadingProcessDialog loadingDialog;
    private com.example.asacpubliclibrary.zfive.client.FileShareClient linkApi;

    private ShareSetPresenter presenter;
    /**
     * Edited settings, shared by reference with the presenter. An existing link's endtime is
     * stored divided by 1000, and createLink multiplies it by 1000 again before sending.
     */
    private Five_LinkSetInfo linkSetInfo;
    /**
     * Set in initViews and compared as a long against a fixed threshold in applyOpenState to
     * decide whether a link that does not exist yet can be configured.
     */
    String serverVersion;

    @Override
    public View createContentView() {
        // Keeps the soft keyboard hidden when the page opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View view = View.inflate(context, R.layout.zfive_activity_share_set, null);
        // Binds the @ViewInject fields and the @OnClick handler to this view; those fields are
        // null until this runs.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // Without an intent nothing is set up, including presenter, linkApi and loadingDialog.
        if (intent != null) {

            //获取服务器的版本
            serverVersion = PreferenceUtil.getServerVersion(context);
            // Flattens the version: the dots in the part before the first hyphen are dropped and
            // the hyphen parts are appended, so "5.0.13-2017" becomes "50132017"; an empty stored
            // version stays empty.
            if (serverVersion.length() > 0) {
                String[] arr = serverVersion.split("-");
                String[] versionNumbers = arr[0].split("\\.");
                serverVersion = "";
                for (int i = 0; i < versionNumbers.length; i++) {
                    serverVersion = serverVersion + versionNumbers[i];
                }
                for (int i = 1; i < arr.length; i++) {
                    serverVersion = serverVersion + arr[i];
                }
            }

            // Keys must match those the launching page uses: externalLinkInfo, linkInfo and info.
            externalLinkInfo = (Five_ExternalLinkInfo) intent.getSerializableExtra("externalLinkInfo");
            linkInfo = (Five_LinkInfo) intent.getSerializableExtra("linkInfo");
            objectItem = (Five_ANObjectItem) intent.getSerializableExtra("info");

            titleText.setText(R.string.share_activity_title);
            // Save stays disabled until the user changes a setting.
            saveText.setEnabled(false);
            linkSetInfo = new Five_LinkSetInfo();
            // linkSetInfo must be filled before the presenter receives it and before
            // applyOpenState reads it below.
            initLinkSetInfo();

            presenter = new ShareSetPresenter(this, context, linkSetInfo, saveText);
            // Client built from the stored user id, token, host and two service addresses; it
            // serves the template, open and close requests.
            linkApi = new com.example.asacpubliclibrary.zfive.client.FileShareClient(context,
                    PreferenceUtil.getUserId(context),
                    PreferenceUtil.getTokenId(context),
                    PreferenceUtil.getHost(context)
                    , PreferenceUtil.getServiceAddress("eacp", ServerCodes.normalCode, context)
                    , PreferenceUtil.getServiceAddress("efast", ServerCodes.alternateCode, context));
            loadingDialog = new Five_LoadingProcessDialog(context);

            // Shows the link's open state from the intent, then paints the rows to match it.
            openLinkCheck.setChecked(linkInfo.getIsOpen());
            applyOpenState(linkInfo.getIsOpen());
        }
    }

    /**
     * ViewUtils binds this handler to eight views; each branch that changes a setting also enables
     * save.
     */
    @OnClick({R.id.ll_expiration_date, R.id.tv_share_set_cancel, R.id.tv_share_set_save, R.id.cb_share_open_link,
            R.id.ll_access_permission, R.id.cb_share_visit_password, R.id.cb_share_limit_link_time, R.id.ll_share_set_open_time})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_expiration_date:
                // The dialogs need all three intent objects; without any one of them the tap does
                // nothing.
                if (externalLinkInfo != null && linkInfo != null && objectItem != null) {
                    presenter.showTimeLimitDialog(externalLinkInfo, linkInfo, expirationText);
                }
                break;
            case R.id.tv_share_set_cancel:
                onBackPressed();
                break;
            case R.id.tv_share_set_save:
                saveLinkSettings();
                break;
            case R.id.cb_share_open_link:
                saveText.setEnabled(true);
                if (openLinkCheck.isChecked()) {
                    applyOpenState(true);
                } else {
                    applyOpenState(false);
                }
                break;
            case R.id.ll_access_permission:
                if (externalLinkInfo != null && linkInfo != null && objectItem != null) {
                    presenter.showPermissionDialog(externalLinkInfo, linkInfo, accessPermissionText, objectItem.size);
                }
                break;
            case R.id.cb_share_visit_password:
                saveText.setEnabled(true);
                // setOpen records whether a password is used; a newly chosen password shows as
                // four masked dots at size 40.
                if (visitPasswordCheck.isChecked())//选中
                {
                    linkSetInfo.setOpen(true);
                    showPasswordText.setTextSize(40);
                    showPasswordText.setText("····");
                    showPasswordLayout.setVisibility(View.VISIBLE);
                } else//取消选中
                {
                    linkSetInfo.setOpen(false);
                    showPasswordLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.cb_share_limit_link_time:
                saveText.setEnabled(true);
                if (limitTimeCheck.isChecked())//选中
                {
                    // Turning the limit on restarts it at the template's allowed access count;
                    // turning it off stores -1, the same no-limit value initLinkSetInfo uses.
                    linkSetInfo.setIsLimittimes(true);
                    linkSetInfo.setLimittimes(externalLinkInfo.getAllowaccesstimes());
                    openTimeLayout.setVisibility(View.VISIBLE);
                    openTimeText.setText(String.format(ResourceUtil.getString(R.string.share_time, context), String.valueOf(linkSetInfo.getLimittimes())));
                } else//取消选中
                {
                    linkSetInfo.setIsLimittimes(false);
                    linkSetInfo.setLimittimes(-1);
                    openTimeLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_share_set_open_time:
                // Hands openTimeText to the presenter's count dialog.
                presenter.showOpenTimesDialog(externalLinkInfo, openTimeText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns externalLinkInfo and linkInfo to the caller under result code 6601 and closes;
        // the cancel button and ShareSetLeaveConfirmListener also end here.
        Intent intent = new Intent(Five_ShareSetActivity.this, Five_ShareActivity.class);
        intent.putExtra("externalLinkInfo", externalLinkInfo);
        intent.putExtra("linkInfo", linkInfo);
        setResult(6601, intent);
        finish();
    }

    public void saveLinkSettings() {
        // When offline nothing happens here; online it shows the saving dialog and first fetches
        // the link template, whose result goes to ShareSetCreateCallback.
        if (NetworkCheckUtils.checkConnection(context)) {
            setLoadingText(getString(R.string.share_is_saveing));
            showLoading();//显示加载框
            linkApi.getExternalLinkTemplate(new ShareSetCreateCallback(this));
        }
    }

    public void closeLink() {
        // Closes the link for the item's docid; ShareSetCancelCallback receives the result.
        linkApi.closeLink(objectItem.docid, new ShareSetCancelCallback(this));
    }

    public void createLink(String mode) {
        // Perm 0 means no access permission is chosen, e.g. a file whose default permission was
        // upload only, so the save stops with a toast after closing the loading dialog. Otherwise
        // endtime is multiplied by 1000 into milliseconds and sent with the open flag, perm and
        // limit.
        if (linkSetInfo.getPerm() == 0) {
            cancelLoading();
            ToastUtils.showToastRes(context, R.string.share_least_select_one_access_permission);
        } else {
            //Setting parameters, including link status, expiration time, permissions, limit the number of visits, among which the expiration time in milliseconds unit
            linkApi.openAndSetLink(mode, objectItem.docid, linkSetInfo.isOpen(), linkSetInfo.getEndtime() * 1000L, linkSetInfo.getPerm()
                    , linkSetInfo.getLimittimes(), new ShareSetLinkCallback(this, mode));
        }
    }

    /**
     * Shows or hides every setting row, then, when open, fills them from linkSetInfo, with one
     * branch for an existing link and one for a link still to be created.
     */
    public void applyOpenState(boolean isOpen) {
        setSectionsVisible(isOpen);
        if (isOpen) {
            //Access permission
            if (linkSetInfo != null && linkInfo.getLink() != null) {
                // Perm codes 1, 3, 4, 5 and 7 each get a label; any other code leaves the label
                // text as it was.
                switch (linkSetInfo.getPerm()) {
                    case 1:
                        accessPermissionText.setText(ResourceUtil.getString(R.string.share_access_permission_only_preview, context));
                        break;
                    case 3:
                        accessPermissionText.setText(ResourceUtil.getString(R.string.share_access_permission_default, context));
                        break;
                    case 4:
                        accessPermissionText.setText(ResourceUtil.getString(R.string.share_access_permission_upload, context));
                        break;
                    case 5:
                        accessPermissionText.setText(ResourceUtil.getString(R.string.share_access_permission_preview_upload, context));
                        break;
                    case 7:
                        accessPermissionText.setText(ResourceUtil.getString(R.string.share_access_permission_preview_download_upload, context));
                        break;
                }
                //Expiration time
                expirationText.setText(DateUtil.formatDate(new Date(linkSetInfo.getEndtime())));
                //Access password
                if (linkSetInfo.isOpen()) {
                    // When a password is in use the stored one is shown at size 15, or four masked
                    // dots at size 40 if the stored password is empty.
                    visitPasswordCheck.setChecked(true);
                    showPasswordLayout.setVisibility(View.VISIBLE);
                    showPasswordText.setTextSize(15);
                    showPasswordText.setText(linkInfo.getPassword());
                    if ("".equals(linkInfo.getPassword())) {
                        showPasswordText.setTextSize(40);
                        showPasswordText.setText("····");
                    }
                } else {
                    visitPasswordCheck.setChecked(false);
                    showPasswordLayout.setVisibility(View.GONE);
                }
                //Limit access times
                if (linkSetInfo.isLimittimes()) {
                    limitTimeCheck.setChecked(true);
                    openTimeLayout.setVisibility(View.VISIBLE);
                    openTimeText.setText(String.format(ResourceUtil.getString(R.string.share_time, context), String.valueOf(linkSetInfo.getLimittimes())));
                } else {
                    limitTimeCheck.setChecked(false);
                    openTimeLayout.setVisibility(View.GONE);
                }
                // A setting the template forces (isAccesspassword, isLimitaccesstimes) stays
                // checked and its checkbox is disabled, so the user can't turn it off.
                if (visitPasswordCheck.isChecked()) {
                    visitPasswordCheck.setEnabled(!externalLinkInfo.isAccesspassword());
                }
                if (limitTimeCheck.isChecked()) {
                    limitTimeCheck.setEnabled(!externalLinkInfo.isLimitaccesstimes());
                }
            }
            //External Link does not exist
            if (linkSetInfo != null && linkInfo.getLink() == null) {
                // With no link yet, the rows stay visible only when the flattened server version
                // is above a fixed threshold; otherwise the else branch hides them again.
                if (serverVersion.length() > 0 && Long.parseLong(serverVersion) > 5013201705175871l) {
                    // Copies the default perm into linkInfo; the switch below reads linkSetInfo's
                    // perm, which initLinkSetInfo set from the same default.
                    linkInfo.setPerm(externalLinkInfo.getDefaultperm());
                    //Access Permissions
                    switch (linkSetInfo.getPerm()) {
                        case 1:
                            accessPermissionText.setText(ResourceUtil.getString(R.string.share_access_permission_only_preview, context));
                            break;
                        case 3:
                            accessPermissionText.setText(ResourceUtil.getString(R.string.share_access_permission_default, context));
                            break;
                        // For a file, codes 4, 5 and 7 become 0, 1 and 3, each less 4, with
                        // matching labels; a folder keeps its code. A file whose allowed perm is
                        // exactly 4 can't be shared at all.
                        case 4:
                            //FILE
                            if (objectItem.size > -1) {
                                //Permission control: Download not allowed
                                if (externalLinkInfo.getAllowperm() == 4) {
                                    // Reverts the open toggle, disables save and hides the rows;
                                    // returning skips the rest of the row setup.
                                    ToastUtils.showToastRes(context, R.string.share_no_share_can_set_permission);
                                    openLinkCheck.setChecked(false);
                                    saveText.setEnabled(false);
                                    setSectionsVisible(false);
                                    return;
                                } else {
                                    // An empty label with perm 0 makes createLink refuse to save
                                    // until a permission is picked.
                                    accessPermissionText.setText("");
                                    linkSetInfo.setPerm(0);
                                }
                            }
                            //FOLDER
                            else {
                                accessPermissionText.setText(ResourceUtil.getString(R.string.share_access_permission_upload, context));
                            }
                            break;
                        case 5:
                            //FILE
                            if (objectItem.size > -1) {
                                accessPermissionText.setText(ResourceUtil.getString(R.string.share_access_permission_preview, context));
                                linkSetInfo.setPerm(1);
                            }
                            //FOLDER
                            else {
                                accessPermissionText.setText(ResourceUtil.getString(R.string.share_access_permission_preview_upload, context));
                            }
                            break;
                        case 7:
                            //FILE
                            if (objectItem.size > -1) {
                                accessPermissionText.setText(ResourceUtil.getString(R.string.share_access_permission_default, context));
                                linkSetInfo.setPerm(3);

                            }
                            //FOLDER
                            else {
                                accessPermissionText.setText(ResourceUtil.getString(R.string.share_access_permission_preview_download_upload, context));
                            }
                            break;
                    }


                    //Expiration date
                    expirationText.setText(DateUtil.formatDate(new Date(linkSetInfo.getEndtime())));
                    //Access password
                    if (linkSetInfo.isOpen()) {
                        // A link that does not exist has no stored password, so a used password
                        // always shows as masked dots here.
                        visitPasswordCheck.setChecked(true);
                        showPasswordLayout.setVisibility(View.VISIBLE);
                        showPasswordText.setTextSize(40);
                        showPasswordText.setText("····");
                    } else {
                        visitPasswordCheck.setChecked(false);
                        showPasswordLayout.setVisibility(View.GONE);
                    }
                    //Limit access times
                    if (linkSetInfo.isLimittimes()) {
                        limitTimeCheck.setChecked(true);
                        openTimeLayout.setVisibility(View.VISIBLE);
                        openTimeText.setText(String.format(ResourceUtil.getString(R.string.share_time, context), String.valueOf(linkSetInfo.getLimittimes())));
                    } else {
                        limitTimeCheck.setChecked(false);
                        openTimeLayout.setVisibility(View.GONE);
                    }
                    if (visitPasswordCheck.isChecked()) {
                        visitPasswordCheck.setEnabled(!externalLinkInfo.isAccesspassword());
                    }
                    if (limitTimeCheck.isChecked()) {
                        limitTimeCheck.setEnabled(!externalLinkInfo.isLimitaccesstimes());
                    }
                } else {
                    setSectionsVisible(false);
                }
            }
        }
    }

    /**
     * Toggles all six setting rows together; applyOpenState then hides the password and count rows
     * again when their checkboxes are off.
     */
    public void setSectionsVisible(boolean visible) {
        if (visible) {
            accessPermissionLayout.setVisibility(View.VISIBLE);
            expirationLayout.setVisibility(View.VISIBLE);
            visitPasswordLayout.setVisibility(View.VISIBLE);
            showPasswordLayout.setVisibility(View.VISIBLE);
            limitTimeLayout.setVisibility(View.VISIBLE);
            openTimeLayout.setVisibility(View.VISIBLE);
        } else {
            accessPermissionLayout.setVisibility(View.GONE);
            expirationLayout.setVisibility(View.GONE);
            visitPasswordLayout.setVisibility(View.GONE);
            showPasswordLayout.setVisibility(View.GONE);
            limitTimeLayout.setVisibility(View.GONE);
            openTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Seeds linkSetInfo from the existing link or, when getLink() is null, from the external link
     * defaults.
     */
    public void initLinkSetInfo() {
        //External Link exists
        if (linkInfo.getLink() != null) {
            linkSetInfo.setPerm(linkInfo.getPerm());
            // The stored endtime is the link's value divided by 1000.
            linkSetInfo.setEndtime(linkInfo.getEndtime() / 1000);
            // A null or empty password counts as no password.
            if (linkInfo.getPassword() == null || (linkInfo.getPassword() != null && "".equals(linkInfo.getPassword()))) {
                linkSetInfo.setOpen(false);
            } else {
                linkSetInfo.setOpen(true);
            }
            // Both -1 and 0 mean no visit limit, and either is stored as -1.
            if (linkInfo.getLimittimes() != -1 && linkInfo.getLimittimes() != 0) {
                linkSetInfo.setIsLimittimes(true);
                linkSetInfo.setLimittimes(linkInfo.getLimittimes());
            } else {
                linkSetInfo.setIsLimittimes(false);
                linkSetInfo.setLimittimes(-1);
            }
        }
        //External Link does not exist
        else {
            //默认为具备的可分享的最低权限
            linkSetInfo.setPerm(externalLinkInfo.getDefaultperm());
            //默认是否存在过期时间
            long end = Calendar.getInstance().getTimeInMillis() + (externalLinkInfo.getAllowexpiredays() * 24 * 3600 * 1000L);
            // Expiry defaults to now plus the allowed days in milliseconds, e.g. 7 days adds
            // 604,800,000 ms. When expiry is limited and the allowance exceeds 30 days, it is
            // capped at 30 days, or 2,592,000,000 ms.
            if (externalLinkInfo.isLimitexpiredays() && externalLinkInfo.getAllowexpiredays() > 30) {
                end = Calendar.getInstance().getTimeInMillis() + (30 * 24 * 3600 * 1000L);
            }
            linkSetInfo.setEndtime(end);
            //是否默认密码
            if (externalLinkInfo.isAccesspassword()) {
                // A template that requires an access password turns the password on by default.
                linkSetInfo.setOpen(true);
            } else {
                linkSetInfo.setOpen(false);
            }
            //是否限制访问次数
            linkSetInfo.setIsLimittimes(externalLinkInfo.isLimitaccesstimes());
            // With a limit, the default count is the template's allowed access times; without one
            // it is -1.
            if (linkSetInfo.isLimittimes()) {
                linkSetInfo.setLimittimes(externalLinkInfo.getAllowaccesstimes());
            } else {
                linkSetInfo.setLimittimes(-1);
            }

        }
    }


    @Override
    public void showLoading() {
        // Null until initViews runs with an intent, so show and cancel do nothing before then.
        if (loadingDialog != null)
            loadingDialog.show();
    }

    @Override
    public void cancelLoading() {
        if (loadingDialog != null)
            loadingDialog.cancel();
    }

    @Override
    public void setLoadingText(String text) {
        loadingDialog.setLoadingText(text);
    }
}
