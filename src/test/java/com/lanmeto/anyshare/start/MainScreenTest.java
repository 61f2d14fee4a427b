/*
 * Drives the main screen after a signed-in start. Each bottom tab must move the ViewPager to its
 * page and show the expected fragment type. A connectivity broadcast must bring the
 * application-wide isConService flag back in line with whether the server answers. Subclasses
 * change only mainScreen, pages and serverVersion. Every test reaches the screen through
 * startMain, so sign-in, stored version and launch happen in that order before any check. Because
 * isConService is static, each network test first sets it to the opposite value, so the wait
 * proves the broadcast changed it.
 */
package com.lanmeto.anyshare.start;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.base.AnyShareApplication;
import com.lanmeto.anyshare.file.ui.FileFragment;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.recently.ui.CommonFragment;
import com.lanmeto.anyshare.setting.ui.SettingFragment;
import com.lanmeto.anyshare.transport.ui.TransportFragment;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The main screen reached from the start (current interface; LegacyMainScreenTest for 5.x): its
 * tabs, and the reconnect check that it registers for network changes.
 */
public class MainScreenTest extends ServerTestBase {

    protected Class<? extends Activity> mainScreen() {
        return MainActivity.class;
    }

    /** Page types in tab order: documents, common, transport, settings. */
    protected Class<?>[] pages() {
        return new Class<?>[]{FileFragment.class, CommonFragment.class, TransportFragment.class, SettingFragment.class};
    }

    /**
     * Signs in and stores the server version before launching, so the start can route to the
     * matching main screen. It then opens that activity from the intent the start fires.
     */
    private Activity startMain() {
        signIn("alice");
        AppPreferences.setServerVersion(app, serverVersion());
        launch(null);
        return open(mainScreen(), waitForStart(mainScreen()));
    }

    @Test
    public void tabsSwitchPages() throws Exception {
        Activity main = startMain();
        ViewPager pager = main.findViewById(R.id.vp_main);
        int[] tabs = {R.id.rl_setting, R.id.rl_transport, R.id.rl_common, R.id.rl_file};
        // expected[i] is the pager index for tabs[i]: settings 3, transport 2, common 1, file 0.
        // The same index is used to pick the type from pages().
        int[] expected = {3, 2, 1, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(R.id.bottom_bar).findViewById(tabs[i]).performClick();
            final int page = expected[i];
            waitUntil(() -> pager.getCurrentItem() == page);
            // instantiateItem asks the adapter for the fragment at that index. The result is then
            // checked against the pages() entry at the same position.
            Object shown = pager.getAdapter().instantiateItem(pager, page);
            assertTrue(pages()[page].isInstance(shown));
        }
    }

    @Test
    public void networkChangeRestoresServiceState() throws Exception {
        Activity main = startMain();
        AnyShareApplication.isConService = false;
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> AnyShareApplication.isConService);
    }

    @Test
    public void networkChangeWithServerGoneMarksServiceDown() throws Exception {
        Activity main = startMain();
        // With the server stopped, the check triggered by the broadcast cannot reach it, so the
        // flag set to true must fall to false.
        server.stop();
        AnyShareApplication.isConService = true;
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> !AnyShareApplication.isConService);
    }
}
