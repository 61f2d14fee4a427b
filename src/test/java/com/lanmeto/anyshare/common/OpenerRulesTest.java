/*
 * Checks two opener rules from inside SearchActivity. Without a network, the check shows its
 * toast, yet a text file still opens in TextPreviewActivity. An item whose originalPath points to
 * a local file is handed to another app as a view intent. Started activities are not run: the
 * shadow application records their intents, and the tests read them back.
 */
package com.lanmeto.anyshare.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.preview.ui.TextPreviewActivity;
import com.lanmeto.anyshare.search.ui.SearchActivity;
import com.lanmeto.anyshare.util.PreviewOpener;
import com.lanmeto.anyshare.util.NetworkCheckUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The opener's rules the preview jobs run through: offline opening, uploaded files opened locally. */
public class OpenerRulesTest extends ServerTestBase {

    /**
     * Builds an item in memory with a docid under a fixed library prefix; nothing is put on the
     * server for it.
     */
    private static ANObjectItem item(String name, boolean folder) {
        ANObjectItem item = new ANObjectItem();
        item.docid = "gns://LIB/" + name;
        item.docname = name;
        item.display = name;
        item.mIsDirectory = folder;
        return item;
    }

    /**
     * Signs in and opens SearchActivity, which serves as the host activity the opener is called
     * from.
     */
    private SearchActivity host() {
        signIn("alice");
        return open(SearchActivity.class, new Intent(app, SearchActivity.class));
    }

    private void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the checks see as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    private static String toastText() {
        // This variant is not idled; callers idle the main looper before reading.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // Plain text wins; only a toast without it is searched through its custom view.
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return text(toast.getView());
    }

    /**
     * Depth-first; returns the first non-empty text found, or null when the view holds none, so
     * only the first text of a multi-text toast is compared.
     */
    private static String text(View view) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().toString();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String t = text(((android.view.ViewGroup) view).getChildAt(i));
                if (t != null && !t.isEmpty()) return t;
            }
        }
        return null;
    }

    @Test
    public void withoutNetworkCheckFailsWithItsToastAndTheFileOpensFromWhatIsHere() {
        SearchActivity host = host();
        networkOff();
        assertFalse(NetworkCheckUtils.checkNetworkAndService(host));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.toast_check_net_first), toastText());

        // A null list and an item not on the server: the text preview still starts with the item
        // passed along as the "file" extra.
        PreviewOpener.open(host, item("welcome.txt", false), null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TextPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("welcome.txt", ((ANObjectItem) next.getSerializableExtra("file")).docname);
    }

    @Test
    public void anUploadedTextOpensItsLocalFileInAnotherApp() throws Exception {
        SearchActivity host = host();
        // The local file is written first, because originalPath is what makes the opener use the
        // local copy and hand it to another app.
        File local = new File(app.getFilesDir(), "draft.txt");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write("draft".getBytes("UTF-8"));
        }
        ANObjectItem item = item("draft.txt", false);
        item.originalPath = local.getPath();
        PreviewOpener.openFile(host, item, null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The MIME type of a .txt file is text/plain.
        assertEquals("text/plain", next.getType());
    }
}
