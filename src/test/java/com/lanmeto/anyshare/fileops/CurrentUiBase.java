/*
 * Base class for the current UI's file tests. It signs in an account, launches the app and takes
 * MainActivity, the FileFragment inside it and that fragment's page. It then walks into a folder
 * path of the account's personal library, tapping the library entry and opening each folder by
 * name through the page's presenter. Each step waits for the list to change before going on,
 * because loading happens in the background. Subclasses then use items and row to find entries,
 * openMenu to open an entry's action menu, and tapAction to pick a menu action by its position.
 */
package com.lanmeto.anyshare.fileops;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.customview.FileOperate;
import com.lanmeto.anyshare.customview.listview.SearchSwipeRefreshListView;
import com.lanmeto.anyshare.file.logic.FileListPage;
import com.lanmeto.anyshare.file.ui.ExpandableFileAdapter;
import com.lanmeto.anyshare.file.ui.FileFragment;
import com.lanmeto.anyshare.main.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** The current UI (server 6.x) from the start to a folder of alice's library. */
public abstract class CurrentUiBase extends ServerTestBase {
    protected MainActivity main;
    protected FileFragment files;
    protected FileListPage page;

    /** Launches the app as alice and opens the folder path of her personal library. */
    protected void openFolder(String... path) throws Exception {
        openFolderAs("alice", path);
    }

    /** The same for another account's personal library. */
    protected void openFolderAs(String account, String... path) throws Exception {
        // Order matters: the account is signed in and set up before launch, so the app starts
        // straight into MainActivity.
        signIn(account);
        Services.signedIn(app);
        launch(null);
        main = open(MainActivity.class, waitForStart(MainActivity.class));
        // The fragment manager is scanned for a FileFragment; if more than one were present, the
        // last one would be used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FileFragment) {
                files = (FileFragment) f;
            }
        }
        page = Ui.get(files, "page");
        // The library entry only exists once the entry list has loaded.
        waitUntil(() -> library() != null);
        files.onClick(library(), 0, 0);
        for (String name : path) {
            // Each name must be a row of the folder shown at that point.
            waitUntil(() -> row(name) >= 0);
            ANObjectItem folder = items().get(row(name));
            page.presenter.openItem(folder, null, FileListPage.sortOrder, FileListPage.sortField);
            // Done when the presenter's current folder is the named one and its name is no longer
            // a row, which shows the list now holds the folder's contents.
            waitUntil(() -> page.presenter.getCurrentItem() != null && name.equals(page.presenter.getCurrentItem().docname)
                    && row(name) < 0 && items() != null);
        }
    }

    /**
     * The personal library is the first entry with doctype "userdoc"; null when none has loaded
     * yet.
     */
    private ANObjectItem library() {
        ArrayList<ANObjectItem> entries = Ui.get(files, "entries");
        for (ANObjectItem item : entries) {
            if ("userdoc".equals(item.doctype)) {
                return item;
            }
        }
        return null;
    }

    /** The rows of the folder list. */
    protected List<ANObjectItem> items() {
        // Null until the page has an adapter, which the waits above rely on.
        ExpandableFileAdapter adapter = Ui.get(page, "listAdapter");
        return adapter == null ? null : Ui.<List<ANObjectItem>>get(adapter, "items");
    }

    /**
     * Index of the first row with that name, or -1 when it is absent or the list is not built yet.
     */
    protected int row(String name) {
        List<ANObjectItem> items = items();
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
    protected FileOperate openMenu(String name) throws Exception {
        waitUntil(() -> row(name) >= 0);
        ExpandableFileAdapter adapter = Ui.get(page, "listAdapter");
        // The row view is built from the adapter, with no view to reuse, because the test does not
        // lay out the list itself.
        View rowView = adapter.getGroupView(row(name), false, null, Ui.<SearchSwipeRefreshListView>get(page, "listView").getListView());
        rowView.findViewById(R.id.fl_right_arrow).performClick();
        return laidOut(Ui.get(page, "fileOperate"));
    }

    protected FileOperate laidOut(FileOperate menu) {
        // The popup is laid out so that its grid has items to tap.
        Ui.layOut(Ui.get(menu, "popView"));
        return menu;
    }

    protected void tapAction(FileOperate menu, int position) {
        GridView grid = Ui.get(menu, "gv_fileoperate");
        // The position picks the action by its place in the menu grid.
        Ui.tapItem(grid, position);
    }
}
