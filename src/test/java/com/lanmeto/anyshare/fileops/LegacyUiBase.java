/*
 * Shared setup for legacy UI tests against a 5.0.0 server. It signs in, launches the app, finds
 * the file fragment in the main activity, opens the personal library and walks down a folder path.
 * Fragment state is reached by reflection through Ui.get on field names. Row lookups read the list
 * adapter's items, so they return null or -1 while the list is loading, and callers wait on them.
 * main, files and page are set by openFolderAs, which must run before any other helper.
 */
package com.lanmeto.anyshare.fileops;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.zfive.customview.Five_FileOperate;
import com.lanmeto.anyshare.zfive.customview.listview.Five_SearchSwipeRefreshListView;
import com.lanmeto.anyshare.zfive.file.logic.Five_FileListPage;
import com.lanmeto.anyshare.zfive.file.ui.FileExpandableAdapter;
import com.lanmeto.anyshare.zfive.file.ui.Five_FileFragment;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;

import java.util.ArrayList;
import java.util.List;

/** The legacy UI (server 5.x) from the start to a folder of alice's library. */
public abstract class LegacyUiBase extends ServerTestBase {
    /**
     * Set by openFolderAs and null before it runs.
     */
    protected Five_MainActivity main;
    protected Five_FileFragment files;
    protected Five_FileListPage page;

    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    /** Launches the app as alice and opens the folder path of her personal library. */
    protected void openFolder(String... path) throws Exception {
        openFolderAs("alice", path);
    }

    /** The same for another account's personal library. */
    protected void openFolderAs(String account, String... path) throws Exception {
        signIn(account);
        Services.signedIn(app);
        launch(null);
        // The app's launch starts the main activity; that intent is awaited, then the activity is
        // opened from it.
        main = open(Five_MainActivity.class, waitForStart(Five_MainActivity.class));
        // Scans every fragment; if several are Five_FileFragment, the last one found is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Five_FileFragment) {
                files = (Five_FileFragment) f;
            }
        }
        page = Ui.get(files, "listPage");
        // The library entry only exists once the fragment has loaded its entries, so it is awaited
        // before the click.
        waitUntil(() -> library() != null);
        files.onClick(library(), 0, 0);
        for (String name : path) {
            waitUntil(() -> row(name) >= 0);
            Five_ANObjectItem folder = items().get(row(name));
            // Passes the page's static sort order and field so the child list is sorted as the
            // page sorts it.
            page.presenter.openDocument(folder, null, Five_FileListPage.sortOrder, Five_FileListPage.sortField);
            // A folder counts as open when the top item is that folder and its name is no longer a
            // row. For example, after opening Documents the list shows its children, so
            // row("Documents") is -1.
            waitUntil(() -> page.presenter.getTopItem() != null && name.equals(page.presenter.getTopItem().docname)
                    && row(name) < 0 && items() != null);
        }
    }

    private Five_ANObjectItem library() {
        ArrayList<Five_ANObjectItem> entries = Ui.get(files, "entries");
        for (Five_ANObjectItem item : entries) {
            if ("userdoc".equals(item.doctype)) {
                return item;
            }
        }
        return null;
    }

    /** The rows of the folder list. */
    protected List<Five_ANObjectItem> items() {
        FileExpandableAdapter adapter = Ui.get(page, "listAdapter");
        // Returns null while the page has no adapter yet, which row treats as no match.
        return adapter == null ? null : Ui.<List<Five_ANObjectItem>>get(adapter, "items");
    }

    /**
     * Returns the index of the first row whose docname equals name, or -1 when none matches or the
     * list is not ready.
     */
    protected int row(String name) {
        List<Five_ANObjectItem> items = items();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (name.equals(items.get(i).docname)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Taps the arrow at the end of the row: the action menu of that entry opens. */
    protected Five_FileOperate openMenu(String name) throws Exception {
        waitUntil(() -> row(name) >= 0);
        FileExpandableAdapter adapter = Ui.get(page, "listAdapter");
        // Builds the row's group view directly from the adapter, parented to the page's inner list
        // view, so the arrow can be clicked without the row being on screen.
        View rowView = adapter.getGroupView(row(name), false, null,
                Ui.<Five_SearchSwipeRefreshListView>get(page, "listView").getListView());
        rowView.findViewById(R.id.fl_right_arrow).performClick();
        return laidOut(Ui.get(page, "fileOperate"));
    }

    /**
     * Lays out the menu's content view so that its grid's items can be tapped.
     */
    protected Five_FileOperate laidOut(Five_FileOperate menu) {
        Ui.layOut(Ui.get(menu, "contentView"));
        return menu;
    }

    /**
     * Positions are indices into the menu's action grid.
     */
    protected void tapAction(Five_FileOperate menu, int position) {
        GridView grid = Ui.get(menu, "gridView");
        Ui.tapItem(grid, position);
    }
}
