/*
 * Walks the documents tab of the 6.x screens as alice, from launch through the library list into
 * her folders. Each test signs in, launches, waits for MainActivity and taps rows by their text,
 * with settle pauses so the main looper and the server can answer. The changes made through menus,
 * dialogs and the DestParentActivity folder picker are then checked against the server's state and
 * the shown names. Row menus are driven by grid positions, and pickPictures shares the copy and
 * move path between the copy tests.
 */
package com.lanmeto.anyshare.files;

import android.content.Intent;
import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.destparent.ui.DestParentActivity;
import com.lanmeto.anyshare.inner.ui.InnerLinkActivity;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.share.ui.ShareActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The documents tab of the current UI (server 6.x), from the launcher on, as alice. */
public class CurrentFilesTest extends FilesTestBase {

    /**
     * Set by openDocuments and showLibraries, and read by sharedEntryOpenedFirstListsItsFolders.
     */
    private MainActivity main;

    /** Starts the app signed in as alice and opens her Documents folder. */
    private void openDocuments() {
        signIn("alice");
        launch(null);
        main = open(MainActivity.class, waitForStart(MainActivity.class));
        settle(1000);
        clickRow(R.id.lv_entry, "Alice");
        settle(1000);
        clickRow(R.id.lv_anyshare_file, "Documents");
        settle(1000);
    }

    private List<String> names() {
        List<String> shown = listTexts(R.id.lv_anyshare_file);
        // Drops dates, times and sizes so only names remain: "12:30" and "3.2KB" go, "notes.txt"
        // stays.
        shown.removeIf(t -> t.matches("[0-9/: ]+|[0-9.]+[KMG]?B"));
        return shown;
    }

    @Test
    public void librariesGroupedByTypeAndFoldersListedFromServer() {
        signIn("alice");
        launch(null);
        main = open(MainActivity.class, waitForStart(MainActivity.class));
        settle(1000);
        List<String> entries = listTexts(R.id.lv_entry);
        // The names are read at every third text from index 1, so a row or header that gains or
        // loses a text shifts them and fails the test.
        assertEquals(Arrays.asList("Alice", "Team", "Public Library", "Bob"),
                Arrays.asList(entries.get(1), entries.get(4), entries.get(7), entries.get(10)));
        clickRow(R.id.lv_entry, "Alice");
        settle(1000);
        assertEquals(Arrays.asList("Documents", "Pictures"), names());
        clickRow(R.id.lv_anyshare_file, "Documents");
        settle(1000);
        assertEquals(Arrays.asList("notes.txt", "welcome.txt"), names());
    }

    @Test
    public void newFolderRenameAndDeleteChangeTheServer() {
        openDocuments();
        // Kept to list the folder after the delete below.
        String docs = server.docid("alice", "Alice/Documents");

        // The plus button opens the menu holding the new-folder entry.
        click(R.id.rl_upload_plus);
        click(R.id.ll_create_an_folder);
        type(R.id.et_create_file_name, "Reports");
        click(R.id.positiveButton);
        settle(1000);
        assertTrue(server.exists(server.docid("alice", "Alice/Documents/Reports")));
        assertTrue(names().contains("Reports"));

        String notes = server.docid("alice", "Alice/Documents/notes.txt");
        clickInRow(R.id.lv_anyshare_file, "notes.txt", R.id.fl_right_arrow);
        // The rename entry sits at position 8 of the operation grid, as the name check below
        // confirms.
        clickItem(R.id.gv_fileoperate, 8);
        type(R.id.et_create_file_name, "minutes.txt");
        click(R.id.positiveButton);
        settle(1000);
        assertEquals("minutes.txt", server.name(notes));
        assertTrue(names().contains("minutes.txt"));

        String welcome = server.docid("alice", "Alice/Documents/welcome.txt");
        clickInRow(R.id.lv_anyshare_file, "welcome.txt", R.id.fl_right_arrow);
        // Position 9 deletes; the positive button answers the confirmation.
        clickItem(R.id.gv_fileoperate, 9);
        click(R.id.positiveButton);
        settle(1000);
        assertFalse(server.exists(welcome));
        List<String> left = server.list(docs);
        // The server's order is not relied on. Natural order puts "Reports" before "minutes.txt"
        // because upper case sorts before lower case.
        left.sort(null);
        assertEquals(Arrays.asList("Reports", "minutes.txt"), left);
        assertFalse(names().contains("welcome.txt"));
    }

