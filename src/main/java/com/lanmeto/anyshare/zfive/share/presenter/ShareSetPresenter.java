/*
 * Drives three settings dialogs for a share link: access permission, expiry date and open count.
 * Each dialog writes the confirmed value into the shared Five_LinkSetInfo and shows it on a row
 * view passed in by the caller. The permission dialog hides rows according to the admin's
 * allowperm and the link's perm. It preselects boxes from the current perm, then attaches the
 * three checkbox listeners, which call back into this presenter for its context. On OK it turns
 * the boxes into a perm code: 1 preview, 3 preview and download, 4 upload, 5 preview and upload, 7
 * all, 0 none. getPermissionText and isPermissionValid read allowperm against that code.
 */
package com.lanmeto.anyshare.zfive.share.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.share.bean.Five_LinkSetInfo;
import com.lanmeto.anyshare.zfive.share.ui.Five_ShareSetActivity;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;

import java.util.Calendar;
import java.util.Date;

public class ShareSetPresenter {

    Five_ShareSetActivity activity;
    Context context;
    /**
     * The settings object that every dialog here writes its confirmed value into.
     */
    Five_LinkSetInfo linkSetInfo;
    Five_ASTextView textView;

    public ShareSetPresenter(Five_ShareSetActivity activity, Context context, Five_LinkSetInfo linkSetInfo, Five_ASTextView tv) {
        this.activity = activity;
        this.context = context;
        this.linkSetInfo = linkSetInfo;
        this.textView = tv;
    }

