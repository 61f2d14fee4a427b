/*
 * Builds the three dialogs of the link-settings screen: access permission, expiry date and access
 * count. Each dialog edits the shared linkSetInfo and, on confirm, rewrites the label view passed
 * in. The admin ceilings in ExternalLinkInfo constrain every dialog: the permission dialog hides
 * rows and its checkbox listeners revert forbidden ticks, the date picker is bounded, and the
 * count is clamped. Permissions are bit sums (1 preview, 2 download, 4 upload), so 3, 5 and 7 are
 * combinations. getAccessText and isPermExceeded are helpers that read the same ceilings.
 */
package com.lanmeto.anyshare.share.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.share.bean.LinkSetInfo;
import com.lanmeto.anyshare.share.ui.ShareSetActivity;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;

import java.util.Calendar;
import java.util.Date;

public class ShareSetPresenter {
    /**
     * Package-visible so the checkbox listeners and other helpers in this package can use it for
     * toasts and resources.
     */
    Context context;
    LinkSetInfo linkSetInfo;
    ASTextView textView;
    ShareSetActivity activity;

    public ShareSetPresenter(ShareSetActivity shareSetActivity, Context context, LinkSetInfo linkSetInfo, ASTextView textView) {
        this.activity = shareSetActivity;
        this.context = context;
        this.linkSetInfo = linkSetInfo;
        this.textView = textView;
    }

    /**
     * 显示单独设置权限view
     */
    public void showPermissionDialog(ExternalLinkInfo externalLinkInfo, LinkInfo linkInfo, ASTextView permissionView, long itemSize) {

        // The layout is inflated without a parent because it becomes the content of the
        // CustomDialog built below.
        View viewConfirm = View.inflate(context, R.layout.visit_perm, null);
        RadioGroup permentRg = viewConfirm.findViewById(R.id.rg_visit_perm_rg);
        CheckBox preView = viewConfirm.findViewById(R.id.rb_preview);
        CheckBox down = viewConfirm.findViewById(R.id.rb_download);
        CheckBox upload = viewConfirm.findViewById(R.id.rb_upload);
        TextView tvpreview = viewConfirm.findViewById(R.id.tv_preview);
        TextView tvDown = viewConfirm.findViewById(R.id.tv_down);
        TextView tvUpload = viewConfirm.findViewById(R.id.tv_upload);
        int preselectedPerm = linkSetInfo.getPerm();

        // itemSize 为 -1 时显示上传选项
        if (itemSize == -1){
            // The ceiling switch below runs after this, so it can hide upload again even when
            // itemSize is -1.
            tvUpload.setVisibility(View.VISIBLE);
            upload.setVisibility(View.VISIBLE);
        }
        // 确保不超出外链管理员设置的外链权限中的，可预览，可下载，可上传
        switch (externalLinkInfo.getAllowperm()) {
            // Options are hidden by both the admin ceiling and the link's current perm
            // (linkInfo). For example, ceiling 1 with link perm 1 hides both download and
            // upload.
            case 1:
                if (linkInfo.getPerm() == 1){
                    tvUpload.setVisibility(View.GONE);
                    upload.setVisibility(View.GONE);
                    tvDown.setVisibility(View.GONE);
                    down.setVisibility(View.GONE);
                }else if(linkInfo.getPerm() == 3){
                    tvUpload.setVisibility(View.GONE);
                    upload.setVisibility(View.GONE);
                }else if (linkInfo.getPerm() == 5 || linkInfo.getPerm() == 4){
                    tvDown.setVisibility(View.GONE);
                    down.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (linkInfo.getPerm() == 1 || linkInfo.getPerm() == 3){
                    tvUpload.setVisibility(View.GONE);
                    upload.setVisibility(View.GONE);
                }
                break;
            // Ceiling 4 with link perm 4 hides preview and download, leaving at most the upload
            // row.
            case 4:
                if (linkInfo.getPerm() == 4){
                    tvpreview.setVisibility(View.GONE);
                    preView.setVisibility(View.GONE);
                    tvDown.setVisibility(View.GONE);
                    down.setVisibility(View.GONE);
                }else if (linkInfo.getPerm() == 1 || linkInfo.getPerm() == 5){
                    tvDown.setVisibility(View.GONE);
                    down.setVisibility(View.GONE);
                }
                break;
            // Ceilings other than 1, 3, 4 and 5, such as 7, hide nothing here.
            case 5:
                if (linkInfo.getPerm() == 1 || linkInfo.getPerm() == 4 || linkInfo.getPerm() == 5){
                    tvDown.setVisibility(View.GONE);
                    down.setVisibility(View.GONE);
                }
                break;
        }
        // Ticks follow the bits of linkSetInfo's perm, the value being edited: 5 ticks preview and
        // upload, and 4 ticks only upload. Perm 0 or an unknown value leaves all boxes unticked.
        // The listeners are attached only later, so these calls trigger no revert or toast.
        switch (linkSetInfo.getPerm()) {
            case 1:
                preView.setChecked(true);
                break;
            case 3:
                preView.setChecked(true);
                down.setChecked(true);
                break;
            case 5:
                preView.setChecked(true);
                upload.setChecked(true);
                break;
            case 4:
                upload.setChecked(true);
                break;
            case 7:
                preView.setChecked(true);
                down.setChecked(true);
                upload.setChecked(true);
                break;
            default:
                break;
        }
        // Computed once and reused by the toasts of the three checkbox listeners.
        String visitPermString = getAccessText(externalLinkInfo, itemSize);
        final CustomDialog.Builder builder = new CustomDialog.Builder(context, 1,
                -1, -1, -1, viewConfirm);
        builder.setMessage("");
        builder.setNegativeButton(ResourceUtils.getString(R.string.cancel, context), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(ResourceUtils.getString(R.string.ok, context), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The perm must be written before the switch below reads it. A result of 0 matches
                // no case, so the label keeps its previous text.
                applyPermFromBoxes(preView,down,upload);
                dialog.dismiss();
                // The row names the chosen perm, as the settings screen shows it.
                switch (linkSetInfo.getPerm()) {
                    case 1:
                        permissionView.setText(ResourceUtils.getString(R.string.share_access_permission_only_preview, context));
                        break;
                    case 3:
                        permissionView.setText(ResourceUtils.getString(R.string.share_access_permission_default, context));
                        break;
                    case 4:
                        permissionView.setText(ResourceUtils.getString(R.string.share_access_permission_upload, context));
                        break;
                    case 5:
                        permissionView.setText(ResourceUtils.getString(R.string.share_access_permission_preview_upload, context));
                        break;
                    case 7:
                        permissionView.setText(ResourceUtils.getString(R.string.share_access_permission_preview_download_upload, context));
                        break;
                }
            }
        });
        // The initial confirm colour uses the same rule the listeners reapply on each change: gray
        // when nothing is ticked, blue otherwise.
        builder.create().show();
        if (!preView.isChecked() && !down.isChecked() && !upload.isChecked()){
            builder.setPositiveButtonTextColor(ResourceUtils.getColor(R.color.gray_767578, context));
        }else {
            builder.setPositiveButtonTextColor(ResourceUtils.getColor(R.color.blue_007FFA, context));
        }
        // All three listeners share the same three boxes, builder and ceiling text, so each can
        // update the other boxes and recolour the button.
        preView.setOnCheckedChangeListener(new PreviewCheckListener(this,externalLinkInfo,preView,visitPermString,down,upload,builder));
        down.setOnCheckedChangeListener(new DownloadCheckListener(this,externalLinkInfo,down,visitPermString,preView,upload,builder));
        upload.setOnCheckedChangeListener(new UploadCheckListener(this,externalLinkInfo,upload,visitPermString,preView,down,builder));
    }

