package com.lanmeto.anyshare.zfive.share.presenter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Listener for the preview box. With allowperm 4, checking preview is undone and the admin limit
 * is explained in a toast.
 */
class PreviewCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ShareSetPresenter outer;
    final Five_ExternalLinkInfo linkInfo;
    final CheckBox previewBox;
    final String shareNote;
    final CheckBox downloadBox;
    final CheckBox uploadBox;
    final Five_CustomDialog.Builder dialogBuilder;

    PreviewCheckListener(ShareSetPresenter sharesetpresenter, Five_ExternalLinkInfo externallinkinfo, CheckBox checkbox, String s,
                            CheckBox checkbox1, CheckBox checkbox2, Five_CustomDialog.Builder builder) {
        super();
        outer = sharesetpresenter;
        linkInfo = externallinkinfo;
        previewBox = checkbox;
        shareNote = s;
        downloadBox = checkbox1;
        uploadBox = checkbox2;
        dialogBuilder = builder;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        VdsAgent.onCheckedChanged(this, compoundbutton, flag);
        // Unchecking here fires this listener again with flag false, which also clears download.
        if (linkInfo.getAllowperm() == 4 && flag) {
            previewBox.setChecked(false);
            // An empty note means no permission at all can be offered.
            if (shareNote.length() == 0) {
                ToastUtils.showToastRes(outer.context, R.string.share_no_share_can_set_permission);
            } else {
                ToastUtils.showToastText(outer.context, String.format(ResourceUtil.getString(R.string.share_admin_limit_can_access_permission, outer.context), shareNote));
            }
        }
        // Download is kept only while preview is checked, matching how setPermFromBoxes reads the
        // boxes.
        if (!flag) {
            downloadBox.setChecked(false);
        }
        if (!previewBox.isChecked() && !downloadBox.isChecked() && !uploadBox.isChecked()) {
            dialogBuilder.setPositiveButtonTextColor(ResourceUtil.getColor(R.color.gray_767578, outer.context));
        } else {
            dialogBuilder.setPositiveButtonTextColor(ResourceUtil.getColor(R.color.blue_007FFA, outer.context));
        }

    }
}
