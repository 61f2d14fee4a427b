/*
 * Recolors the positive button of a dialog builder after each edit of the watched text, reading
 * both colors through the presenter's context; the two earlier callbacks stay empty, so only the
 * finished text decides the color.
 */
package com.lanmeto.anyshare.zfive.share.presenter;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;

/**
 * Watches the open-count input: the OK button is gray while the input is empty and blue once a
 * count is typed.
 */
class OpenTimesTextWatcher implements TextWatcher {
    final ShareSetPresenter presenter;
    final Five_CustomDialog.Builder dialog;

    OpenTimesTextWatcher(ShareSetPresenter presenter, Five_CustomDialog.Builder dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every change, so deleting back to nothing turns the button gray again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes whitespace-only input count as empty, so "  " still gives gray.
        if (s.toString().trim().length() == 0) {
            dialog.setPositiveButtonTextColor(ResourceUtil.getColor(R.color.gray_767578, presenter.context));
        } else {
            dialog.setPositiveButtonTextColor(ResourceUtil.getColor(R.color.blue_007FFA, presenter.context));
        }
    }
}
