/*
 * Reuses the shared operation bar unchanged and only adds setButtonsEnabled as another name for
 * its enable call.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmeto.anyshare.customview.OperationButton;

/**
 * The folder picker's bottom bar, as on the current side.
 */
public class Five_OperationButton extends OperationButton {

    public Five_OperationButton(Context context) {
        super(context);
    }

    public Five_OperationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonsEnabled(boolean newFolderEnabled, boolean operationEnabled) {
        // Both flags are passed through in the same order.
        setOperationButtonEnable(newFolderEnabled, operationEnabled);
    }
}
