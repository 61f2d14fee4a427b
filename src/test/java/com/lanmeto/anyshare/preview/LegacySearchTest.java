/*
 * Robolectric tests of the legacy search screen, opened from the main activity's file list page
 * through SearchBase helpers. The keyword test types "notes", waits for the result list, checks
 * that it finds one highlighted name, then taps that row and checks that the text preview receives
 * notes.txt's docid. The link test makes a share link for one of bob's files, switches the screen
 * to link search and submits the link. It then checks that the share-link screen loads that exact
 * link and that the page names the file.
 */
package com.lanmeto.anyshare.preview;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.file.ui.Five_FileFragment;
import com.lanmeto.anyshare.zfive.preview.ui.Five_TextPreviewActivity;
import com.lanmeto.anyshare.zfive.search.ui.Five_SearchActivity;
import com.lanmeto.anyshare.zfive.search.ui.Five_SearchShareLinkActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Legacy UI (server 5.x): search opened from the file list; a keyword finds files by name, a share link opens its item. */
public class LegacySearchTest extends SearchBase {

    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    @Test
    public void keywordFindsFileNameHighlightedAndResultOpensTextPreview() throws Exception {
        signIn("alice");
        launch(null);
        // Goes from the main screen through the file fragment's listPage to the search screen.
        Five_SearchActivity search = openSearch(Five_MainActivity.class, Five_FileFragment.class, "listPage", Five_SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("notes");
        final ExpandableListView list = (ExpandableListView) search.findViewById(R.id.lv_search_result);
        // Results arrive after the typed text, so the test polls until the adapter exists and
        // holds a group.
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("notes.txt", highlighted(list, "notes"));

        // Clicks row 0 with its view from the adapter, as a finger tap on the first result would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = waitForStart(Five_TextPreviewActivity.class);
        // The opened screen receives the file under the "file" extra, the same key Media.intent
        // uses.
        Five_ANObjectItem file = (Five_ANObjectItem) opened.getSerializableExtra("file");
        assertEquals(server.docid("alice", "Alice/Documents/notes.txt"), file.docid);
    }

    @Test
    public void shareLinkOpensTheSharedItem() throws Exception {
        signIn("alice");
        launch(null);
        // The link points at bob's file and uses the server's efast port.
        String link = openLink("bob", server.docid("bob", "Bob/Shared with Alice/plan.txt"), server.efastPort());
        Five_SearchActivity search = openSearch(Five_MainActivity.class, Five_FileFragment.class, "listPage", Five_SearchActivity.class);
        // Switches to link search first; otherwise the text would be searched as a keyword.
        search.findViewById(R.id.rb_search_link).performClick();
        search(search, link);
        Intent started = waitForStart(Five_SearchShareLinkActivity.class);
        assertEquals(link, started.getStringExtra("share_link"));
        Five_SearchShareLinkActivity page = open(Five_SearchShareLinkActivity.class, started);
        Object view = Media.field(page, "webView");
        // The webView field may hold a wrapper, in which case the WebView sits in the wrapper's
        // view field; both shapes are accepted.
        if (!(view instanceof android.webkit.WebView)) view = Media.field(view, "view");
        String loaded = shadowOf((android.webkit.WebView) view).getLastLoadedUrl();
        assertEquals(link, loaded);
        assertTrue(Media.fetch(loaded).contains("plan.txt"));
    }
}
