/*
 * Handles the main image backup switch. Turning it on while the backup service is idle asks for
 * confirmation in a dialog. Any other change turns automatic upload off and restores the related
 * settings.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import android.widget.CompoundButton;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

class BackupSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final Five_BackupSetActivity activity;

    BackupSwitchListener(Five_BackupSetActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // The dialog appears only when the service is not running and the switch was turned on;
        // turning it off, or turning it on while the service already runs, takes the else branch.
        if (!ImgBackupServiceClient.getInstance().isRunning() && isChecked) {
            //弹出温馨提式
            Five_CustomDialog.Builder fiveCustomDialog = new Five_CustomDialog.Builder(activity.context, -1, -1, -1, -1, null);
            fiveCustomDialog.setMessage(ResourceUtil.getString(R.string.backup_img_dialog_message, activity.context));
            fiveCustomDialog.setTitle(ResourceUtil.getString(R.string.dialog_title_prompt, activity.context));
            fiveCustomDialog.setPositiveButton(ResourceUtil.getString(R.string.dialog_button_sure, activity.context),
                    new Five_BackupSetActivityConfirmListener(this));
            fiveCustomDialog.setNegativeButton(ResourceUtil.getString(R.string.dialog_button_cancel, activity.context),
                    new Five_BackupSetActivityCancelListener(this));
            // With cancel and outside touches turned off, the confirm and cancel buttons are the
            // intended ways to close the dialog, so one of those listeners settles the switch.
            fiveCustomDialog.setCancelable(false);
            fiveCustomDialog.setCanceledOnTouchOutside(false);
            Five_CustomDialog customDialog = fiveCustomDialog.create();
            customDialog.show();
        } else {
            // Turning off stops auto upload, calls updateWifiLayout with false, checks the
            // wifi-only switch again, sets charging back to true, sets mode 4 and posts a
            // ProgressEvent with 7 on the default EventBus.
            ImgBackupServiceClient.getInstance().setAutoUpload(false);
            Five_BackupSetActivity.updateWifiLayout(activity, false);
            activity.wifiOnlySwitch.setChecked(true);
            ImgBackupServiceClient.getInstance().setCharging(true);
            ImgBackupServiceClient.getInstance().setMode(4);
            EventBus.getDefault().post(new TransportEvents.ProgressEvent(7));
        }
    }
}