    public void showPermissionDialog(final Five_ExternalLinkInfo linkInfo, final Five_LinkInfo shareInfo, final Five_ASTextView view, final long itemSize) {
        View perView = View.inflate(context, R.layout.zfive_visit_perm, null);
        RadioGroup rpView = (RadioGroup) perView.findViewById(R.id.rg_visit_perm_rg);
        final CheckBox previewBox = (CheckBox) perView.findViewById(R.id.rb_preview);
        final CheckBox downloadBox = (CheckBox) perView.findViewById(R.id.rb_download);
        final CheckBox uploadBox = (CheckBox) perView.findViewById(R.id.rb_upload);
        TextView tv_preview = (TextView) perView.findViewById(R.id.tv_preview);
        TextView tv_down = (TextView) perView.findViewById(R.id.tv_down);
        TextView tv_upload = (TextView) perView.findViewById(R.id.tv_upload);
        // Captured before any change so the OK handler can tell whether the perm actually changed.
        final int oldPerm = linkSetInfo.getPerm();
        // The upload row is made visible only when itemSize is -1.
        if (itemSize == -1) {
            tv_upload.setVisibility(View.VISIBLE);
            uploadBox.setVisibility(View.VISIBLE);
        }
        // Row hiding depends on both allowperm and the link's perm. For example, allowperm 1 with
        // perm 1 hides upload and download and leaves only preview. Allowperm 7 and values with no
        // case hide nothing here.
        switch (linkInfo.getAllowperm()) {
            case 1://管理员仅可预览
                if (shareInfo.getPerm() == 1) {
                    tv_upload.setVisibility(View.GONE);
                    uploadBox.setVisibility(View.GONE);
                    tv_down.setVisibility(View.GONE);
                    downloadBox.setVisibility(View.GONE);
                } else if (shareInfo.getPerm() == 3) {
                    tv_upload.setVisibility(View.GONE);
                    uploadBox.setVisibility(View.GONE);
                } else if (shareInfo.getPerm() == 5 || shareInfo.getPerm() == 4) {
                    tv_down.setVisibility(View.GONE);
                    downloadBox.setVisibility(View.GONE);
                }
                break;
            case 3://管理员可预览，可下载
                if (shareInfo.getPerm() == 1 || shareInfo.getPerm() == 3) {
                    tv_upload.setVisibility(View.GONE);
                    uploadBox.setVisibility(View.GONE);
                }
                break;
            case 4://管理员仅可上传
                if (shareInfo.getPerm() == 4) {
                    tv_preview.setVisibility(View.GONE);
                    previewBox.setVisibility(View.GONE);
                    tv_down.setVisibility(View.GONE);
                    downloadBox.setVisibility(View.GONE);
                } else if (shareInfo.getPerm() == 1 || shareInfo.getPerm() == 5) {
                    tv_down.setVisibility(View.GONE);
                    downloadBox.setVisibility(View.GONE);
                }
                break;
            case 5://管理员可预览，可上传
                if (shareInfo.getPerm() == 1 || shareInfo.getPerm() == 4 || shareInfo.getPerm() == 5) {
                    tv_down.setVisibility(View.GONE);
                    downloadBox.setVisibility(View.GONE);
                }
                break;
            case 7://管理员可预览，可下载，可上传
                break;
        }
        // Preselection runs before the listeners are attached at the end of this method, so it
        // triggers none of their toasts or unchecking. Perm 0 or an unlisted value leaves every
        // box unchecked.
        switch (linkSetInfo.getPerm()) {
            case 1:
                previewBox.setChecked(true);
                break;
            case 3:
                previewBox.setChecked(true);
                downloadBox.setChecked(true);
                break;
            case 4:
                uploadBox.setChecked(true);
                break;
            case 5:
                previewBox.setChecked(true);
                uploadBox.setChecked(true);
                break;
            case 7:
                previewBox.setChecked(true);
                downloadBox.setChecked(true);
                uploadBox.setChecked(true);
                break;
        }
        // The note is computed once and reused in the checkbox listeners, so it reflects the
        // allowperm and upload limit at the time the dialog opened.
        final String shareNote = getPermissionText(linkInfo,  itemSize);
        final Five_CustomDialog.Builder dialog = new Five_CustomDialog.Builder(context, 1, -1, -1, -1, perView);
        dialog.setTitle("");
        dialog.setNegativeButton(ResourceUtil.getString((R.string.cancel), context), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(ResourceUtil.getString(R.string.ok, context), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Argument order must be preview, download, upload, the order setPermFromBoxes
                // reads them in.
                setPermFromBoxes(previewBox, downloadBox, uploadBox);
                // The row text is rewritten, to the chosen perm, only when the saved perm
                // actually changed.
                if (oldPerm != linkSetInfo.getPerm()) {
                    // Perm 0 has no case, so choosing no box leaves the row text as it was.
                    switch (linkSetInfo.getPerm()) {
                        case 1:
                            view.setRightTxt(ResourceUtil.getString(R.string.share_access_permission_only_preview, context));
                            break;
                        case 3:
                            view.setRightTxt(ResourceUtil.getString(R.string.share_access_permission_default, context));
                            break;
                        case 4:
                            view.setRightTxt(ResourceUtil.getString(R.string.share_access_permission_upload, context));
                            break;
                        case 5:
                            view.setRightTxt(ResourceUtil.getString(R.string.share_access_permission_preview_upload, context));
                            break;
                        case 7:
                            view.setRightTxt(ResourceUtil.getString(R.string.share_access_permission_preview_download_upload, context));
                            break;
                    }
                }
                dialog.dismiss();
            }

        });
        dialog.create().show();
        // Gives the positive button its initial color from the preselected boxes: grey when none
        // is checked, blue otherwise. The listeners recolor it on every later change.
        if (!previewBox.isChecked() && !downloadBox.isChecked() && !uploadBox.isChecked()) {
            dialog.setPositiveButtonTextColor(ResourceUtil.getColor(R.color.gray_767578, context));
        } else {
            dialog.setPositiveButtonTextColor(ResourceUtil.getColor(R.color.blue_007FFA, context));
        }
        previewBox.setOnCheckedChangeListener(new PreviewCheckListener(this, linkInfo, previewBox, shareNote, downloadBox, uploadBox, dialog));

