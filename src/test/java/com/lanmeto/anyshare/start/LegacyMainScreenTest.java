/*
 * Reruns every MainScreenTest case with the stored server version set to 5.0.0. Each case expects
 * the Five_ main activity and its four Five_ pages. The page array must keep the tab order
 * documents, common, transport, settings, because tabsSwitchPages indexes it by pager position.
 */
package com.lanmeto.anyshare.start;

import android.app.Activity;

import com.lanmeto.anyshare.zfive.file.ui.Five_FileFragment;
import com.lanmeto.anyshare.zfive.recently.ui.Five_CommonFragment;
import com.lanmeto.anyshare.zfive.setting.ui.Five_SettingFragment;
import com.lanmeto.anyshare.zfive.transport.ui.Five_TransportFragment;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;

/**
 * MainScreenTest against a 5.x server: the legacy main screen.
 */
public class LegacyMainScreenTest extends MainScreenTest {

    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    @Override
    protected Class<? extends Activity> mainScreen() {
        return Five_MainActivity.class;
    }

    @Override
    protected Class<?>[] pages() {
        return new Class<?>[]{Five_FileFragment.class, Five_CommonFragment.class, Five_TransportFragment.class, Five_SettingFragment.class};
    }
}
