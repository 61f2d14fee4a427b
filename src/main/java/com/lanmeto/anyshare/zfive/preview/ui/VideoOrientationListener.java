/*
 * Switches the video activity between portrait and landscape as the device turns, acting only
 * while system auto-rotate is on. Readings of 0 to 30 or 330 and above count as upright, readings
 * of 230 to 310 count as landscape, and anything else is ignored, including the unknown reading of
 * -1. The activity's landscape and full-screen flags are shared with its own full-screen toggle,
 * which this listener respects.
 */
package com.lanmeto.anyshare.zfive.preview.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

class VideoOrientationListener extends OrientationEventListener {

    final Five_VideoPlayActivity activity;

    VideoOrientationListener(Five_VideoPlayActivity Activity,Context context) {
        super(context);
        activity = Activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {

        // The setting is re-read on every event, so turning auto-rotate on or off takes effect at
        // once; 0 is used when the setting is absent.
        activity.paused = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0;

        if (activity.paused) {
            if (orientation >= 0 && orientation <= 30 || orientation >= 330) {
                // While the full-screen toggle is set, only the flags change and no orientation is
                // requested; otherwise a landscape activity is forced back to portrait.
                if (activity.fullScreenToggled) {
                    if (activity.landscape && !activity.portraitAllowed)
                        return;
                    activity.landscapeAllowed = true;
                    activity.fullScreenToggled = false;
                    activity.landscape = false;
                } else if (activity.landscape) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    activity.videoView.setFullScreenIcon(false);
                    activity.landscape = false;
                    activity.fullScreenToggled = false;
                }
            } else if (orientation >= 230 && orientation <= 310) {
                if (activity.fullScreenToggled) {
                    // This mirrors the upright case: a manual portrait choice holds until
                    // landscape has been allowed.
                    if (!activity.landscape && !activity.landscapeAllowed)
                        return;
                    activity.portraitAllowed = true;
                    activity.fullScreenToggled = false;
                    activity.landscape = true;
                } else if (!activity.landscape) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    activity.videoView.setFullScreenIcon(true);
                    activity.landscape = true;
                    activity.fullScreenToggled = false;
                }

            }
        }
    }
}
