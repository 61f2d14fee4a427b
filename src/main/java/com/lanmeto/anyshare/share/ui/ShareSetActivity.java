/*
 * Lets the user view and edit the external link settings of one shared document or folder, then
 * save them to the server. initViews reads the stored server version and the link data passed in
 * the intent, then seeds one LinkSetInfo, either from the existing link or from the server
 * defaults. It then builds the presenter, API client and loading dialog around that same object.
 * Row clicks change LinkSetInfo fields and row visibility and enable saving. Saving fetches the
 * external link template through a callback. closeLink and createShareLink send the close or
 * create/update requests, each with its own callback. Going back hands the link data to the caller
 * as the activity result.
 */
package com.lanmeto.anyshare.share.ui;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.LoadingProcessDialog;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.share.bean.LinkSetInfo;
import com.lanmeto.anyshare.share.presenter.ShareSetPresenter;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.Date;

/*
 分享设置
 */
public class ShareSetActivity extends BaseActivity {
    @ViewInject(R.id.cb_share_limit_link_time)
    CheckBox limitTimeCheckBox;// 访问次数

    @ViewInject(R.id.ll_share_set_open_time)
    private LinearLayout openTimeLayout;// 打开次数所在布局
    @ViewInject(R.id.tv_share_set_open_time)
    private ASTextView openTimeText;// 打开次数值

    private ShareSetPresenter presenter;

    // 网络请求
    private FileShareClient apiClient;
    private LoadingProcessDialog loadingDialog;

    @ViewInject(R.id.tv_title)
    private ASTextView titleText;// 标题
    @ViewInject(R.id.tv_share_set_save)
    ASTextView saveText;// 保存
    @ViewInject(R.id.cb_share_open_link)
    CheckBox openLinkCheckBox;// 开启外链

    @ViewInject(R.id.ll_access_permission)
    LinearLayout accessPermissionLayout;// 访问权限所在布局
    @ViewInject(R.id.tv_access_permission)
    private ASTextView accessPermissionText;// 访问权限

    @ViewInject(R.id.ll_expiration_date)
    private LinearLayout expirationDateLayout;// 有效期限所在布局
    @ViewInject(R.id.tv_expiration_date)
    private ASTextView expirationDateText;// 有效期值

    @ViewInject(R.id.rl_share_visit_password)
    private RelativeLayout visitPasswordLayout;// 访问密码所在布局
    @ViewInject(R.id.cb_share_visit_password)
    private CheckBox visitPasswordCheckBox;// 访问密码
    @ViewInject(R.id.ll_share_show_password)
    private LinearLayout showPasswordLayout;
    @ViewInject(R.id.tv_share_show_password)
    private ASTextView showPasswordText;// 显示密码

    @ViewInject(R.id.rl_share_limit_link_time)
    private RelativeLayout limitTimeLayout;// 访问次数所在布局

    LinkInfo linkInfo;// 分享链接上次信息
    ANObjectItem fileItem;// 分享的文件信息
    ExternalLinkInfo externalLinkInfo;// 权限
    /**
     * The same instance is passed to ShareSetPresenter, and createShareLink sends whatever values
     * it holds when the save runs.
     */
    private LinkSetInfo linkSetInfo;// 本次分享的设置
    String serverVersion;// 服务器版本号
    /**
     * Stays 5 when the stored version string is empty or its first dotted segment is empty;
     * otherwise initViews overwrites it.
     */
    int majorVersion = 5;// 服务器主版本号，默认ECM5.0