    /** Picks Alice/Pictures in the folder picker for the copy (6) or move (7) of a row. */
    private void pickPictures(String row, int operation) {
        clickInRow(R.id.lv_anyshare_file, row, R.id.fl_right_arrow);
        clickItem(R.id.gv_fileoperate, operation);
        DestParentActivity picker = open(DestParentActivity.class, waitForStart(DestParentActivity.class));
        // The picker loads its roots before any row is tapped.
        settle(1000);
        clickRow(R.id.lv_cloud_root, "My documents");
        clickRow(R.id.lv_cloud_root, "Alice");
        settle(1000);
        clickRow(R.id.lv_cloud_root, "Pictures");
        settle(1000);
        // The search is limited to the picker's content, so a confirm view elsewhere on screen is
        // not clicked.
        View confirm = findIn(picker.findViewById(R.id.fl_content), R.id.tv_operation_confirm);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // A longer pause lets the copy or move reach the server before the caller checks it.
        settle(1500);
    }

    @Test
    public void folderPickerBackRowClosesThePicker() {
        openDocuments();
        clickInRow(R.id.lv_anyshare_file, "notes.txt", R.id.fl_right_arrow);
        clickItem(R.id.gv_fileoperate, 6);
        DestParentActivity picker = open(DestParentActivity.class, waitForStart(DestParentActivity.class));
        settle(1000);
        click(R.id.ll_back);
        // The back row finishes the picker without a destination being chosen.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void copyAndMoveThroughTheFolderPicker() {
        openDocuments();
        String pictures = server.docid("alice", "Alice/Pictures");
        String notes = server.docid("alice", "Alice/Documents/notes.txt");

        pickPictures("notes.txt", 6);
        assertEquals(Arrays.asList("notes.txt"), server.list(pictures));
        // A copy leaves the source in place.
        assertTrue(server.exists(notes));

        String welcome = server.docid("alice", "Alice/Documents/welcome.txt");
        pickPictures("welcome.txt", 7);
        assertEquals(Arrays.asList("notes.txt", "welcome.txt"), server.list(pictures));
        // A move removes the source document.
        assertFalse(server.exists(welcome));
        // The moved file keeps its content under the new folder.
        assertEquals("Welcome to the document server stand-in.\n", new String(server.read(server.docid("alice", "Alice/Pictures/welcome.txt"))));
        assertEquals(Arrays.asList("notes.txt"), server.list(server.docid("alice", "Alice/Documents")));
    }

    @Test
    public void copyOntoSameNameOffersKeepReplaceSkip() {
        openDocuments();
        String pictures = server.docid("alice", "Alice/Pictures");
        // A file of the same name is put into Pictures so that the next copy clashes.
        String old = server.putFile(pictures, "notes.txt", "old".getBytes(), "alice");

        pickPictures("notes.txt", 6);
        click(R.id.replace);
        settle(1000);
        assertEquals(Arrays.asList("notes.txt"), server.list(pictures));
        // After replace, one entry is left, holding the copied file's content.
        assertEquals("Meeting notes\n- agenda\n- decisions\n", new String(server.read(server.docid("alice", "Alice/Pictures/notes.txt"))));

        pickPictures("notes.txt", 6);
        click(R.id.keep);
        settle(1000);
        // Keep adds a second entry beside the existing one.
        assertEquals(2, server.list(pictures).size());

        pickPictures("welcome.txt", 6);
        // No name clash here, so no choice is offered and the count rises straight to 3.
        assertEquals(3, server.list(pictures).size());
        pickPictures("welcome.txt", 6);
        click(R.id.ignore);
        settle(1000);
        // Skipping leaves the count at 3.
        assertEquals(3, server.list(pictures).size());
    }

    /** Starts the app signed in as alice on the Documents page's libraries. */
    private void showLibraries() {
        signIn("alice");
        launch(null);
        main = open(MainActivity.class, waitForStart(MainActivity.class));
        settle(1000);
    }

    /** A library's menu (long press or its arrow): internal share and share link run what they say. */
    @Test
    public void libraryMenuRunsTheActionsItsItemsName() {
        showLibraries();
        clickInRow(R.id.lv_entry, "Alice", R.id.fl_right_arrow);
        // Position 2 of the library menu starts the internal share screen, and position 3 starts
        // the share-link screen.
        clickItem(R.id.gv_fileoperate, 2);
        waitForStart(InnerLinkActivity.class);
        settle(1000);
        clickInRow(R.id.lv_entry, "Alice", R.id.fl_right_arrow);
        clickItem(R.id.gv_fileoperate, 3);
        waitForStart(ShareActivity.class);
    }

    @Test
    public void sharedEntryOpenedFirstListsItsFolders() {
        showLibraries();
        clickRow(R.id.lv_entry, "Bob");
        settle(1000);
        // The shared entry's folders replace the loading text once the answer arrives.
        assertFalse(texts(main).contains("Loading…"));
        assertEquals(Arrays.asList("Shared with Alice"), names());
    }
}
