/*
 * Confirm button of the access-count dialog. It parses the typed count into presenter.linkSetInfo,
 * shows it on the view, and checks it against the admin cap in info. A count above the cap is
 * replaced by originalLimit with a toast, and the dialog stays open. An accepted count enables
 * presenter.textView, hides the keyboard and closes the dialog.
 */
package com.lanmeto.anyshare.zfive.share.presenter;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.util.ToastUtil;
import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class Five_AccessTimesConfirmListener implements DialogInterface.OnClickListener {
  final ShareSetPresenter presenter;

  final EditText text;

  final Five_ASTextView view;

  final  Five_ExternalLinkInfo info;

    final int originalLimit;
  
  Five_AccessTimesConfirmListener(ShareSetPresenter presenter, EditText text,
                            Five_ASTextView view, Five_ExternalLinkInfo info, int originalLimit) {
    this.presenter = presenter;
    this.text = text;
    this.view = view;
    this.info = info;
    this.originalLimit = originalLimit;
  }
  
  @Override
  @Instrumented
  public void onClick(DialogInterface dialogInterface, int which) {
    VdsAgent.onClick(this,dialogInterface,which);
    // Blank input returns without any change and leaves the dialog open.
    if (this.text.getText().toString().trim().length() > 0) {
      // More than 10 characters cannot fit in an int, so the limit is set to Integer.MAX_VALUE
      // without parsing.
      if (this.text.getText().toString().trim().length() > 10) {
        this.presenter.linkSetInfo.setLimittimes(Integer.MAX_VALUE);
      } else if (Float.parseFloat(this.text.getText().toString().trim()) > 2.147483647E09) {
        this.presenter.linkSetInfo.setLimittimes(Integer.MAX_VALUE);
      } else {
        this.presenter.linkSetInfo.setLimittimes(Integer.parseInt(this.text.getText().toString().trim()));
      } 
      this.view.setText(String.format(ResourceUtil.getString(R.string.share_time, this.presenter.context), new Object[] { String.valueOf(this.presenter.linkSetInfo.getLimittimes()) }));
      // The cap applies only when info.isLimitaccesstimes() is true. For example, with a cap of
      // 100, input 150 restores originalLimit and redraws the label.
      if (this.info.isLimitaccesstimes() && this.presenter.linkSetInfo.getLimittimes() > this.info.getAllowaccesstimes()) {
        this.presenter.linkSetInfo.setLimittimes(this.originalLimit);
        this.view.setText(String.format(ResourceUtil.getString(R.string.share_time, this.presenter.context), new Object[] { String.valueOf(this.presenter.linkSetInfo.getLimittimes()) }));
        ToastUtil.show(this.presenter.context, String.format(ResourceUtil.getString(R.string.share_admin_limit_date_not_over_some_time, this.presenter.context), new Object[] { Integer.valueOf(this.info.getAllowaccesstimes()) }));
      } else {
        this.presenter.textView.setEnabled(true);
        Five_SystemUtil.hideSoftInput(this.text, this.presenter.context);
        dialogInterface.dismiss();
      } 
    } 
  }
}
