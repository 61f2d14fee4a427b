package com.lanmeto.anyshare.zfive.share.presenter;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Cancel handler for a text-entry dialog. The soft keyboard is hidden through the EditText before
 * dismissing, so it does not stay up afterwards.
 */
class Five_ShareSetPresenter$10 implements DialogInterface.OnClickListener {
  final ShareSetPresenter presenter;

  final EditText text;

  Five_ShareSetPresenter$10(ShareSetPresenter paramShareSetPresenter, EditText paramEditText) {
    this.presenter = paramShareSetPresenter;
    this.text = paramEditText;
  }
  
  @Override
  @Instrumented
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    VdsAgent.onClick(this,paramDialogInterface,paramInt);
    Five_SystemUtil.hideSoftInput(this.text,this.presenter.context);
    paramDialogInterface.dismiss();
  }
}