    /**
     * Turns the ticks into a perm. A box counts only when it is both ticked and visible, so rows
     * hidden by the ceiling never add bits. Download counts only together with preview: preview
     * and download give 3, download and upload without preview give 4, and download alone gives 0.
     * Example: ceiling 1 with link perm 1 hides download, so preview ticked with a ticked download
     * still gives 1.
     */
    void applyPermFromBoxes(CheckBox previewBox, CheckBox downloadBox, CheckBox uploadBox) {
        if (previewBox.isChecked() && (previewBox.getVisibility() == View.VISIBLE)) {
            if (downloadBox.isChecked() && (downloadBox.getVisibility() == View.VISIBLE)) {
                if (uploadBox.isChecked() && (uploadBox.getVisibility() == View.VISIBLE)) {
                    linkSetInfo.setPerm(7);
                } else {
                    linkSetInfo.setPerm(3);
                }
            } else {
                if (uploadBox.isChecked() && (uploadBox.getVisibility() == View.VISIBLE)) {
                    linkSetInfo.setPerm(5);
                } else {
                    linkSetInfo.setPerm(1);
                }
            }
        } else {
            if (uploadBox.isChecked() && (uploadBox.getVisibility() == View.VISIBLE)) {
                linkSetInfo.setPerm(4);
            } else {
                // 均未选中 权限为0
                linkSetInfo.setPerm(0);
            }
        }
    }

