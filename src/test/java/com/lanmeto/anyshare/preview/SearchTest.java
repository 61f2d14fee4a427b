/*
 * Drives search through the app's UI against the test server of ServerTestBase: each test signs
 * alice in, launches the app and reaches the search screen from the file list through
 * SearchBase.openSearch, which reads FileFragment's "page" field. One test types a keyword, checks
 * that one result group appears and that its first row highlights the keyword, then clicks the row
 * into the text preview. The other test has bob open a link to his shared file over the server
 * API, switches the search screen to link mode and follows the typed link to the share-link page
 * and its web view.
 */
package com.lanmeto.anyshare.preview;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.file.ui.FileFragment;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.preview.ui.TextPreviewActivity;
import com.lanmeto.anyshare.search.ui.SearchActivity;
import com.lanmeto.anyshare.search.ui.SearchShareLinkActivity;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Current UI: search opened from the file list; a keyword finds files by name, a share link opens its item. */
public class SearchTest extends SearchBase {

    @Test
    public void keywordFindsFileNameHighlightedAndResultOpensTextPreview() throws Exception {
        signIn("alice");
        launch(null);
        SearchActivity search = openSearch(MainActivity.class, FileFragment.class, "page", SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("welcome");
        final ExpandableListView list = (ExpandableListView) search.findViewById(R.id.lv_search_result);
        // Only the text is set and no search key is pressed, so the wait expects results to come
        // from the typed text alone; the adapter is checked for null first because it may not be
        // set when polling starts.
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // highlighted draws the first row and checks that exactly one coloured span covers
        // "welcome" before returning the row's full name.
        assertEquals("welcome.txt", highlighted(list, "welcome"));

        // The group view for position 0 is built fresh and passed in as the clicked view; the
        // click is expected to start the text preview with the item under the "file" extra.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = waitForStart(TextPreviewActivity.class);
        ANObjectItem file = (ANObjectItem) opened.getSerializableExtra("file");
        assertEquals(server.docid("alice", "Alice/Documents/welcome.txt"), file.docid);
    }

    @Test
    public void shareLinkOpensTheSharedItem() throws Exception {
        signIn("alice");
        launch(null);
        // The link is opened by bob, its owner, on the server's efast port before search is
        // reached, so it already exists when alice types it.
        String link = openLink("bob", server.docid("bob", "Bob/Shared with Alice/plan.txt"), server.efastPort());
        SearchActivity search = openSearch(MainActivity.class, FileFragment.class, "page", SearchActivity.class);
        // Link mode is picked before typing so that pressing the search key treats the text as a
        // link rather than a keyword.
        search.findViewById(R.id.rb_search_link).performClick();
        search(search, link);
        Intent started = waitForStart(SearchShareLinkActivity.class);
        assertEquals(link, started.getStringExtra("share_link"));
        SearchShareLinkActivity page = open(SearchShareLinkActivity.class, started);
        // The page's "webView" field is a wrapper whose own "view" field holds the WebView;
        // Robolectric's shadow records the last URL it was asked to load.
        String loaded = shadowOf((WebView) Media.field(Media.field(page, "webView"), "view")).getLastLoadedUrl();
        assertEquals(link, loaded);
        // Media.fetch loads the linked page itself, which must name the shared file.
        assertTrue(Media.fetch(loaded).contains("plan.txt"));
    }
}
