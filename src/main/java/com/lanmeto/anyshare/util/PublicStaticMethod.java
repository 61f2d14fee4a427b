package com.lanmeto.anyshare.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Buttons of the dialog shown when the app may not use the storage.
 */
public class PublicStaticMethod {

    /**
     * Cancel: the dialog closes and the screen that needed the files (if any) finishes.
     */
    public static class NoFileAuthorizationPrmiDialogCancelListener implements DialogInterface.OnClickListener {
        final Activity activity;

        public NoFileAuthorizationPrmiDialogCancelListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onClick(DialogInterface dialog, int which) {
            VdsAgent.onClick(this, dialog, which);
            dialog.dismiss();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Settings: opens this app's page in the system settings, where the permission can be
     * granted, and finishes the screen that needed it (if any).
     */
    public static class NoFileAuthorizationPrmiDialogOkListener implements DialogInterface.OnClickListener {
        final Context context;
        final Activity activity;

        public NoFileAuthorizationPrmiDialogOkListener(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onClick(DialogInterface dialog, int which) {
            VdsAgent.onClick(this, dialog, which);
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
