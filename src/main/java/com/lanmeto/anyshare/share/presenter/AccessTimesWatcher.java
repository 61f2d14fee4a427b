/*
 * Recolors the positive button of the shared dialog builder after each edit, based on the trimmed
 * text. Both colors are resolved through the presenter's context, and the other two watcher
 * callbacks are left empty.
 */
package com.lanmeto.anyshare.share.presenter;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.ResourceUtils;

/**
 * Watches the access-count input: the OK button is gray while the input is empty and blue once a
 * count is typed.
 */
class AccessTimesWatcher implements TextWatcher {
    final ShareSetPresenter presenter;
    final CustomDialog.Builder builder;

    AccessTimesWatcher(ShareSetPresenter presenter, CustomDialog.Builder builder) {
        this.presenter = presenter;
        this.builder = builder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes all-space input count as empty, so "   " keeps the gray color; the
        // confirm listener ignores such input too.
        if (s.toString().trim().length() == 0) {
            builder.setPositiveButtonTextColor(ResourceUtils.getColor(R.color.gray_767578, presenter.context));
        } else {
            builder.setPositiveButtonTextColor(ResourceUtils.getColor(R.color.blue_007FFA, presenter.context));
        }
    }
}
