/*
 * Opens screens that outside callers start: a web page loaded from a url extra, the WeChat entry
 * that turns a share answer into a toast and closes, and the push notification handler that starts
 * the share messages screen. Screens are opened directly with a built intent rather than through
 * the start activity. The toast is read by walking its view tree. The push handler is taken from a
 * private field of the push agent, since the test holds only the agent instance.
 */
package com.lanmeto.anyshare.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.setting.ui.ShareMessageActivity;
import com.lanmeto.anyshare.third.ChaojibiaogeActivity;
import com.lanmeto.anyshare.wxapi.WXEntryActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens that other apps and services open (current interface; LegacyThirdPagesTest for
 * 5.x): the third app page, WeChat's answer to a share, a tap on a push notification.
 */
public class ThirdPagesTest extends ServerTestBase {

    protected Class<? extends Activity> thirdPage() {
        return ChaojibiaogeActivity.class;
    }

    protected Class<? extends Activity> weChatEntry() {
        return WXEntryActivity.class;
    }

    protected Class<? extends Activity> shareMessages() {
        return ShareMessageActivity.class;
    }

    @Test
    public void thirdPageLoadsItsUrlAndBackCloses() {
        String url = "http://" + HOST + ":" + server.eacpPort() + "/sheet";
        // The page is expected to load the url extra unchanged; the WebView shadow records the
        // last url it was given.
        Activity page = open(thirdPage(), new Intent().putExtra("url", url));
        WebView web = page.findViewById(R.id.chaojibiaoge_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        page.findViewById(R.id.ll_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** WeChat's answer is shown as its message and the entry closes: ok, cancelled, any other code a failure. */
    @Test
    public void weChatAnswerShowsShareResult() throws Exception {
        int[] codes = {0, -2, -3};
        int[] messages = {R.string.share_success, R.string.share_cancel, R.string.share_fail};
        for (int i = 0; i < codes.length; i++) {
            // Command type 2 and an error code are the extras the WeChat SDK reads a response
            // from. Each loop pass opens a fresh entry with one code.
            Intent answer = new Intent().putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", codes[i]);
            Activity entry = open(weChatEntry(), answer);
            String expected = app.getString(messages[i]);
            // collect appends a newline after each TextView, so the check uses contains rather
            // than equals.
            waitUntil(() -> toastText().contains(expected));
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void pushClickOpensShareMessages() throws Exception {
        AppPreferences.setServerVersion(app, serverVersion());
        Field field = PushAgent.class.getDeclaredField("notificationClickHandler");
        field.setAccessible(true);
        // The handler is read from the agent's private notificationClickHandler field, then called
        // as a notification tap would call it.
        UmengNotificationClickHandler handler = (UmengNotificationClickHandler) field.get(PushAgent.getInstance(app));
        UMessage message = new UMessage();
        // A custom value of share is the payload the handler is expected to route to the share
        // messages screen.
        message.custom = "share";
        handler.launchApp(app, message);
        Intent started = waitForStart(shareMessages());
        // The intent is started from the application context rather than an activity, so it must
        // carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Returns an empty string when there is no toast or it has no view, so a wait simply keeps
     * polling.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        StringBuilder all = new StringBuilder();
        if (toast != null && toast.getView() != null) {
            collect(toast.getView(), all);
        }
        return all.toString();
    }

    /**
     * Walks depth-first in child order, appending each TextView's text followed by a newline.
     */
    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }
}
