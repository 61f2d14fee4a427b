/*
 * Modal loading dialog showing a centred layout at 0.8 alpha, with a text line that
 * setLoadingString replaces. Back presses and outside touches cannot cancel it, so callers must
 * dismiss it themselves. A back press while it shows is forwarded to MainActivity.onBackPressed
 * when the context is a MainActivity.
 */
package com.lanmeto.anyshare.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.main.ui.MainActivity;

/**
 * 加载对话框
 */
public class LoadingProcessDialog extends Dialog {

  private long mkeyTime;

  private TextView tv_loading_text;//加载文字框

  Context mContext;
  public LoadingProcessDialog(Context context) {
    this(context, R.style.LoadingProgressDialog);
  }

  public LoadingProcessDialog(Context context, int theme) {
    super(context, theme);
    this.mContext=context;
    setContentView(R.layout.loading);
    tv_loading_text = (TextView) findViewById(R.id.tv_loading_text);

    getWindow().getAttributes().gravity = Gravity.CENTER;
    getWindow().getAttributes().alpha = 0.8f;
    setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first ACTION_DOWN with no repeat is forwarded, so holding back triggers it
        // once. Returning false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
          if(mContext instanceof MainActivity) {
            ((MainActivity) mContext).onBackPressed();
          }
        }
        return false;
      }
    });
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  public void setLoadingString(String loadingString) {

    tv_loading_text.setText(loadingString);
  }
}
