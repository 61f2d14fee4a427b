/*
 * Receives text shared from other apps through the send-intent subject and text extras. It only
 * shows them in a toast and the log, using the settings layout as its content.
 */
package com.lanmeto.anyshare.share.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.util.ToastHelper;

public class ShareToAnyShareActivity extends BaseActivity{

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.fragment_setting, null);
        return view;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        String shareContent = intent.getStringExtra(Intent.EXTRA_TEXT);
        // A missing subject becomes empty, while a missing text is concatenated as the string
        // "null".
        if(null == subject){
            subject = "";
        }
        ToastHelper.showToastText(context,subject+"  "+shareContent);
        Log.i("ShareToAnyShareActivity", "initData: "+subject+"    "+shareContent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
