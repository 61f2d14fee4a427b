/*
 * Checks the rules of setting and verifying a gesture pattern. edit opens the set-pattern screen
 * directly for a signed-in user, and tip reads its hint text. One test shows that a too-short
 * pattern is rejected and a differing second pattern is not accepted, while the first is kept. The
 * other sets the lock from the settings, restarts the app and draws wrong patterns until the fifth
 * ends the sign-in.
 */
package com.lanmeto.anyshare.settings;

import android.app.Activity;
import android.content.Intent;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.AppStartActivity;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.setting.ui.SettingActivity;
import com.lanmeto.anyshare.setting.ui.gesturelock.ANLockActivity;
import com.lanmeto.anyshare.setting.ui.gesturelock.GestureEditActivity;
import com.lanmeto.anyshare.setting.ui.gesturelock.GestureVerifyActivity;
import com.lanmeto.anyshare.zfive.setting.ui.gesturelock.Five_ANLockActivity;
import com.lanmeto.anyshare.zfive.setting.ui.gesturelock.Five_GestureEditActivity;
import com.lanmeto.anyshare.zfive.setting.ui.gesturelock.Five_GestureVerifyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the gesture lock: short and differing patterns, too many wrong ones at start; current UI. */
public class GestureRulesTest extends SettingsTestBase {

    /** The set-pattern screen as the lock switch starts it (action 1028), for a signed-in user. */
    private Activity edit() {
        startMain("alice");
        Class<? extends Activity> type = legacy() ? Five_GestureEditActivity.class : GestureEditActivity.class;
        // The screen is started as the lock switch starts it, with action 1028.
        return open(type, new Intent(app, type).putExtra("action", 1028));
    }

    private static String tip(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.text_tip);
    }

    @Test
    public void shortOrDifferentPatternsDoNotSetTheLock() throws Exception {
        Activity edit = edit();
        // A three-point pattern gets the point-count error and is not kept, so the next draw
        // counts as the first one.
        draw(edit, "123");
        assertEquals(app.getString(R.string.gesture_point_num_error), tip(edit));
        draw(edit, "12369");
        assertEquals(app.getString(R.string.set_gesture_pattern_again), tip(edit));
        // A second pattern differing from the first gets the "not same" tip; the screen stays open
        // and the lock stays off.
        draw(edit, "14789");
        assertEquals(app.getString(R.string.set_gesture_not_same), tip(edit));
        assertFalse(edit.isFinishing());
        assertFalse(AppPreferences.getEasyLock(app));
        // The first pattern is kept: drawing it again sets the lock.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        draw(edit, "12369");
        assertTrue(edit.isFinishing());
        assertTrue(AppPreferences.getEasyLock(app));
    }

    @Test
    public void fifthWrongPatternAtStartEndsTheSignIn() throws Exception {
        // The lock is turned on from the settings, as a user does.
        Activity main = startMain("alice");
        showTab(main, R.id.rl_setting);
        if (legacy()) {
            main.findViewById(R.id.vp_main).findViewById(R.id.rl_gesture_password).performClick();
            next(Five_ANLockActivity.class).findViewById(R.id.cb_gestrue_switch).performClick();
        } else {
            main.findViewById(R.id.vp_main).findViewById(R.id.rl_setting).performClick();
            next(SettingActivity.class).findViewById(R.id.rl_gesture_password).performClick();
            next(ANLockActivity.class).findViewById(R.id.cb_gestrue_switch).performClick();
        }
        Activity edit = next(legacy() ? Five_GestureEditActivity.class : GestureEditActivity.class);
        // Drawing the same pattern twice sets the lock.
        draw(edit, "1478");
        draw(edit, "1478");
        assertTrue(AppPreferences.getEasyLock(app));
        launch(null);
        Activity verify = next(legacy() ? Five_GestureVerifyActivity.class : GestureVerifyActivity.class);
        // Each of the first four wrong patterns shows the remaining count 5 - i: 4, 3, 2, then 1;
        // the looper is run two seconds ahead between draws.
        for (int i = 1; i <= 4; i++) {
            draw(verify, "9632");
            assertEquals(String.format(app.getString(R.string.password_error_count_remain), "" + (5 - i)), lastToast());
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        // The fifth wrong pattern shows the forget reminder, returns to AppStartActivity and turns
        // the lock off.
        draw(verify, "9632");
        assertEquals(app.getString(R.string.forget_gesture_remind), lastToast());
        waitForStart(AppStartActivity.class);
        assertFalse(AppPreferences.getEasyLock(app));
    }
}
