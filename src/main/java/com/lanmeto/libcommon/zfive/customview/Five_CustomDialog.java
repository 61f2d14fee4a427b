package com.lanmeto.libcommon.zfive.customview;

import android.content.Context;
import android.view.View;

import com.lanmeto.libcommon.R;
import com.lanmeto.libcommon.customview.CustomDialog;

/**
 * The legacy UI's dialog: a CustomDialog, built the same way by its Builder.
 */
public class Five_CustomDialog extends CustomDialog {

    public Five_CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int mode, int color, int positiveColor, int negativeColor, View view) {
            super(context, mode, color, positiveColor, negativeColor, view);
        }

        public Builder(Context context, int mode, View view) {
            super(context, mode, view);
        }

        @Override
        protected CustomDialog newDialog(Context context) {
            return new Five_CustomDialog(context, R.style.Dialog);
        }

        @Override
        public Five_CustomDialog create() {
            return (Five_CustomDialog) super.create();
        }
    }
}
