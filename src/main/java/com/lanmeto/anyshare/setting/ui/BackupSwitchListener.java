/*
 * Reacts to the backup switch. Turning it off, or any change while the backup service reports it
 * is running, disables backup, hides the Wi-Fi-only option, resets Wi-Fi-only to on, sets task
 * state 4 and posts adapter event 7. Turning it on while idle opens a confirmation dialog that
 * only its buttons can close: confirm enables backup and starts it, and cancel unchecks the
 * switch.
 */
package com.lanmeto.anyshare.setting.ui;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

class BackupSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final BackupSetActivity activity;

    BackupSwitchListener(BackupSetActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // The running check comes first, so checking the switch while the service runs takes the
        // off path and no dialog is shown.
        if (BackupImgServiceManager.getInstance().isRunning() || !isChecked) {
            BackupImgServiceManager.getInstance().setBackupEnabled(false);
            this.activity.setOnlyWifiVisible(false);
            // Wi-Fi-only is set to true both on the switch and in the manager, so the two agree
            // after backup is turned off.
            this.activity.onlyWifiSwitch.setChecked(true);
            BackupImgServiceManager.getInstance().setWifiOnly(true);
            BackupImgServiceManager.getInstance().changeTaskState(4);
            EventBus.getDefault().post(new TaskEvents.AdapterEvent(7));
            return;
        }


        CustomDialog.Builder customHorizontal = new CustomDialog.Builder(this.activity.context, -1, -1, -1, -1, null);
        customHorizontal.setMessage(ResourceUtils.getString(R.string.backup_img_dialog_message, this.activity.context));
        customHorizontal.setTitle(ResourceUtils.getString(R.string.dialog_title_prompt, this.activity.context));
        customHorizontal.setPositiveButton(ResourceUtils.getString(R.string.dialog_button_sure, this.activity.context),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Backup is enabled in the manager before the activity starts it.
                        BackupImgServiceManager.getInstance().setBackupEnabled(true);
                        activity.startBackup();
                        dialog.dismiss();
                    }
                });

        // Cancel unchecks the switch and closes the dialog.
        customHorizontal.setNegativeButton(ResourceUtils.getString(R.string.dialog_button_cancel, this.activity.context),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Unchecking fires this listener again with isChecked false, which runs
                        // the off branch and disables backup in the manager.
                        buttonView.setChecked(false);
                        dialog.dismiss();
                    }
                });
        // Neither the back key nor a touch outside closes the dialog, so one of the two buttons
        // always settles the switch state.
        customHorizontal.setCancelable(false);
        customHorizontal.setCanceledOnTouchOutside(false);
        customHorizontal.create().show();
    }
}
