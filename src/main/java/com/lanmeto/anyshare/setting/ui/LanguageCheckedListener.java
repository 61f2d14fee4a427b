/*
 * Enables the save button only when the chosen radio button differs from the current language
 * given by languageFlag.
 */
package com.lanmeto.anyshare.setting.ui;

import android.widget.RadioGroup;

import com.lanmeto.anyshare.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LanguageCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final LanguageSetActivity activity;
    /**
     * Flags map to buttons as 1 simplified Chinese, 2 traditional Chinese and 3 English; any other
     * value leaves save enabled for every choice.
     */
    final int languageFlag;

    LanguageCheckedListener(LanguageSetActivity activity,int languageFlag) {
        this.activity = activity;
        this.languageFlag = languageFlag;
    }

    @Override
    @Instrumented
    public void onCheckedChanged( RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // Example: with flag 2, picking the traditional Chinese button disables save and picking
        // English enables it.
        if ((checkedId == R.id.rb_simplified_chinese && this.languageFlag == 1) ||
                (checkedId == R.id.rb_traditional_chinese && this.languageFlag == 2) ||
                (checkedId == R.id.rb_english && this.languageFlag == 3)) {
            this.activity.saveTv.setEnabled(false);
        } else {
            this.activity.saveTv.setEnabled(true);
        }
    }
}
