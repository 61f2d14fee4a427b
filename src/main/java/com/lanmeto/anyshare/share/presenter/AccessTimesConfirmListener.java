/*
 * Applies the access count typed into the dialog to the presenter's linkSetInfo and shows it in
 * infoView. The input is first capped at Integer.MAX_VALUE and then checked against the
 * administrator limit in linkInfo. If it is over that limit, the count captured when the dialog
 * opened is restored and a toast states the limit.
 */
package com.lanmeto.anyshare.share.presenter;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.lanmeto.libcommon.util.SystemUtil;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class AccessTimesConfirmListener implements DialogInterface.OnClickListener {
    final ShareSetPresenter presenter;

    final EditText editText;

    final ASTextView infoView;

    final ExternalLinkInfo linkInfo;

    /**
     * The count in effect when the dialog opened; it is put back when the new count breaks the
     * admin limit.
     */
    final int originalLimit;

    AccessTimesConfirmListener(ShareSetPresenter presenter, EditText editText, ASTextView infoView, ExternalLinkInfo linkInfo,
      int previousLimit) {
        this.presenter = presenter;
        this.editText = editText;
        this.infoView = infoView;
        this.linkInfo = linkInfo;
        this.originalLimit = previousLimit;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int which) {
        VdsAgent.onClick(this, dialogInterface, which);
        // Blank input changes nothing, and this listener does not dismiss the dialog in that case.
        if (editText.getText().toString().trim().length() > 0) {

            // A count of more than ten digits is above the int range, so 12345678901 becomes
            // Integer.MAX_VALUE without being parsed.
            if (editText.getText().toString().trim().length() > 10) {
                presenter.linkSetInfo.setLimittimes(Integer.MAX_VALUE);
            } else {

                // Parsing as a float first catches ten-digit values above the int range.
                // 3000000000 gives 3.0E9, which exceeds 2.147483647E9 and is stored as
                // Integer.MAX_VALUE, while 25 goes through Integer.parseInt.
                float times = Float.parseFloat(editText.getText().toString().trim());
                if (times > 2.147483647E9) {
                    presenter.linkSetInfo.setLimittimes(Integer.MAX_VALUE);
                } else {
                    presenter.linkSetInfo.setLimittimes(Integer.parseInt(editText.getText().toString().trim()));
                }
            }
            infoView.setText(String.format(
              ResourceUtils.getString(R.string.share_time, presenter.context), presenter.linkSetInfo.getLimittimes() + ""));

            // 管理员限制了外链访问次数，且设置的访问次数大于允许的访问次数时抛提示，重置次数并返回
            if (linkInfo.isLimitaccesstimes() && presenter.linkSetInfo.getLimittimes() > linkInfo.getAllowaccesstimes()) {
                // With an allowed count of 100, an entry of 150 is replaced by originalLimit, and
                // the method returns before enabling textView and dismissing.
                presenter.linkSetInfo.setLimittimes(originalLimit);

                infoView.setText(String.format(
                  ResourceUtils.getString(R.string.share_time, presenter.context), presenter.linkSetInfo.getLimittimes() + ""));

                ToastHelper.showToastText(presenter.context,
                  String.format(ResourceUtils.getString(R.string.share_admin_limit_date_not_over_some_time, presenter.context),
                    linkInfo.getAllowaccesstimes()));
                return;
            }
            presenter.textView.setEnabled(true);

            SystemUtil.hideSoftInput(editText, presenter.context);
            dialogInterface.dismiss();
        }
    }
}