    @Override
    public View createContentView() {
        //隐藏键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View view = View.inflate(context, R.layout.activity_share_set, null);
        // Injection must run on the inflated view before initViews touches any @ViewInject field,
        // because those fields are null until then.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void initViews() {

        Intent intent = getIntent();
        if (intent != null) {
            // The stored version is rewritten below into a digit-only string that updateLinkState
            // later parses as a long.
            serverVersion = AppPreferences.getServerVersion(context);// 服务器版本号

            // 服务器版本号
            if(serverVersion.length() > 0 ){
                // Example: "5.0.13-42" splits into ["5.0.13","42"]. The dotted part gives major
                // version 5 and "5013", and each dash part after the first is appended, giving
                // "501342".
                String[] split = serverVersion.split("-");
                String[] versionNumbers = split[0].split("\\.");
                serverVersion = "";//初始化
                // parseInt throws NumberFormatException if the first segment holds anything but
                // digits.
                if (versionNumbers[0]!=null&&versionNumbers[0].length()>0){
                    majorVersion = Integer.parseInt(versionNumbers[0]);//主版本号
                }
                for (int i = 0; i < versionNumbers.length; i++) {
                    serverVersion = serverVersion + versionNumbers[i];
                }
                // Starts at 1 because the part before the first "-" was already added from versionNumbers.
                for (int i = 1; i < split.length; i++) {
                    serverVersion = serverVersion + split[i];
                }
            }

            // linkInfo is dereferenced without a null check in initLinkSetInfo and below, so the
            // caller must supply it. externalLinkInfo is read in the same way whenever no link
            // exists yet.
            externalLinkInfo = (ExternalLinkInfo) intent.getSerializableExtra("externalLinkInfo");
            linkInfo = (LinkInfo) intent.getSerializableExtra("linkInfo");
            fileItem = (ANObjectItem) intent.getSerializableExtra("info"); // 分享的文件

            titleText.setText(R.string.share_activity_title);
            // Save starts disabled. The checkbox handlers below enable it, and saveText is also
            // handed to the presenter.
            saveText.setEnabled(false);

            linkSetInfo = new LinkSetInfo();
            // Must run before the presenter receives linkSetInfo and before updateLinkState reads
            // the seeded values.
            initLinkSetInfo();

            presenter = new ShareSetPresenter(this, context, linkSetInfo, saveText);
            // The client is built from the stored user id, token and domain, plus two ports read
            // from preferences with ServerConstants fallbacks.
            apiClient = new FileShareClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context), AppPreferences.getDomain(context),
                    AppPreferences.getString("eacp", ServerConstants.httpPort, context),
                    AppPreferences.getString("efast", ServerConstants.httpsPort, context));
            loadingDialog = new LoadingProcessDialog(context);

