/*
 * Covers the gesture lock end to end. setLock turns the lock on from the settings: in the legacy
 * UI the entry sits on the settings tab itself, while the current UI goes through SettingActivity
 * first; it then draws the pattern twice and returns the main screen. The tests then check the
 * stored pin, verification at restart, forgetting the gesture and the lock after background time.
 * legacy() chooses the Five_ classes throughout, and pin reads the pattern from the matching user
 * manager by the stored account and domain.
 */
package com.lanmeto.anyshare.settings;

import android.app.Activity;
import android.content.Intent;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.AppStartActivity;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.login.db.UserManager;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.setting.ui.SettingActivity;
import com.lanmeto.anyshare.setting.ui.gesturelock.ANLockActivity;
import com.lanmeto.anyshare.setting.ui.gesturelock.GestureEditActivity;
import com.lanmeto.anyshare.setting.ui.gesturelock.GestureVerifyActivity;
import com.lanmeto.anyshare.zfive.login.db.Five_UserManager;
import com.lanmeto.anyshare.zfive.setting.ui.gesturelock.Five_ANLockActivity;
import com.lanmeto.anyshare.zfive.setting.ui.gesturelock.Five_GestureEditActivity;
import com.lanmeto.anyshare.zfive.setting.ui.gesturelock.Five_GestureVerifyActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Gesture lock: set, verify at start, lock after background time, forget; current UI. */
public class GestureLockTest extends SettingsTestBase {

    private Class<? extends Activity> verifyClass() {
        return legacy() ? Five_GestureVerifyActivity.class : GestureVerifyActivity.class;
    }

    private Class<? extends Activity> mainClass() {
        return legacy() ? Five_MainActivity.class : MainActivity.class;
    }

    /**
     * The pin is keyed by the signed-in account and domain; after the gesture is forgotten it
     * reads back as an empty string.
     */
    private String pin() {
        String account = AppPreferences.getAccount(app);
        String domain = AppPreferences.getDomain(app);
        if (legacy()) {
            return new Five_UserManager(app).getPin(account, domain);
        }
        return new UserManager(app).getPin(account, domain);
    }

    /** Turns the lock on from the settings and draws the pattern twice; returns the main screen. */
    private Activity setLock(String pattern) throws Exception {
        Activity main = startMain("alice");
        showTab(main, R.id.rl_setting);
        Activity lock;
        if (legacy()) {
            main.findViewById(R.id.vp_main).findViewById(R.id.rl_gesture_password).performClick();
            lock = next(Five_ANLockActivity.class);
        } else {
            main.findViewById(R.id.vp_main).findViewById(R.id.rl_setting).performClick();
            next(SettingActivity.class).findViewById(R.id.rl_gesture_password).performClick();
            lock = next(ANLockActivity.class);
        }
        // Turning the switch on starts the set-pattern screen.
        lock.findViewById(R.id.cb_gestrue_switch).performClick();
        Activity edit = next(legacy() ? Five_GestureEditActivity.class : GestureEditActivity.class);
        draw(edit, pattern);
        // The first draw only asks for the pattern again; the matching second draw finishes the
        // edit screen.
        assertEquals(app.getString(R.string.set_gesture_pattern_again), text(edit.getWindow().getDecorView(), R.id.text_tip));
        draw(edit, pattern);
        assertTrue(edit.isFinishing());
        return main;
    }

    @Test
    public void patternDrawnTwiceIsStoredAndTurnsTheLockOn() throws Exception {
        // The digits name the pattern's points in drawing order, and the same string is expected
        // back as the stored pin.
        setLock("12369");
        assertTrue(AppPreferences.getEasyLock(app));
        assertEquals("12369", pin());
    }

    @Test
    public void lockAtStartOpensMainOnlyWithTheRightPattern() throws Exception {
        setLock("14789");
        // launch restarts the app; with the lock on, the verify screen comes before the main
        // screen.
        launch(null);
        Activity verify = next(verifyClass());
        // A wrong pattern leaves the screen open, shows the error tip and a toast saying 4 tries
        // remain.
        draw(verify, "1235");
        assertEquals(app.getString(R.string.password_error), text(verify.getWindow().getDecorView(), R.id.text_tip));
        assertEquals(String.format(app.getString(R.string.password_error_count_remain), "4"), lastToast());
        // Delayed main-thread work posted after the wrong draw is run before the right pattern is
        // drawn.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        draw(verify, "14789");
        waitForStart(mainClass());
    }

    @Test
    public void forgetGestureLeadsToLoginAgain() throws Exception {
        setLock("3578");
        launch(null);
        Activity verify = next(verifyClass());
        // Forgetting the gesture turns the lock off, clears the pin and restarts at
        // AppStartActivity.
        verify.findViewById(R.id.text_forget_gesture).performClick();
        waitForStart(AppStartActivity.class);
        assertFalse(AppPreferences.getEasyLock(app));
        assertEquals("", pin());
        // The sign-in is dropped, so the restarted app asks for a login.
        assertEquals("", legacy() ? AppPreferences.getTokenId(app) : AppPreferences.getUserId(app));
    }

    @Test
    public void returnAfterBackgroundTimeAsksForThePattern() throws Exception {
        setLock("7412");
        // startedCount is a static int of BaseActivity, hence the null target; it is zeroed before
        // the controller drives a fresh main screen through stop and restart.
        Field started = BaseActivity.class.getDeclaredField("startedCount");
        started.setAccessible(true);
        started.setInt(null, 0);
        ActivityController<? extends Activity> main = controller(mainClass(), new Intent());
        main.pause().stop();
        // The stop time is put 61 seconds (61000 ms) back so the restart looks like a return after
        // that long in the background.
        AppPreferences.setAppStopTime(app, System.currentTimeMillis() - 61 * 1000);
        main.restart().resume();
        Intent verify = waitForStart(verifyClass());
        // The verify screen is expected with action extra 1031, where the edit screen in
        // GestureRulesTest is given 1028.
        assertEquals(1031, verify.getIntExtra("action", 0));
    }
}
