/*
 * Builds a loading dialog from the loading layout, centred with window alpha 0.8, whose text line
 * setLoadingText can change while it shows. Neither Back nor a touch outside cancels it.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;

/**
 * 加载对话框
 */
public class Five_LoadingProcessDialog extends Dialog {

    private TextView loadingText;
    Context context;

    public Five_LoadingProcessDialog(Context context) {
        // Uses the LoadingProgressDialog style as the default theme.
        this(context, R.style.LoadingProgressDialog);
    }

    public Five_LoadingProcessDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.loading);
        // Looked up once here, so setLoadingText needs the layout to contain tv_loading_text.
        loadingText = (TextView) findViewById(R.id.tv_loading_text);

        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().getAttributes().alpha = 0.8f;
        // Back is passed on to the main screen once per press; the dialog itself stays up, since
        // it is not cancelable and only its owner dismisses it.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    // The cast is guarded, so with any other context a Back press does nothing
                    // beyond the dialog's own handling.
                    if (Five_LoadingProcessDialog.this.context instanceof Five_MainActivity) {
                        ((Five_MainActivity) Five_LoadingProcessDialog.this.context).onBackPressed();
                    }
                }
                // Returning false lets the dialog's default key handling run too; because
                // setCancelable(false) follows, that handling does not close it.
                return false;
            }
        });
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}