            // The checkbox mirrors the link's current open state, and updateLinkState fills the
            // rows to match; save stays disabled at this point.
            openLinkCheckBox.setChecked(linkInfo.getIsOpen());
            updateLinkState(linkInfo.getIsOpen());// 设置外链开启状态
        }
    }

    @OnClick({R.id.ll_expiration_date, R.id.tv_share_set_cancel, R.id.tv_share_set_save, R.id.cb_share_open_link, R.id.ll_access_permission, R.id.cb_share_visit_password, R.id.cb_share_limit_link_time, R.id.ll_share_set_open_time})
    public void onClickView(View v) {
        // A single handler for every settings row, bound through the xUtils OnClick annotation
        // above.
        switch (v.getId()) {
            case R.id.tv_share_set_save:// 保存
                saveLinkSettings();
                break;
            case R.id.cb_share_open_link:// 开启外链
                // Any toggle enables save, even if the user switches back to the original state.
                saveText.setEnabled(true);
                if (openLinkCheckBox.isChecked()) {
                    updateLinkState(true);
                } else {
                    // 关闭
                    updateLinkState(false);
                }
                break;
            case R.id.ll_access_permission:
                // 访问权限
                if (externalLinkInfo != null && linkInfo != null && fileItem != null) {
                    presenter.showPermissionDialog(externalLinkInfo, linkInfo, accessPermissionText,
                            fileItem.size);
                }
                break;
            case R.id.ll_expiration_date:
                // 有效期限
                if (externalLinkInfo != null && linkInfo != null && fileItem != null) {
                    presenter.showTimeLimitDialog(externalLinkInfo, linkInfo, expirationDateText);
                }
                break;
            case R.id.cb_share_visit_password:
                // 访问密码
                saveText.setEnabled(true);
                // This toggle only flips the password-on flag and shows four large dots; no
                // password text is entered here.
                if (visitPasswordCheckBox.isChecked()) {
                    // 开启密码 1
                    linkSetInfo.setOpen(true);
                    showPasswordText.setTextSize(40);
                    showPasswordText.setText("····");
                    showPasswordLayout.setVisibility(View.VISIBLE);
                } else {
                    // 0
                    linkSetInfo.setOpen(false);
                    showPasswordLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.cb_share_limit_link_time:
                // 访问次数
                saveText.setEnabled(true);
                // Turning the limit on resets the count to the server's allowed access times.
                // Turning it off stores -1, the same value initLinkSetInfo uses to mean no limit.
                if (limitTimeCheckBox.isChecked()) {
                    linkSetInfo.setIsLimittimes(true);
                    linkSetInfo.setLimittimes(externalLinkInfo.getAllowaccesstimes());
                    openTimeLayout.setVisibility(View.VISIBLE);
                    openTimeText.setText(String.format(ResourceUtils.getString(R.string.share_time, context),
                            String.valueOf(linkSetInfo.getLimittimes())));// xx次
                } else {
                    linkSetInfo.setIsLimittimes(false);
                    linkSetInfo.setLimittimes(-1);
                    openTimeLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_share_set_open_time:
                // 打开次数
                presenter.showAccessTimesDialog(externalLinkInfo, openTimeText);
                break;
            case R.id.tv_share_set_cancel:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Puts externalLinkInfo and linkInfo into a result intent with code 6601 and finishes
        // without calling super, so the caller gets the data in onActivityResult. The cancel
        // button also ends here.
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("externalLinkInfo", externalLinkInfo);
        intent.putExtra("linkInfo", linkInfo);
        setResult(6601, intent);
        finish();
    }

    /**
     * 分享文件（限制次数、有效期、开启外链、访问密码、文档访问权限）
     */
    public void saveLinkSettings() {
        // Returns with no loading dialog shown when the network or service check fails.
        if (!NetworkCheckUtils.checkNetworkAndService(context)) {
            return;
        }

        setLoadingText(getString(R.string.share_is_saveing));
        showLoading();

        // Only the template fetch is started here. ShareSetExternalLinkCallback receives this
        // activity to continue, and the loading dialog stays up until something cancels it.
        apiClient.fetchExternalLinkTemplate(new ShareSetExternalLinkCallback(this));
    }

    /**
     * 关闭链接（开启外链未勾选时保存）
     */
    public void closeLink() {
        apiClient.closeLink(fileItem.docid, new ShareSetLinkCallback(this));
    }

    /**
     * 创建或更新链接，生成外链地址（限制次数、有效期、开启外链、访问密码、文档访问权限）
     */
    public void createShareLink(String mode) {
        // Perm 0 means no access right is selected; updateLinkState sets it for an upload-only
        // default on a file. The request is refused and the loading dialog closed.
        if (linkSetInfo.getPerm() == 0) {
            cancelLoading();
            ToastHelper.showToast(context, R.string.share_least_select_one_access_permission);
        } else {
            // 开放文档信息
            apiClient.openAndSetLink(mode, fileItem.docid, linkSetInfo.isOpen(),
                    linkSetInfo.getEndtime() * 1000L, linkSetInfo.getPerm(), linkSetInfo.getLimittimes(),
                    new ShareSetLinkInfoCallback(this, mode));
        }
    }

    /**
     * 对外链权限设置进行显示操作
     */
    public void updateLinkState(boolean open) {

        // Visibility is applied first on every call; the branches below only fill in values and
        // may hide rows again.
        setSettingsVisible(open);

        // Existing link: the rows show the values that initLinkSetInfo copied from linkInfo.
        if (open && linkSetInfo != null && linkInfo.getLink() != null) {
            // 再次分享，外链已打开

            switch (linkSetInfo.getPerm()) {
                case 1: {
                    accessPermissionText.setText(ResourceUtils.getString(R.string.share_access_permission_only_preview, context)); // 仅预览
                    break;
                }
                case 3: {
                    accessPermissionText.setText(ResourceUtils.getString(R.string.share_access_permission_default, context)); // 预览、下载
                    break;
                }
                case 4: {
                    accessPermissionText.setText(ResourceUtils.getString(R.string.share_access_permission_upload, context)); // 仅上传
                    break;
                }
                case 5: {
                    accessPermissionText.setText(ResourceUtils.getString(R.string.share_access_permission_preview_upload, context)); // 预览、上传
                    break;
                }
                case 7: {
                    accessPermissionText.setText(ResourceUtils.getString(R.string.share_access_permission_preview_download_upload, context)); // 预览、下载、上传
                    break;
                }
                default:
                    break;
            }

            expirationDateText.setText(DateUtils.formatDate(new Date(linkSetInfo.getEndtime())));
            if (linkSetInfo.isOpen()) {
                visitPasswordCheckBox.setChecked(true);
                showPasswordLayout.setVisibility(View.VISIBLE);
                // The real password is shown in small text. If the password is empty, the large
                // dots are shown instead.
                showPasswordText.setTextSize(15);
                showPasswordText.setText(linkInfo.getPassword()); // 显示密码
                if("".equals(linkInfo.getPassword())){
                    showPasswordText.setTextSize(40);
                    showPasswordText.setText("····");
                }
            } else {
                visitPasswordCheckBox.setChecked(false);
                showPasswordLayout.setVisibility(View.GONE);
            }

            if (linkSetInfo.isLimittimes()) {
                limitTimeCheckBox.setChecked(true);
                openTimeLayout.setVisibility(View.VISIBLE);
                openTimeText.setText(String.format(ResourceUtils.getString(R.string.share_time, context),
                        String.valueOf(linkSetInfo.getLimittimes()))); // xx次
            } else {
                limitTimeCheckBox.setChecked(false);
                openTimeLayout.setVisibility(View.GONE);
            }

            // A setting the server forces on cannot be switched off: its checkbox is disabled when
            // checked and the matching externalLinkInfo flag is true.
            if (visitPasswordCheckBox.isChecked()) {
                visitPasswordCheckBox.setEnabled(!externalLinkInfo.isAccesspassword());
            }

            if (limitTimeCheckBox.isChecked()) {
                limitTimeCheckBox.setEnabled(!externalLinkInfo.isLimitaccesstimes());
            }
        }

        if (open && linkSetInfo != null && linkInfo.getLink() == null) {
            // 第一次分享
            // 判断ECM版本：版本号大于5013201705175871或主版本号大于5
            if (serverVersion.length() > 0 && Long.parseLong(serverVersion) > 5013201705175871L || majorVersion > 5) {

                // This writes the default into linkInfo, while the switch below reads
                // linkSetInfo's perm, which initLinkSetInfo already set to the same default.
                linkInfo.setPerm(externalLinkInfo.getDefaultperm()); // 外链访问权限设为默认权限

                switch (linkSetInfo.getPerm()) {
                    case 1: { // 仅预览
                        accessPermissionText.setText(ResourceUtils.getString(R.string.share_access_permission_only_preview, context)); // 仅预览
                        break;
                    }
                    case 3: { // 预览、下载
                        accessPermissionText.setText(ResourceUtils.getString(R.string.share_access_permission_default, context));
                        break;
                    }
                    case 4: { // 仅上传
                        // The code treats size > -1 as a file and anything else as a folder. Only
                        // folders keep upload rights, so for files perm 5 narrows to 1 and perm 7
                        // narrows to 3.
                        if (fileItem.size > -1) {
                            // 文件
                            // 允许的权限仅为上传时，不能设置外链，提示后关闭外链
                            if (externalLinkInfo.getAllowperm() == 4) {
                                ToastHelper.showToast(context, R.string.share_no_share_can_set_permission);

                                openLinkCheckBox.setChecked(false);
                                saveText.setEnabled(false);
                                setSettingsVisible(false);
                                return;
                            } else {
                                // Otherwise perm becomes 0, and createShareLink refuses to save
                                // until the user picks a permission.
                                accessPermissionText.setText("");
                                linkSetInfo.setPerm(0);
                            }
                        } else {
                            // 文件夹
                            accessPermissionText.setText(ResourceUtils.getString(R.string.share_access_permission_upload, context));
                        }
                        break;
                    }
                    case 5: { // 预览、上传
                        if (fileItem.size > -1) {
                            // 文件
                            accessPermissionText.setText(ResourceUtils.getString(R.string.share_access_permission_preview, context)); // 仅预览
                            linkSetInfo.setPerm(1);
                        } else {
                            // 文件夹
                            accessPermissionText.setText(ResourceUtils.getString(R.string.share_access_permission_preview_upload, context));
                        }
                        break;
                    }
                    case 7: { // 预览、下载、上传
                        if (fileItem.size > -1) {
                            // 文件
                            accessPermissionText.setText(ResourceUtils.getString(R.string.share_access_permission_default, context)); // 预览、下载
                            linkSetInfo.setPerm(3);
                        } else {
                            // 文件夹
                            accessPermissionText.setText(ResourceUtils.getString(R.string.share_access_permission_preview_download_upload, context));
                        }
                        break;
                    }
                    default:
                        break;
                }

                expirationDateText.setText(DateUtils.formatDate(new Date(linkSetInfo.getEndtime())));
                if (linkSetInfo.isOpen()) {
                    visitPasswordCheckBox.setChecked(true);
                    showPasswordLayout.setVisibility(View.VISIBLE);
                    // A new link has no password to display yet, so only the dots appear.
                    showPasswordText.setTextSize(40);
                    showPasswordText.setText("····");
                } else {
                    visitPasswordCheckBox.setChecked(false);
                    showPasswordLayout.setVisibility(View.GONE);
                }

                if (linkSetInfo.isLimittimes()) {
                    limitTimeCheckBox.setChecked(true);
                    openTimeLayout.setVisibility(View.VISIBLE);
                    openTimeText.setText(String.format(ResourceUtils.getString(R.string.share_time, context),
                            String.valueOf(linkSetInfo.getLimittimes()))); // xx次
                } else {
                    limitTimeCheckBox.setChecked(false);
                    openTimeLayout.setVisibility(View.GONE);
                }

                if (visitPasswordCheckBox.isChecked()) {
                    visitPasswordCheckBox.setEnabled(!externalLinkInfo.isAccesspassword());
                }

                if (limitTimeCheckBox.isChecked()) {
                    limitTimeCheckBox.setEnabled(!externalLinkInfo.isLimitaccesstimes());
                }
            } else {
                setSettingsVisible(false);
            }
        }
    }

    /**
     * Shows or hides all six settings rows together. Callers that need the password or count row
     * hidden must hide it afterwards, as updateLinkState does.
     */
    public void setSettingsVisible(boolean open) {
        if (open) {
            accessPermissionLayout.setVisibility(View.VISIBLE);
            expirationDateLayout.setVisibility(View.VISIBLE);
            visitPasswordLayout.setVisibility(View.VISIBLE);
            showPasswordLayout.setVisibility(View.VISIBLE);
            limitTimeLayout.setVisibility(View.VISIBLE);
            openTimeLayout.setVisibility(View.VISIBLE);
        } else {
            accessPermissionLayout.setVisibility(View.GONE);
            expirationDateLayout.setVisibility(View.GONE);
            visitPasswordLayout.setVisibility(View.GONE);
            showPasswordLayout.setVisibility(View.GONE);
            limitTimeLayout.setVisibility(View.GONE);
            openTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Seeds linkSetInfo from the existing link when linkInfo has one, and from the server defaults
     * in externalLinkInfo otherwise.
     */
    public void initLinkSetInfo() {
        if (linkInfo.getLink() != null) {
            // 再次分享，外链已打开
            linkSetInfo.setPerm(linkInfo.getPerm()); // 该文档外链的访问权限 权限值，1：预览 3：预览、下载 5：预览、上传
            // 7：预览、下载、上传
            // 4：上传(没有下载权限)
            linkSetInfo.setEndtime(linkInfo.getEndtime() / 1000);
            // A password counts as set only when it is non-null and non-empty.
            if (linkInfo.getPassword() != null) {
                if (!"".equals(linkInfo.getPassword())) {
                    linkSetInfo.setOpen(true);
                } else {
                    linkSetInfo.setOpen(false);
                }
            } else {
                linkSetInfo.setOpen(false);
            }
            // Both -1 and 0 mean no limit, and both are normalised to -1.
            if (linkInfo.getLimittimes() != -1 && linkInfo.getLimittimes() != 0) {
                linkSetInfo.setIsLimittimes(true);
                linkSetInfo.setLimittimes(linkInfo.getLimittimes());
            } else {
                linkSetInfo.setIsLimittimes(false);
                linkSetInfo.setLimittimes(-1);
            }

        } else {
            linkSetInfo.setPerm(externalLinkInfo.getDefaultperm()); // 外链访问权限设为默认权限
            // The end time is now plus allowexpiredays days in milliseconds, and 24L keeps the
            // product in long. With the expiry limit on and more than 30 allowed days, it is
            // capped: 90 days becomes now + 2,592,000,000 ms.
            long time = Calendar.getInstance().getTimeInMillis()
                    + (externalLinkInfo.getAllowexpiredays() * 24L * 60 * 60 * 1000);
            if (externalLinkInfo.isLimitexpiredays() && externalLinkInfo.getAllowexpiredays() > 30) {
                time = Calendar.getInstance().getTimeInMillis() + (30L * 24 * 60 * 60 * 1000);
            }
            linkSetInfo.setEndtime(time);
            if (externalLinkInfo.isAccesspassword()) {
                // 访问密码是否强制开启
                linkSetInfo.setOpen(true);
            } else {
                linkSetInfo.setOpen(false);
            }
            // The count limit follows the server flag: when on, it starts at the allowed count;
            // when off, it is -1.
            linkSetInfo.setIsLimittimes(externalLinkInfo.isLimitaccesstimes());
            if (linkSetInfo.isLimittimes()) {
                linkSetInfo.setLimittimes(externalLinkInfo.getAllowaccesstimes());
            } else {
                linkSetInfo.setLimittimes(-1);
            }
        }
    }

    /*
     * loading
     */
    @Override
    public void setLoadingText(String msg) {
        // loadingDialog is created in initViews, so this needs initViews to have run; show and
        // cancel check for null instead.
        loadingDialog.setLoadingString(msg);
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void cancelLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
}
