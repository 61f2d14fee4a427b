/*
 * Checks how the 6.x folder list follows the server as alice in her Documents folder. One test
 * adds a file on the server, sees it only after a pull to refresh, then reorders by time and by
 * name and switches to the grid. The other test lists the folder once, goes back, drops the
 * network and adds a file on the server. Reopening the folder must then show only the earlier
 * rows.
 */
package com.lanmeto.anyshare.files;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.main.ui.MainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Sort, refresh, grid and the offline cache of a folder in the current UI (server 6.x), as alice. */
public class CurrentListViewsTest extends FilesTestBase {

    private void openDocuments() {
        signIn("alice");
        launch(null);
        open(MainActivity.class, waitForStart(MainActivity.class));
        settle(1000);
        clickRow(R.id.lv_entry, "Alice");
        settle(1000);
        clickRow(R.id.lv_anyshare_file, "Documents");
        settle(1000);
    }

    private static List<String> names(int id) {
        List<String> shown = listTexts(id);
        // Drops dates, times and sizes, with or without a space before the unit, so "3.2 KB" goes
        // and "zeta.txt" stays.
        shown.removeIf(t -> t.matches("[0-9/: -]+|[0-9.]+ ?[KMG]?B"));
        return shown;
    }

    @Test
    public void refreshShowsNewFileThenSortByTimeAndNameAndGridShowTheSameRows() {
        openDocuments();
        server.putFile(server.docid("alice", "Alice/Documents"), "zeta.txt", "new".getBytes(), "alice");
        settle(300);
        // The list is not reloaded by itself, so the new file is not yet shown.
        assertEquals(Arrays.asList("notes.txt", "welcome.txt"), names(R.id.lv_anyshare_file));

        pullToRefresh(R.id.lv_anyshare_file);
        assertEquals(Arrays.asList("notes.txt", "welcome.txt", "zeta.txt"), names(R.id.lv_anyshare_file));

        click(R.id.re_layout_sort);
        click(R.id.rl_sort_by_time);
        settle(1500);
        // zeta.txt is the newest, so it comes first by time.
        assertEquals("zeta.txt", names(R.id.lv_anyshare_file).get(0));
        click(R.id.re_layout_sort);
        click(R.id.rl_sort_by_name);
        settle(1500);
        assertEquals(Arrays.asList("notes.txt", "welcome.txt", "zeta.txt"), names(R.id.lv_anyshare_file));

        click(R.id.re_layout_sort);
        click(R.id.rl_show_by_grid);
        settle(1000);
        assertEquals(Arrays.asList("notes.txt", "welcome.txt", "zeta.txt"), names(R.id.gv_anyshare_file));
    }

    @Test
    public void folderListedOnceIsShownFromCacheOfflineNotFromServer() {
        openDocuments();
        // Going back leaves Documents listed once, which puts its rows in the cache.
        click(R.id.ll_back);
        settle(1000);
        goOffline();
        server.putFile(server.docid("alice", "Alice/Documents"), "zeta.txt", "new".getBytes(), "alice");
        clickRow(R.id.lv_anyshare_file, "Documents");
        settle(1500);
        // The file added while offline is absent, so the rows came from the cache.
        assertEquals(Arrays.asList("notes.txt", "welcome.txt"), names(R.id.lv_anyshare_file));
    }
}
