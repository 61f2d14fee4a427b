/*
 * Runs the network checks of the current UI (util.NetworkCheckUtils) and the older UI
 * (zfive.util.NetworkCheckUtils) side by side. Each test switches Robolectric's shadow
 * connectivity manager to no network, mobile data or Wi-Fi, and checks what each UI reports
 * through its return values, callbacks, toasts and dialogs. The service state is the static
 * AnyShareApplication.isConService. The connectivity receivers set it in the background, so tests
 * poll it with waitUntil, and the @After hook puts it back to true. Toast text is read after
 * idling the main looper, because the checks post their toasts there.
 */
package com.lanmeto.anyshare.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.base.AnyShareApplication;
import com.lanmeto.anyshare.global.ConnectionChangeReceiver;
import com.lanmeto.anyshare.setting.db.WifiSetupManager;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.global.Five_ConnectionChangeReceiver;
import com.lanmeto.anyshare.zfive.setting.db.Five_WifiSetupManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network checks of both UIs (util.NetworkCheckUtils, zfive.util.NetworkCheckUtils) that opening and transfers run through. */
public class NetworkCheckTest extends ServerTestBase {

    /**
     * isConService is static and outlives a test, so a test that ends with the service marked down
     * would make later tests fail their service checks.
     */
    @After
    public void serviceUpAgain() {
        AnyShareApplication.isConService = true;
    }

    /**
     * A negative type means no active network at all (null network info); any other value is a
     * connected network of that ConnectivityManager type, such as TYPE_MOBILE for mobile data.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Runs every task queued on the main looper, so toasts and dialogs posted by a check exist
     * before the test reads them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the toast last shown (the app's toasts are custom views). */
    private static String toastText() {
        // Idled first: a toast still queued on the looper would otherwise be missed, or an older
        // one read instead.
        idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast without a view carries plain text, which the shadow keeps for it.
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // Custom toast views hold several texts, so all of them are gathered in view order and
        // joined as a list string such as "[title, message]"; callers therefore check with
        // contains rather than equals.
        List<String> texts = new ArrayList<String>();
        collect(toast.getView(), texts);
        return texts.toString();
    }

    /**
     * Depth-first walk: a TextView is taken as a leaf and not searched further, other views that
     * are not groups add nothing.
     */
    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test here, with a clear message, rather than with a null pointer on the next
        // line.
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        // The message is read from the view with id R.id.message; a dialog without that view would
        // throw here.
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void withoutNetworkBothUisReportUnavailableAndSayWhy() {
        signIn("alice");
        network(-1);
        // Both UIs' callbacks write into one list, so its final content shows which callback
        // fired, and how often, across both checks.
        final List<String> heard = new ArrayList<String>();
        assertFalse(NetworkCheckUtils.checkNetworkAndConnect(app, new NetworkCheckUtils.NetworkCallback() {
            public void onConnectionUnavailable() { heard.add("no network"); }
            public void onServiceNotConnected() { heard.add("no service"); }
        }));
        assertFalse(com.lanmeto.anyshare.zfive.util.NetworkCheckUtils.checkNetworkWithCallback(app,
                new com.lanmeto.anyshare.zfive.util.NetworkCheckUtils.NetworkCallback() {
                    public void onNoNetwork() { heard.add("no network"); }
                    public void onServiceUnavailable() { heard.add("no service"); }
                }));
        // Exactly two entries, both "no network": each check called its no-network callback once
        // and its service callback never.
        assertEquals("[no network, no network]", heard.toString());

        String message = app.getString(R.string.toast_check_net_first);
        assertFalse(NetworkCheckUtils.checkNetworkAndService(app));
        assertTrue(toastText(), toastText().contains(message));
        // Cleared so the older UI's check has to show its own toast; without the reset, the
        // current UI's toast would satisfy the next assertion.
        ShadowToast.reset();
        assertFalse(com.lanmeto.anyshare.zfive.util.NetworkCheckUtils.checkConnection(app));
        // String.valueOf turns a missing toast (null) into "null", so the assertion fails with a
        // message instead of a null pointer.
        assertTrue(String.valueOf(toastText()), String.valueOf(toastText()).contains(message));
    }