        downloadBox.setOnCheckedChangeListener(new DownloadCheckListener(this, linkInfo, downloadBox, shareNote, previewBox, uploadBox, dialog));
        uploadBox.setOnCheckedChangeListener(new UploadCheckListener(this, linkInfo, uploadBox, shareNote, previewBox, downloadBox, dialog));
    }

    public void showTimeLimitDialog(Five_ExternalLinkInfo externalLinkInfo, Five_LinkInfo shareInfo, Five_ASTextView timeView) {
        // A one-element array so DateChangeListener and the OK handler share one mutable end time;
        // it starts as the saved end time.
        final long[] longEndTime = {linkSetInfo.getEndtime()};
        final Five_ASTextView finalTimeView = timeView;
        View timeLimitView = View.inflate(context, R.layout.zfive_time_limit, null);

        DatePicker datePicker = timeLimitView.findViewById(R.id.dp_Picker);

        int year = DateUtil.getYear(new Date(linkSetInfo.getEndtime()));
        int month = DateUtil.getMonth(new Date(linkSetInfo.getEndtime()));
        int day = DateUtil.getDay(new Date(linkSetInfo.getEndtime()));
        // 24L makes the product long. For example, 30 allowed days give 2,592,000,000 ms, which is
        // beyond int range.
        long maxTime = Calendar.getInstance().getTimeInMillis() + externalLinkInfo.getAllowexpiredays() * 24L * 60 * 60
                * 1000;
        try {
            // The picker cannot go before now. The maximum is applied only when the expiry limit
            // is on, and an exception from either call is printed and ignored.
            datePicker.setMinDate(Calendar
                    .getInstance().getTimeInMillis());
            if (externalLinkInfo.isLimitexpiredays()) {
                datePicker.setMaxDate(maxTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A saved end beyond the allowed maximum is pulled back: the picker opens on the maximum's
        // date and the end time becomes the end of that day.
        if (externalLinkInfo.isLimitexpiredays() && linkSetInfo.getEndtime() > maxTime) {
            year = DateUtil.getYear(new Date(maxTime));
            month = DateUtil.getMonth(new Date(maxTime));
            day = DateUtil.getDay(new Date(maxTime));
            longEndTime[0] = DateUtil.getEndOfDayMillis(year, month, day);
        }
        // DatePicker months are zero-based, hence month - 1 on DateUtil's month.
        datePicker.init(year, month - 1, day, new DateChangeListener(this, longEndTime));
        Five_CustomDialog.Builder timeLimitDialog = new Five_CustomDialog.Builder(context, 1, -1,
                context.getResources().getColor(R.color.blue_047AFF), -1, timeLimitView);
        timeLimitDialog.setTitle("");

        timeLimitDialog.setNegativeButton(ResourceUtil.getString(
                R.string.cancel, context), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        timeLimitDialog.setPositiveButton(ResourceUtil.getString(
                R.string.ok, context), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An end time already in the past is refused with a toast, and the handler returns
                // without dismissing.
                if (longEndTime[0] < Calendar.getInstance().getTimeInMillis()) {
                    //选择过期时间
                    ToastUtils.showToastRes(context, R.string.share_expire_time_invalid);
                    return;
                } else {
                    linkSetInfo.setEndtime(longEndTime[0]);
                    finalTimeView.setRightTxt(DateUtil.formatDateTime(new Date(longEndTime[0])));
                    dialog.dismiss();
                }
            }
        });
        timeLimitDialog.create().show();
    }

    /**
     * Asks for a numeric open-count limit. The text field of the create-file layout is reused,
     * prefilled with the current limit and with the cursor at its end.
     */
    public void showOpenTimesDialog(final Five_ExternalLinkInfo externalLinkInfo, final Five_ASTextView view) {
        Five_CustomDialog.Builder openTimesDialog;
        View openTimesView;
        EditText openTimesNum;
        openTimesView = View.inflate(context, R.layout.zfive_create_file_view, null);
        openTimesNum = (EditText) openTimesView.findViewById(R.id.et_create_file_name);
        openTimesNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        //设置默认名称
        openTimesNum.setText(String.valueOf(linkSetInfo.getLimittimes()));
        openTimesNum.setSelection(String.valueOf(linkSetInfo.getLimittimes()).length());
        final int oldOpenTime = linkSetInfo.getLimittimes();
        openTimesDialog = new Five_CustomDialog.Builder(context, -1, -1,
                context.getResources().getColor(R.color.blue_047AFF), -1, openTimesView);
        openTimesDialog.setTitle("");
        openTimesDialog.setMessage(ResourceUtil.getString(R.string.share_set_open_time, context));
        // ShowKeyboardListener runs when the dialog shows; the text watcher is added after show()
        // below and gets the builder so it can act on the dialog.
        openTimesDialog.setOnShowListener(new ShowKeyboardListener(this, openTimesNum));
        openTimesDialog.setNegativeButton(ResourceUtil.getString(R.string.cancel, context), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                openTimesNum.setFocusable(false);

            }
        });
        openTimesDialog.setPositiveButton(ResourceUtil.getString(R.string.ok, context), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                openTimesNum.setFocusable(false);
                String timeLimit = openTimesNum.getText().toString().trim();
                // The count is stored and the row text updated. Empty input, or a count equal to
                // the old one, leaves both unchanged. A count beyond int range is stored as
                // 2147483647, as the access-count confirm listener does.
                if (timeLimit.length() > 0 && !timeLimit.equals(String.valueOf(oldOpenTime))) {
                    // Any input over 10 digits exceeds int range, so it is clamped without
                    // parsing. For example, "99999999999" has 11 digits. A 10-digit value like
                    // "3000000000" is parsed as long, compares above 2,147,483,647 and is clamped
                    // too.
                    if (timeLimit.length() > 10 || Long.parseLong(timeLimit) > Integer.MAX_VALUE) {
                        linkSetInfo.setLimittimes(Integer.MAX_VALUE);
                    } else {
                        linkSetInfo.setLimittimes(Integer.parseInt(timeLimit));
                    }
                    // The row shows the text as typed.
                    view.setRightTxt(timeLimit);
                }
            }
        });
        openTimesDialog.create().show();
        openTimesNum.addTextChangedListener(new OpenTimesTextWatcher(this, openTimesDialog));

    }

    /**
     * Expects at least three boxes: preview, download and upload, in that order. A box counts only
     * when it is checked and visible. Download counts only together with preview: download alone
     * gives 0, and download with upload gives 4.
     */
    void setPermFromBoxes(CheckBox... boxes) {

        if (boxes[0].isChecked() && boxes[0].getVisibility() == View.VISIBLE) {
            if (boxes[1].isChecked() && boxes[1].getVisibility() == View.VISIBLE) {
                if (boxes[2].isChecked() && boxes[2].getVisibility() == View.VISIBLE)
                    linkSetInfo.setPerm(7);
                else
                    linkSetInfo.setPerm(3);
            } else {
                if (boxes[2].isChecked() && boxes[2].getVisibility() == View.VISIBLE)
                    linkSetInfo.setPerm(5);
                else
                    linkSetInfo.setPerm(1);
            }
        } else {
            if (boxes[2].isChecked() && boxes[2].getVisibility() == View.VISIBLE)
                linkSetInfo.setPerm(4);
            else
                linkSetInfo.setPerm(0);
        }
    }

    /**
     * When itemSize is above -1, upload is left out of the note. With allowperm 4 the note
     * is then empty.
     */
    public String getPermissionText(Five_ExternalLinkInfo extinfo, long itemSize) {
        // This default note stays for any allowperm value with no case below.
        String shareNote = ResourceUtil.getString(R.string.share_access_permission_default, context);
        switch (extinfo.getAllowperm()) {
            case 1://管理员仅可预览
                shareNote = ResourceUtil.getString(R.string.share_access_permission_only_preview, context);
                break;
            case 3://管理员可预览，可下载：默认权限（预览/下载）
                shareNote = ResourceUtil.getString(R.string.share_access_permission_default, context);
                break;
            case 4://管理员仅可上传
                shareNote = itemSize > -1 ? "" :
                        ResourceUtil.getString(R.string.share_access_permission_upload, context);
                break;
            case 5://管理员可预览，可上传
                // For example, allowperm 5 with itemSize 1024 gives the preview note, while
                // itemSize -1 adds upload to it.
                shareNote = itemSize > -1 ?
                        ResourceUtil.getString(R.string.share_access_permission_preview, context) :
                        ResourceUtil.getString(R.string.share_access_permission_preview_upload, context);
                break;
            case 7://管理员可预览，可下载，可上传
                shareNote = itemSize > -1 ?
                        ResourceUtil.getString(R.string.share_access_permission_default, context) :
                        ResourceUtil.getString(R.string.share_access_permission_preview_download_upload, context);
                break;
        }

        return shareNote;
    }

    /**
     * Returns true when the chosen perm falls outside what allowperm admits. With allowperm 1 that
     * is any perm above 1, and with 3 any perm above 3. With 4 it is any perm but 4, including 0.
     * With 5 it is perm 3 or 7. Allowperm 7 and unlisted values give false. For example, allowperm
     * 3 with perm 5 gives true, and with perm 3 false.
     */
    public boolean isPermissionValid(Five_ExternalLinkInfo externalLinkInfo) {
        switch (externalLinkInfo.getAllowperm()) {
            case 1:
                if (linkSetInfo.getPerm() > 1)
                    return true;
                break;
            case 3:
                if (linkSetInfo.getPerm() > 3)
                    return true;
                break;
            case 4:
                if (linkSetInfo.getPerm() != 4) {
                    return true;
                }
                break;
            case 5:
                if (linkSetInfo.getPerm() == 3 || linkSetInfo.getPerm() == 7)
                    return true;
                break;
            case 7:
                return false;
        }
        return false;
    }


}