    /**
     * 显示设置有效期view
     */
    public void showTimeLimitDialog(ExternalLinkInfo externalLinkInfo, LinkInfo linkInfo, ASTextView validTime) {
        // Starts as the stored end time and is replaced only when it must be clamped to the admin
        // maximum.
        long end_time = linkSetInfo.getEndtime();

        View viewConfirm = View.inflate(context, R.layout.time_limit, null);
        DatePicker datePicker = viewConfirm.findViewById(R.id.dp_Picker);

        // DatePicker.init below gets month - 1 because its month is zero-based, so month is
        // treated as one-based here, matching the +1 in EndTimeChangeListener.
        int year = DateUtils.getYear(new Date(linkSetInfo.getEndtime()));
        int month = DateUtils.getMonth(new Date(linkSetInfo.getEndtime()));
        int day = DateUtils.getDay(new Date(linkSetInfo.getEndtime()));
        // Now plus the allowed days in milliseconds, one day being 86,400,000 ms; with 7 days it
        // is now + 604,800,000. It is computed either way but applied only when the admin limit is
        // on.
        final long maxTime = Calendar.getInstance().getTimeInMillis() + externalLinkInfo.getAllowexpiredays() * (24 * 60 * 60 * 1000L);
        try {
            // The current moment is the earliest selectable date, so past days cannot be picked.
            final long startTime = Calendar.getInstance().getTimeInMillis();   // 最小值
            datePicker.setMinDate(startTime);
            // 如果开启了管理员限制
            if (externalLinkInfo.isLimitexpiredays()){
                datePicker.setMaxDate(maxTime);
            }

        } catch (Exception e) {
            // If setting a bound throws, the stack trace is printed and the dialog still opens.
            e.printStackTrace();
        }

        // 如果当前选择的时间超过管理后台设置的最大时间 就默认选中管理后台最大时间
        if (externalLinkInfo.isLimitexpiredays() && linkSetInfo.getEndtime() > maxTime){
            year = DateUtils.getYear(new Date(maxTime));
            month = DateUtils.getMonth(new Date(maxTime));
            day = DateUtils.getDay(new Date(maxTime));
            // end_time is recomputed from that date with getDayEndMillis, the same call
            // EndTimeChangeListener uses for picks.
            end_time = DateUtils.getDayEndMillis(year, month, day);
        }

        // A one-element array lets the date listener write the pick and the confirm handler below
        // read it, since both hold the same slot.
        long[] endTime = new long[]{end_time};

        // If the user never changes the date, slot 0 keeps end_time, so confirm stores either the
        // original or the clamped value.
        datePicker.init(year, month - 1, day, new EndTimeChangeListener(this,endTime));
        final CustomDialog.Builder builder = new CustomDialog.Builder(context, 1,
                -1, context.getResources().getColor(R.color.blue_047AFF), -1, viewConfirm);
        builder.setMessage("");
        builder.setNegativeButton(ResourceUtils.getString(R.string.cancel, context), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(ResourceUtils.getString(R.string.ok, context), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only confirm writes the end time; cancel leaves linkSetInfo unchanged.
                linkSetInfo.setEndtime(endTime[0]);
                dialog.dismiss();
                validTime.setText(ValidTimeTransform.endDateText(context,linkSetInfo));
            }
        });
        builder.create().show();

    }

    /**
     * 显示设置访问次数dialog
     */
    public void showAccessTimesDialog(ExternalLinkInfo externalLinkInfo,final ASTextView accessTimes) {
        View viewConfirm = View.inflate(context, R.layout.create_file_view, null);
        EditText etInput = viewConfirm.findViewById(R.id.et_create_file_name);
        // Number input brings up a numeric keyboard and keeps the field to digits.
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The field is prefilled with the current limit and the cursor is placed at its end, so
        // the user can edit it directly.
        etInput.setText(String.valueOf(linkSetInfo.getLimittimes()));
        etInput.setSelection(String.valueOf(linkSetInfo.getLimittimes()).length());
        int times = linkSetInfo.getLimittimes();
        final CustomDialog.Builder builder = new CustomDialog.Builder(context, -1, -1,
                context.getResources().getColor(R.color.blue_047AFF), -1, viewConfirm);
        builder.setMessage("");
        builder.setTitle(ResourceUtils.getString(R.string.share_set_open_time, context));
        // 显示软键盘
        builder.setOnShowListener(new InputShowListener(this,etInput));
        builder.setNegativeButton(ResourceUtils.getString(R.string.cancel, context), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The keyboard is hidden through the field's window token on both cancel and
                // confirm, since InputShowListener raised it.
                dialog.dismiss();
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            }
        });
        builder.setPositiveButton(ResourceUtils.getString(R.string.ok, context), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String times = etInput.getText().toString();
                // Empty input or exactly "0" is refused with a prompt, and nothing is stored.
                if (TextUtils.isEmpty(times) || times.equals("0")) {
                    // No dismiss is called on this branch.
                    ToastHelper.showToastText(context, ResourceUtils.getString(R.string.share_enter_times, context));
                } else {
                    // With the admin limit on, any input at or above the admin count stores and
                    // shows the admin count, and the dialog closes. Example: cap 10, input 15
                    // gives a label of 10 and limittimes 10.
                    if (Integer.valueOf(times) >= externalLinkInfo.getAllowaccesstimes()){
                        // 提交时对输入的次数进行校验
                        if (externalLinkInfo.isLimitaccesstimes()){
                            linkSetInfo.setLimittimes(externalLinkInfo.getAllowaccesstimes());
                            ToastHelper.showToastText(context, String.format(ResourceUtils.getString(R.string.share_set_access_limit_dialog_prompt, context),externalLinkInfo.getAllowaccesstimes()));
                            accessTimes.setText(String.format(ResourceUtils.getString(R.string.share_set_already_seted_visit_time, context),externalLinkInfo.getAllowaccesstimes()));
                            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                            dialog.dismiss();
                            return;
                        }
                    }

                    // 如果外链开放 则可以设置超过管理员设置的次数
                    linkSetInfo.setLimittimes(Integer.valueOf(times));

                    // Reached when the input is below the admin count or the limit is off. For
                    // example, cap 10 with input 5 stores 5, and with the limit off, input 15
                    // stores 15.
                    accessTimes.setText(String.format(ResourceUtils.getString(R.string.share_set_already_seted_visit_time, context), linkSetInfo.getLimittimes()));
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                    dialog.dismiss();
                }
            }
        });

        builder.create().show();

        // 添加输入框文字监听
        etInput.addTextChangedListener(new AccessTimesWatcher(this,builder));

    }


    // 获取访问权限的文字描述
    public String getAccessText(ExternalLinkInfo externalLinkInfo, long itemSize){
        // Unknown ceilings fall back to the default text. The result is empty only for ceiling 4
        // with itemSize > -1, which the checkbox listeners read as "no permission can be set".
        String visitPermString = ResourceUtils.getString(R.string.share_access_permission_default, context);

        switch (externalLinkInfo.getAllowperm()) {
            // Ceilings 1 and 3 ignore itemSize.
            case 1:
                visitPermString = ResourceUtils.getString(R.string.share_access_permission_only_preview, context);
                break;
            case 3:
                visitPermString = ResourceUtils.getString(R.string.share_access_permission_default, context);
                break;
            // An itemSize of -1 chooses texts that include upload, matching the upload row that is
            // shown only then. For example, ceiling 5 gives the preview text with itemSize 0 and
            // the preview-and-upload text with -1.
            case 5:
                if (itemSize > -1) {
                    visitPermString = ResourceUtils.getString(R.string.share_access_permission_preview, context);
                } else {
                    visitPermString = ResourceUtils.getString(R.string.share_access_permission_preview_upload, context);
                }
                break;
            case 4:
                if(itemSize > -1){
                    visitPermString = "";
                }else {
                    visitPermString = ResourceUtils.getString(R.string.share_access_permission_upload, context);
                }
                break;
            case 7:
                if (itemSize > -1) {
                    visitPermString = ResourceUtils.getString(R.string.share_access_permission_default, context);
                } else {
                    visitPermString = ResourceUtils.getString(R.string.share_access_permission_preview_download_upload, context);
                }
                break;

            default:
                break;
        }
        return visitPermString;
    }

    // 设置访问权限时是否超过管理后台设置的权限
    public boolean isPermExceeded(ExternalLinkInfo externalLinkInfo){
        // 预览 --- 下载 ---- 上传
        switch (externalLinkInfo.getAllowperm()) {
            // Ceilings 1 and 3 compare numerically, so any perm above them counts as exceeded:
            // under ceiling 3, perms 4, 5 and 7 exceed while 0, 1 and 3 do not.
            case 1:
                if (linkSetInfo.getPerm() > 1){
                    return true;
                }
                break;
            case 3:
                if (linkSetInfo.getPerm() > 3) {
                    return true;
                }
                break;
            // Ceiling 5 flags only perms 3 and 7, the values that carry the download bit.
            case 5:
                if (linkSetInfo.getPerm() == 3 || linkSetInfo.getPerm() == 7) {
                    return true;
                }
                break;
            // Ceiling 4 accepts only perm 4 exactly; even 0 or 1 counts as exceeded.
            case 4:
                if (linkSetInfo.getPerm() != 4) {
                    return true;
                }
                break;
            // Ceiling 7 and any unknown ceiling never report an excess.
            case 7:
                return false;

            default:
                break;
        }
        return false;
    }

}