    @Test
    public void wifiOnlyOnMobileDataRefusesTransfersInBothUis() {
        signIn("alice");
        String user = AppPreferences.getUserId(app);
        // The Wi-Fi setting is written for the signed-in user into both settings stores, one per
        // UI, with both flags true, so that both UIs see it.
        new WifiSetupManager(app).save(user, true, true);
        new Five_WifiSetupManager(app).insertSetting(user, true, true);
        network(ConnectivityManager.TYPE_MOBILE);
        // A real activity is needed because the transport checks show their refusal as a dialog on
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String wifiOnly = app.getString(R.string.dialog_message_wifi_only_and_no_net_connect_to_transport);
        // The callbacks do nothing; the test only reads the dialog that the check shows.
        NetworkCheckUtils.CancelCallback none = new NetworkCheckUtils.CancelCallback() {
            public void onConfirm() { }
            public void onCancel() { }
        };

        assertFalse(NetworkCheckUtils.isTransportAllowed(app));
        assertTrue(NetworkCheckUtils.isWifiRequired(app));
        assertFalse(NetworkCheckUtils.checkTransportNetwork(activity, none, false));
        assertEquals(wifiOnly, dialogMessage());

        assertFalse(com.lanmeto.anyshare.zfive.util.NetworkCheckUtils.shouldBlockUpload(app)); // true means usable
        assertTrue(com.lanmeto.anyshare.zfive.util.NetworkCheckUtils.isWifiUploadAllowed(app)); // true means wait for Wi-Fi
        // Cleared so that dialogMessage reads the older UI's dialog, not the one the current UI
        // left showing.
        ShadowDialog.reset();
        assertFalse(com.lanmeto.anyshare.zfive.util.NetworkCheckUtils.checkTransportNetwork(activity,
                new com.lanmeto.anyshare.zfive.util.NetworkCheckUtils.NetworkDialogCallback() {
                    public void onConfirm() { }
                    public void onCancel() { }
                }, false));
        assertEquals(wifiOnly, dialogMessage());

        // On Wi-Fi the same setting no longer blocks, which shows the refusals above came from the
        // network type and not from the setting alone.
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(NetworkCheckUtils.isTransportAllowed(app));
        assertTrue(com.lanmeto.anyshare.zfive.util.NetworkCheckUtils.shouldBlockUpload(app));
    }

    @Test
    public void serviceCheckFollowsTheServerInBothUis() throws Exception {
        signIn("alice");
        network(ConnectivityManager.TYPE_WIFI);
        // Both UIs' receivers are called directly with the connectivity broadcast, as the system
        // would deliver it.
        final ConnectionChangeReceiver current = new ConnectionChangeReceiver(app);
        final Five_ConnectionChangeReceiver legacy = new Five_ConnectionChangeReceiver(app);
        final Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // Forced to false first, so the wait below can only pass once the receiver itself has
        // confirmed the running server.
        AnyShareApplication.isConService = false;
        current.onReceive(app, change);
        waitUntil(() -> AnyShareApplication.isConService);
        AnyShareApplication.isConService = false;
        legacy.onReceive(app, change);
        waitUntil(() -> AnyShareApplication.isConService);
        assertTrue(NetworkCheckUtils.checkNetworkAndService(app));

        // With the server stopped, the current receiver's check must fail and mark the service as
        // down.
        server.stop();
        current.onReceive(app, change);
        waitUntil(() -> !AnyShareApplication.isConService);
        assertFalse(NetworkCheckUtils.checkNetworkAndService(app));
        String down = app.getString(R.string.login_config_server_notvalid);
        assertTrue(toastText(), toastText().contains(down));

        // Forced back to true so that only the older receiver's own check can turn it false again.
        AnyShareApplication.isConService = true;
        legacy.onReceive(app, change);
        waitUntil(() -> !AnyShareApplication.isConService);
        // Cleared so the toast read next is the one from the older UI's checkConnection.
        ShadowToast.reset();
        assertFalse(com.lanmeto.anyshare.zfive.util.NetworkCheckUtils.checkConnection(app));
        assertTrue(String.valueOf(toastText()), String.valueOf(toastText()).contains(down));
    }
}
