/*
 * Edits one visitor's sharing permissions and expiry for the share screen, then returns the edited
 * bean as an activity result. initViews reads the template and the visitor's bean from the
 * launching bundle, and refreshViews turns them into ticked boxes, hidden rows and a default end
 * date. The checkbox listeners are attached only after that, so onCheckedChanged sees user taps
 * and its own cascades. onCheckedChanged keeps allow and refuse boxes consistent along a
 * dependency chain, showDatePicker and its two dialog listeners change the end time, and
 * collectPermissions folds the boxes into bitmasks before finishWithResult returns them.
 */
package com.lanmeto.anyshare.zfive.inner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.inner.bean.Five_OwnerAndPermInfo;
import com.lanmeto.anyshare.zfive.share.ui.Five_ShareActivity;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_InnerTemplateInfo;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the change listener of every permission and date checkbox; onCheckedChanged dispatches
 * on the view id.
 */
public class Five_InnerSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @ViewInject(R.id.tv_title)
    public Five_ASTextView titleText;
    /**
     * Public because Five_EndDateConfirmListener enables it after a date is picked in the dialog.
     */
    @ViewInject(R.id.tv_inner_set_save)
    public Five_ASTextView saveText;
    @ViewInject(R.id.tv_inner_visiter)
    public Five_ASTextView visitorText;
    @ViewInject(R.id.cb_inner_set_allow_show)
    public CheckBox allowShowCheck;
    @ViewInject(R.id.cb_inner_set_refuse_show)
    public CheckBox refuseShowCheck;
    /**
     * Row visibility matters beyond display: collectPermissions ignores the boxes of any row that
     * is not VISIBLE.
     */
    @ViewInject(R.id.ll_inner_set_preview)
    public LinearLayout previewLayout;
    @ViewInject(R.id.cb_inner_set_allow_preview)
    public CheckBox allowPreviewCheck;
    @ViewInject(R.id.cb_inner_set_refuse_preview)
    public CheckBox refusePreviewCheck;
    @ViewInject(R.id.ll_inner_set_download)
    public LinearLayout downloadLayout;
    @ViewInject(R.id.cb_inner_set_allow_download)
    public CheckBox allowDownloadCheck;
    @ViewInject(R.id.cb_inner_set_refuse_download)
    public CheckBox refuseDownloadCheck;
    @ViewInject(R.id.ll_inner_set_copy)
    public LinearLayout copyLayout;
    @ViewInject(R.id.cb_inner_set_allow_copy)
    public CheckBox allowCopyCheck;
    @ViewInject(R.id.cb_inner_set_refuse_copy)
    public CheckBox refuseCopyCheck;
    @ViewInject(R.id.ll_inner_set_update)
    public LinearLayout updateLayout;
    @ViewInject(R.id.cb_inner_set_allow_update)
    public CheckBox allowUpdateCheck;
    @ViewInject(R.id.cb_inner_set_refuse_update)
    public CheckBox refuseUpdateCheck;
    @ViewInject(R.id.ll_inner_set_newcreate)
    public LinearLayout newCreateLayout;
    @ViewInject(R.id.cb_inner_set_allow_newcreate)
    public CheckBox allowNewCreateCheck;
    @ViewInject(R.id.cb_inner_set_refuse_newcreate)
    public CheckBox refuseNewCreateCheck;
    @ViewInject(R.id.ll_inner_set_delete)
    public LinearLayout deleteLayout;
    @ViewInject(R.id.cb_inner_set_allow_delete)
    public CheckBox allowDeleteCheck;
    @ViewInject(R.id.cb_inner_set_refuse_delete)
    public CheckBox refuseDeleteCheck;
    /**
     * Ticking the owner box clears every allow and refuse box and forces the forever option.
     */
    @ViewInject(R.id.ll_inner_set_owner)
    public LinearLayout ownerLayout;
    @ViewInject(R.id.cb_inner_set_allow_owner)
    public CheckBox allowOwnerCheck;
    /**
     * Hidden together with the delete and owner rows when PreferenceUtil.shouldHideAdvancedOptions
     * is true.
     */
    @ViewInject(R.id.rl_inner_perm_date_forever)
    public RelativeLayout foreverDateLayout;
    @ViewInject(R.id.tv_inner_forever)
    public Five_ASTextView foreverText;
    /**
     * The forever and date boxes behave as a radio pair: whichever is ticked is disabled, so it
     * can only be cleared by ticking the other.
     */
    @ViewInject(R.id.cb_inner_set_forever)
    public CheckBox foreverCheck;
    @ViewInject(R.id.tv_inner_date_appoint)
    public Five_ASTextView dateAppointText;
    /**
     * Shows the end date; tapping it opens the picker, and Five_EndDateConfirmListener rewrites
     * it.
     */
    @ViewInject(R.id.tv_inner_date)
    public Five_ASTextView dateText;
    @ViewInject(R.id.cb_inner_set_date)
    public CheckBox dateCheck;

    /**
     * Template limits from the launching bundle: which permission rows may appear, whether the
     * owner row is offered, and how many expiry days are allowed.
     */
    private Five_InnerTemplateInfo templateInfo;
    /**
     * Read from the launching bundle and put back unchanged in the result bundle.
     */
    private int index;
    /**
     * Package-private so Five_EndDateConfirmListener can write the picked end time into it.
     */
    Five_OwnerAndPermInfo ownerAndPermInfo;

    @Override
    public View createContentView() {
        View contentView = View.inflate(context, R.layout.zfive_activity_inner_set, null);
        // Binds every @ViewInject field to the inflated view and wires the @OnClick handler; the
        // view fields are null until this has run.
        ViewUtils.inject(this, contentView);
        return contentView;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // Without an intent or a bundle nothing is loaded and no listener is attached, leaving
        // templateInfo and ownerAndPermInfo null.
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle1");
            if (bundle != null) {
                templateInfo = (Five_InnerTemplateInfo) bundle.getSerializable("mInnerTemplateInfo");
                ownerAndPermInfo = (Five_OwnerAndPermInfo) bundle.getSerializable("info");
                // Apart from the -1 forever marker, the incoming end time is divided by 1000 so
                // Date can read it as milliseconds; collectPermissions multiplies it back. For
                // example, 1700000000000000 becomes 1700000000000 here.
                if(ownerAndPermInfo.getEndtime() != -1)
                    ownerAndPermInfo.setEndtime(ownerAndPermInfo.getEndtime()/1000);
                index = bundle.getInt("index");
                // Save starts disabled; only a checkbox change or a confirmed date enables it.
                saveText.setEnabled(false);
                // refreshViews runs before the listeners below are attached, so its setChecked
                // calls neither cascade through onCheckedChanged nor enable save.
                refreshViews();
                allowShowCheck.setOnCheckedChangeListener(this);
                refuseShowCheck.setOnCheckedChangeListener(this);
                allowPreviewCheck.setOnCheckedChangeListener(this);
                refusePreviewCheck.setOnCheckedChangeListener(this);
                allowDownloadCheck.setOnCheckedChangeListener(this);
                refuseDownloadCheck.setOnCheckedChangeListener(this);
                allowCopyCheck.setOnCheckedChangeListener(this);
                refuseCopyCheck.setOnCheckedChangeListener(this);
                allowUpdateCheck.setOnCheckedChangeListener(this);
                refuseUpdateCheck.setOnCheckedChangeListener(this);
                allowNewCreateCheck.setOnCheckedChangeListener(this);
                refuseNewCreateCheck.setOnCheckedChangeListener(this);
                allowDeleteCheck.setOnCheckedChangeListener(this);
                refuseDeleteCheck.setOnCheckedChangeListener(this);
                allowOwnerCheck.setOnCheckedChangeListener(this);
                foreverCheck.setOnCheckedChangeListener(this);
                dateCheck.setOnCheckedChangeListener(this);
            }
        }
    }

    @OnClick({R.id.tv_inner_set_cancel, R.id.tv_inner_set_save,
            R.id.tv_inner_date})
    public void onClickView(View v) {
        // Called for the cancel, save and date text views listed in the @OnClick annotation.
        switch (v.getId()) {
            case R.id.tv_inner_set_cancel:// 取消
                // This branch calls no setResult, so the edits to the bean are not handed back.
                this.onBackPressed();
                break;
            case R.id.tv_inner_set_save:// 确定
                finishWithResult();
                break;
            case R.id.tv_inner_date:// 到期时间
                showDatePicker();
                break;

            default:
                break;
        }
    }

    // 关闭本Activity之前传递数据给分享Activity
    public void finishWithResult() {
        // Must run before the bean is serialized: it writes the bitmasks, owner flag and end time
        // into ownerAndPermInfo.
        collectPermissions();
        Intent intent = new Intent(Five_InnerSetActivity.this, Five_ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putSerializable("info", ownerAndPermInfo);
        intent.putExtra("bundle", bundle);
        setResult(6611, intent);
        // Both the index and the edited bean travel back inside the nested bundle.
        finish();
    }

    // 根据设置的权限采集，设置到bean里
    public void collectPermissions() {
        // Each permission is one bit: show 1, preview 2, download 4, new create 8, update 16,
        // delete 32, copy 64. Show, preview and download ticked gives 1 + 2 + 4 = 7.
        int allowpermvalue = 0, refusepermvalue = 0;
        // An owner only gets the owner flag; the stored allow and refuse values are left as they
        // were.
        if (allowOwnerCheck.isChecked()) {
            ownerAndPermInfo.setOwner(true);
        } else {
            ownerAndPermInfo.setOwner(false);
            // Show has no row of its own and counts whenever ticked; every other box counts only
            // while its row is VISIBLE, so a ticked box in a hidden row adds nothing.
            if (allowShowCheck.isChecked())
                allowpermvalue += 1;
            if (previewLayout.getVisibility() == View.VISIBLE && allowPreviewCheck.isChecked())
                allowpermvalue += 2;
            if (downloadLayout.getVisibility() == View.VISIBLE && allowDownloadCheck.isChecked())
                allowpermvalue += 4;
            if (newCreateLayout.getVisibility() == View.VISIBLE && allowNewCreateCheck.isChecked()) {
                allowpermvalue += 8;
            }
            if (updateLayout.getVisibility() == View.VISIBLE && allowUpdateCheck.isChecked())
                allowpermvalue += 16;
            if (deleteLayout.getVisibility() == View.VISIBLE && allowDeleteCheck.isChecked())
                allowpermvalue += 32;
            if (copyLayout.getVisibility() == View.VISIBLE && allowCopyCheck.isChecked())
                allowpermvalue += 64;
            ownerAndPermInfo.setAllowpermvalue(allowpermvalue);

            // The refuse mask uses the same bit for each permission as the allow mask.
            if (refuseShowCheck.isChecked())
                refusepermvalue += 1;
            if (previewLayout.getVisibility() == View.VISIBLE && refusePreviewCheck.isChecked())
                refusepermvalue += 2;
            if (downloadLayout.getVisibility() == View.VISIBLE && refuseDownloadCheck.isChecked())
                refusepermvalue += 4;
            if (newCreateLayout.getVisibility() == View.VISIBLE && refuseNewCreateCheck.isChecked()) {
                refusepermvalue += 8;
            }
            if (updateLayout.getVisibility() == View.VISIBLE && refuseUpdateCheck.isChecked())
                refusepermvalue += 16;
            if (deleteLayout.getVisibility() == View.VISIBLE && refuseDeleteCheck.isChecked())
                refusepermvalue += 32;
            if (copyLayout.getVisibility() == View.VISIBLE && refuseCopyCheck.isChecked())
                refusepermvalue += 64;
            ownerAndPermInfo.setRefusepermvalue(refusepermvalue);
        }
        // Forever stores -1; otherwise the millisecond end time is multiplied by 1000, reversing
        // the division in initViews, so this must run only once per save.
        if (foreverCheck.isChecked()) {
            ownerAndPermInfo.setEndtime(-1);
        } else {
            ownerAndPermInfo.setEndtime(ownerAndPermInfo.getEndtime()*1000);
        }
    }

    /**
     * Derives the form from templateInfo and ownerAndPermInfo by searching the localized label
     * strings built by Five_OwnerAndPermInfo. It only ever ticks boxes, never clears them, and
     * replaces the bean's end time when it is -1.
     */
    public void refreshViews() {
        // 赋值
        String visitorStr = ownerAndPermInfo.getName()
                + (TextUtils.isEmpty(ownerAndPermInfo.getCsflevel(context)) ? "" : "("
                + ownerAndPermInfo.getCsflevel(context) + ")");

        titleText.setText(ResourceUtil.getString(R.string.inner_set_perm, context));
        // The visitor label is the name, followed by the csflevel in parentheses only when that
        // text is not empty.
        visitorText.setText(visitorStr);
        // The template string decides which rows may appear; the visitor's own allow and refuse
        // strings decide which boxes are ticked.
        String templateAllowPermStr = Five_OwnerAndPermInfo.getAllowPermStr(templateInfo.getAllowperm(), context);
        String allowPermStr = Five_OwnerAndPermInfo.getAllowPermStr(ownerAndPermInfo.getAllowpermvalue(),
                context);
        String refusePermStr = Five_OwnerAndPermInfo.getRefusePermStr(ownerAndPermInfo.getRefusepermvalue(),
                templateInfo.getAllowperm(), context);

        // 分享的权限
        if (allowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_show, context)) != -1) {
            allowShowCheck.setChecked(true);
        } else {
            // Show is refused when its own label is in the refuse string or when the general
            // visit-refused label is; the rows below use the same two tests.
            if (refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_show, context)) != -1
                    || refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_visit_perm_refuse, context)) != -1) {
                refuseShowCheck.setChecked(true);
            }
        }
        // A row appears when its label is in the template, allow or refuse string, so a permission
        // the visitor already holds stays editable even if the template does not offer it. When
        // allow matches, the refuse box is not ticked.
        if (templateAllowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_preview, context)) != -1
                || allowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_preview, context)) != -1
                || refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_preview, context)) != -1) {
            previewLayout.setVisibility(View.VISIBLE);
            if (allowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_preview, context)) != -1) {
                allowPreviewCheck.setChecked(true);
            } else {
                if (refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_preview, context)) != -1
                        || refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_visit_perm_refuse, context)) != -1) {
                    refusePreviewCheck.setChecked(true);
                }
            }
        } else {
            // A GONE row is also left out of the bitmasks by collectPermissions.
            previewLayout.setVisibility(View.GONE);
        }
        // Download, copy, update, new create and delete repeat the preview rule with their own
        // labels and boxes.
        if (templateAllowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_download, context)) != -1
                || allowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_download, context)) != -1
                || refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_download, context)) != -1) {
            downloadLayout.setVisibility(View.VISIBLE);
            if (allowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_download, context)) != -1) {
                allowDownloadCheck.setChecked(true);
            } else {
                if (refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_download, context)) != -1
                        || refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_visit_perm_refuse, context)) != -1) {
                    refuseDownloadCheck.setChecked(true);
                }
            }
        } else {
            downloadLayout.setVisibility(View.GONE);
        }
        if (templateAllowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_copy, context)) != -1
                || allowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_copy, context)) != -1
                || refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_copy, context)) != -1) {
            copyLayout.setVisibility(View.VISIBLE);
            if (allowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_copy, context)) != -1) {
                allowCopyCheck.setChecked(true);
            } else {
                if (refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_copy, context)) != -1
                        || refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_visit_perm_refuse, context)) != -1) {
                    refuseCopyCheck.setChecked(true);
                }
            }
        } else {
            copyLayout.setVisibility(View.GONE);
        }
        if (templateAllowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_update, context)) != -1
                || allowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_update, context)) != -1
                || refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_update, context)) != -1) {
            updateLayout.setVisibility(View.VISIBLE);
            if (allowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_update, context)) != -1) {
                allowUpdateCheck.setChecked(true);
            } else {
                if (refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_update, context)) != -1
                        || refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_visit_perm_refuse, context)) != -1) {
                    refuseUpdateCheck.setChecked(true);
                }
            }
        } else {
            updateLayout.setVisibility(View.GONE);
        }
        if (templateAllowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_newcreate, context)) != -1
                || allowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_newcreate, context)) != -1
                || refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_newcreate, context)) != -1) {
            newCreateLayout.setVisibility(View.VISIBLE);
            if (allowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_newcreate, context)) != -1) {
                allowNewCreateCheck.setChecked(true);
            } else {
                if (refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_newcreate, context)) != -1
                        || refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_visit_perm_refuse, context)) != -1) {
                    refuseNewCreateCheck.setChecked(true);
                }
            }
        } else {
            newCreateLayout.setVisibility(View.GONE);
        }

        if (templateAllowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_delete, context)) != -1
                || allowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_delete, context)) != -1
                || refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_delete, context)) != -1) {
            deleteLayout.setVisibility(View.VISIBLE);
            if (allowPermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_delete, context)) != -1) {
                allowDeleteCheck.setChecked(true);
            } else {
                if (refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_perm_delete, context)) != -1
                        || refusePermStr.indexOf(ResourceUtil.getString(R.string.inner_visit_perm_refuse, context)) != -1) {
                    refuseDeleteCheck.setChecked(true);
                }
            }
        } else {
            deleteLayout.setVisibility(View.GONE);
        }
        // The owner row appears for a visitor who is already owner, or when the template allows
        // owners, doctype is not userdoc and the accessor type is not department.
        if (ownerAndPermInfo.isOwner()
                || (templateInfo.isAllowowner() && !"userdoc".equals(templateInfo.doctype) && !"department".equals(ownerAndPermInfo
                .getAccessortype()))) {
            ownerLayout.setVisibility(View.VISIBLE);
            // Owner is ticked for an existing owner or when no allow or refuse permission is set;
            // the date option is then locked, as an owner is always forever.
            if (ownerAndPermInfo.isOwner() || (allowPermStr.length() == 0 && refusePermStr.length() == 0)) {
                allowOwnerCheck.setChecked(true);
                dateCheck.setEnabled(false);
                dateAppointText.setEnabled(false);
            }
        } else {
            ownerLayout.setVisibility(View.GONE);
        }

        // 到期时间
        if (ownerAndPermInfo.getEndtime() == -1) {
            // A forever visitor gets the forever box and a hidden date, but the bean's end time is
            // still replaced with a concrete default so the picker has a starting day;
            // collectPermissions turns it back to -1 if forever stays ticked.
            foreverCheck.setChecked(true);
            dateText.setVisibility(View.INVISIBLE);
            long currentTime = System.currentTimeMillis();
            // Under an expiry limit the default is the smaller of allowexpiredays and 30 days from
            // now: a 7-day limit gives now + 604800000 ms, while a 90-day limit is cut to 30 days.
            if (templateInfo.isLimitexpiredays()) {
                if (templateInfo.getAllowexpiredays() > 30) {
                    // The cast applies to the first factor, so the whole product is long: 30 days
                    // is 2592000000 ms, past the int maximum of 2147483647.
                    dateText.setText(DateUtil.formatDate(new Date(currentTime + (long) 30 * 1000 * 60 * 60
                            * 24)));
                    ownerAndPermInfo.setEndtime(currentTime + (long) 30 * 1000 * 60 * 60 * 24);
                } else {
                    dateText.setText(DateUtil.formatDate(new Date(currentTime
                            + (long) templateInfo.getAllowexpiredays() * 1000 * 60 * 60 * 24)));
                    ownerAndPermInfo.setEndtime(currentTime + (long) templateInfo.getAllowexpiredays() * 1000
                            * 60 * 60 * 24);

                }
            } else {
                // Without a limit, -1 falls back to 30 days; any other day count is used as is,
                // with no 30-day cap.
                if (templateInfo.getAllowexpiredays() == -1) {
                    dateText.setText(DateUtil.formatDate(new Date(currentTime + (long) 30 * 1000 * 60 * 60
                            * 24)));
                    ownerAndPermInfo.setEndtime(currentTime + (long) 30 * 1000 * 60 * 60 * 24);
                } else {
                    dateText.setText(DateUtil.formatDate(new Date(currentTime
                            + (long) templateInfo.getAllowexpiredays()* 1000 * 60 * 60 * 24)));
                    ownerAndPermInfo.setEndtime(currentTime + (long) templateInfo.getAllowexpiredays() * 1000
                            * 60 * 60 * 24);
                }
            }

        } else {
            // A concrete end time ticks the date box and shows that date; under an expiry limit
            // the forever label is also disabled.
            dateCheck.setChecked(true);
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(DateUtil.formatDate(new Date(ownerAndPermInfo.getEndtime())));
            if (templateInfo.isLimitexpiredays()) {
                foreverText.setEnabled(false);
            }
        }
        // Under an expiry limit the forever box is disabled here whichever branch ran above.
        if (templateInfo.isLimitexpiredays()) {
            foreverCheck.setEnabled(false);
        }

        // Disables whichever of the pair is ticked, so it can only be cleared by ticking the
        // other.
        if (dateCheck.isChecked()) {
            dateCheck.setEnabled(false);
        } else {
            foreverCheck.setEnabled(false);
        }

        // Runs last, so it overrides the visibility chosen above; hiding the delete row also keeps
        // its bit out of collectPermissions.
        if (PreferenceUtil.shouldHideAdvancedOptions(context)) {
            deleteLayout.setVisibility(View.GONE);
            ownerLayout.setVisibility(View.GONE);
            foreverDateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // Any change, including one made by a cascade below, enables save.
        saveText.setEnabled(true);
        // setChecked on another box calls this method again for that box whenever its state
        // changes, so one tap can cascade. Unticking show unticks preview, whose own case then
        // unticks download, copy and update.
        switch (buttonView.getId()) {
            // Allow boxes form a chain: show is needed by every other permission, preview by
            // download, and download by copy and update. Ticking one ticks its prerequisites and
            // clears owner; unticking one unticks its dependants.
            case R.id.cb_inner_set_allow_show: // ---显示----
                if (isChecked) {
                    allowOwnerCheck.setChecked(false);
                    refuseShowCheck.setChecked(false);
                } else {
                    allowPreviewCheck.setChecked(false);
                    allowDownloadCheck.setChecked(false);
                    allowCopyCheck.setChecked(false);
                    allowUpdateCheck.setChecked(false);
                    allowNewCreateCheck.setChecked(false);
                    allowDeleteCheck.setChecked(false);
                }
                break;
            // Refuse boxes run the chain in reverse: refusing show refuses everything, refusing
            // preview refuses download, copy and update. Unticking a refusal unticks the refusals
            // of its prerequisites.
            case R.id.cb_inner_set_refuse_show:
                if (isChecked) {
                    allowOwnerCheck.setChecked(false);
                    allowShowCheck.setChecked(false);
                    refusePreviewCheck.setChecked(true);
                    refuseDownloadCheck.setChecked(true);
                    refuseCopyCheck.setChecked(true);
                    refuseUpdateCheck.setChecked(true);
                    refuseNewCreateCheck.setChecked(true);
                    refuseDeleteCheck.setChecked(true);
                }
                // Unticking refuse show leaves the other refuse boxes as they are.
                break;
            case R.id.cb_inner_set_allow_preview: // ---预览----
                if (isChecked) {
                    allowOwnerCheck.setChecked(false);
                    refusePreviewCheck.setChecked(false);
                    allowShowCheck.setChecked(true);
                } else {
                    allowDownloadCheck.setChecked(false);
                    allowCopyCheck.setChecked(false);
                    allowUpdateCheck.setChecked(false);
                }
                break;
            case R.id.cb_inner_set_refuse_preview:
                if (isChecked) {
                    allowOwnerCheck.setChecked(false);
                    allowPreviewCheck.setChecked(false);
                    refuseDownloadCheck.setChecked(true);
                    refuseCopyCheck.setChecked(true);
                    refuseUpdateCheck.setChecked(true);
                } else {
                    // Preview can no longer be refused without show, so refuse show is cleared
                    // too.
                    refuseShowCheck.setChecked(false);
                }
                break;
            case R.id.cb_inner_set_allow_download: // ---下载----
                if (isChecked) {
                    allowOwnerCheck.setChecked(false);
                    refuseDownloadCheck.setChecked(false);
                    allowShowCheck.setChecked(true);
                    allowPreviewCheck.setChecked(true);
                } else {
                    allowCopyCheck.setChecked(false);
                    allowUpdateCheck.setChecked(false);
                }
                break;
            case R.id.cb_inner_set_refuse_download:
                if (isChecked) {
                    allowOwnerCheck.setChecked(false);
                    allowDownloadCheck.setChecked(false);
                    refuseCopyCheck.setChecked(true);
                    refuseUpdateCheck.setChecked(true);
                } else {
                    refuseShowCheck.setChecked(false);
                    refusePreviewCheck.setChecked(false);
                }
                break;
            case R.id.cb_inner_set_allow_copy: // ---复制----
                if (isChecked) {
                    allowOwnerCheck.setChecked(false);
                    refuseCopyCheck.setChecked(false);
                    allowShowCheck.setChecked(true);
                    allowPreviewCheck.setChecked(true);
                    // Copy and update both require download, which in turn ticks preview and show
                    // through its own case.
                    allowDownloadCheck.setChecked(true);
                }
                break;
            case R.id.cb_inner_set_refuse_copy:
                if (isChecked) {
                    allowOwnerCheck.setChecked(false);
                    allowCopyCheck.setChecked(false);
                } else {
                    refuseShowCheck.setChecked(false);
                    refusePreviewCheck.setChecked(false);
                    refuseDownloadCheck.setChecked(false);
                }
                break;
            case R.id.cb_inner_set_allow_newcreate: // ---新建----
                if (isChecked) {
                    allowOwnerCheck.setChecked(false);
                    refuseNewCreateCheck.setChecked(false);
                    // New create and delete depend only on show, so they tick nothing else.
                    allowShowCheck.setChecked(true);
                }
                break;
            case R.id.cb_inner_set_refuse_newcreate:
                if (isChecked) {
                    allowOwnerCheck.setChecked(false);
                    allowNewCreateCheck.setChecked(false);
                } else {
                    refuseShowCheck.setChecked(false);
                }
                break;
            case R.id.cb_inner_set_allow_update: // ---编辑----
                if (isChecked) {
                    allowOwnerCheck.setChecked(false);
                    refuseUpdateCheck.setChecked(false);
                    allowShowCheck.setChecked(true);
                    allowPreviewCheck.setChecked(true);
                    allowDownloadCheck.setChecked(true);
                }
                break;
            case R.id.cb_inner_set_refuse_update:
                if (isChecked) {
                    allowOwnerCheck.setChecked(false);
                    allowUpdateCheck.setChecked(false);
                } else {
                    refuseShowCheck.setChecked(false);
                    refusePreviewCheck.setChecked(false);
                    refuseDownloadCheck.setChecked(false);
                }
                break;
            case R.id.cb_inner_set_allow_delete: // ---删除----
                if (isChecked) {
                    allowOwnerCheck.setChecked(false);
                    refuseDeleteCheck.setChecked(false);
                    allowShowCheck.setChecked(true);
                }
                break;
            case R.id.cb_inner_set_refuse_delete:
                if (isChecked) {
                    allowOwnerCheck.setChecked(false);
                    allowDeleteCheck.setChecked(false);
                } else {
                    refuseShowCheck.setChecked(false);
                }
                break;
            case R.id.cb_inner_set_allow_owner: // ---管理者----
                // Owner excludes every allow and refuse box and any end date: all fourteen boxes
                // are cleared, the date option is locked and forever is ticked. The forever case
                // fired by that sees owner ticked and keeps the date box disabled.
                if (isChecked) {
                    allowShowCheck.setChecked(false);
                    refuseShowCheck.setChecked(false);
                    allowPreviewCheck.setChecked(false);
                    refusePreviewCheck.setChecked(false);
                    allowDownloadCheck.setChecked(false);
                    refuseDownloadCheck.setChecked(false);
                    allowCopyCheck.setChecked(false);
                    refuseCopyCheck.setChecked(false);
                    allowUpdateCheck.setChecked(false);
                    refuseUpdateCheck.setChecked(false);
                    allowNewCreateCheck.setChecked(false);
                    refuseNewCreateCheck.setChecked(false);
                    allowDeleteCheck.setChecked(false);
                    refuseDeleteCheck.setChecked(false);
                    dateCheck.setEnabled(false);
                    dateAppointText.setEnabled(false);
                    foreverCheck.setChecked(true);
                    foreverText.setEnabled(true);
                } else {
                    // Unticking owner unlocks the date option; under an expiry limit the date box
                    // is ticked at once, because forever is disabled there.
                    dateCheck.setEnabled(true);
                    dateAppointText.setEnabled(true);
                    if (templateInfo.isLimitexpiredays()) {
                        dateCheck.setChecked(true);
                        foreverText.setEnabled(false);
                    }
                }
                break;
            case R.id.cb_inner_set_forever: // 永久有效
                // Ticking forever disables it and unticks date; the date box is enabled again
                // unless owner is ticked. Unticking needs no handling here, as in this code it
                // only happens through the date case.
                if (isChecked) {
                    foreverCheck.setEnabled(false);
                    dateCheck.setChecked(false);
                    dateText.setVisibility(View.INVISIBLE);
                    if (!allowOwnerCheck.isChecked()) {
                        dateCheck.setEnabled(true);
                    }
                }
                break;
            case R.id.cb_inner_set_date: // 指定时间
                // Ticking date unticks forever and shows the date; forever is enabled again only
                // when the template sets no expiry limit. The bean keeps the end time prefilled by
                // refreshViews until a date is confirmed in the picker.
                if (isChecked) {
                    dateCheck.setEnabled(false);
                    foreverCheck.setChecked(false);
                    dateText.setVisibility(View.VISIBLE);
                    if (templateInfo.isLimitexpiredays()) {
                        foreverCheck.setEnabled(false);
                        foreverText.setEnabled(false);
                    } else {
                        foreverCheck.setEnabled(true);
                    }
                }
                break;

            default:
                break;
        }
    }

    // 显示选择时间dialog
    public void showDatePicker() {
        // A one-element array lets DateChangeListener and Five_EndDateConfirmListener share one
        // pending end time, starting from the bean's current end time.
        final long[] endTimes = {ownerAndPermInfo.getEndtime()};
        View datePickerView = View.inflate(context, R.layout.zfive_time_limit, null);
        DatePicker datePicker = (DatePicker) datePickerView.findViewById(R.id.dp_Picker);
        // 范围区间
        int year = DateUtil.getYear(new Date(ownerAndPermInfo.getEndtime()));
        // The picker starts on the day of the bean's current end time, which refreshViews always
        // set to a concrete value.
        int month = DateUtil.getMonth(new Date(ownerAndPermInfo.getEndtime()));
        int day = DateUtil.getDay(new Date(ownerAndPermInfo.getEndtime()));

        // The upper bound is now plus allowexpiredays days: 15 days adds 1296000000 ms. A count of
        // -1 falls back to 30 days.
        long maxDateTime = Calendar.getInstance().getTimeInMillis() + (long) templateInfo.getAllowexpiredays() * 1000 * 60
                * 60 * 24;
        if (templateInfo.getAllowexpiredays() == -1) {// 未限制天数时默认设置一个月范围
            maxDateTime = Calendar.getInstance().getTimeInMillis() + (long) 30 * 1000 * 60
                    * 60 * 24;
        }

        try {
            // The earliest selectable day is today; the maximum is applied only under an expiry
            // limit. Any exception from these calls is printed, and the dialog still opens.
            datePicker.setMinDate(Calendar.getInstance().getTimeInMillis());
            if (templateInfo.isLimitexpiredays()) {
                datePicker.setMaxDate(maxDateTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Under an expiry limit, an end time past the maximum starts the picker at the maximum day
        // and sets the pending value to the end of that day.
        if (templateInfo.isLimitexpiredays() && ownerAndPermInfo.getEndtime() > maxDateTime) {
            year = DateUtil.getYear(new Date(maxDateTime));
            month = DateUtil.getMonth(new Date(maxDateTime));
            day = DateUtil.getDay(new Date(maxDateTime));
            endTimes[0] = DateUtil.getEndOfDayMillis(year, month, day);
        }
        // DatePicker months count from zero, so the month from DateUtil is lowered by one before
        // init.
        datePicker.init(year, month - 1, day, new DateChangeListener(this, endTimes));
        Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(context, 1, -1,
                context.getResources().getColor(R.color.blue_047AFF), -1, datePickerView);
        builder.setTitle("");
        // Cancel only dismisses, dropping the pending value; OK copies endTimes[0] into the bean
        // and the date text.
        builder.setNegativeButton(ResourceUtil.getString(R.string.cancel, context), new Five_EndDateCancelListener(this));
        builder.setPositiveButton(ResourceUtil.getString(R.string.ok, context), new Five_EndDateConfirmListener(this, endTimes));
        builder.create().show();
    }


}
