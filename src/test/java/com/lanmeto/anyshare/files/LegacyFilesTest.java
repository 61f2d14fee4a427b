/*
 * Repeats the documents-tab tests on the 5.x screens as alice, reached by reporting server version
 * 5.0.0. The tests open Five_MainActivity and tap rows by text, with settle pauses. They then
 * check the server after creating, renaming, deleting, copying and moving through menus and the
 * Five_DestParentActivity folder picker. The operation grid of this UI uses other positions than
 * the current one: rename 6, delete 7, copy 4, move 5. The last test reads the title bar through
 * title to follow the open folder and the selection count.
 */
package com.lanmeto.anyshare.files;

import android.view.View;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.destparent.ui.Five_DestParentActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The documents tab of the legacy UI (server 5.x), from the launcher on, as alice. */
public class LegacyFilesTest extends FilesTestBase {

    @Override
    protected String serverVersion() {
        // This version makes the app show the legacy screens.
        return "5.0.0";
    }

    /**
     * Stops in Alice's folder, so each test opens Documents itself.
     */
    private void openAlice() {
        signIn("alice");
        launch(null);
        open(Five_MainActivity.class, waitForStart(Five_MainActivity.class));
        settle(1000);
        clickRow(R.id.lv_entry, "Alice");
        settle(1000);
    }

    private List<String> names() {
        List<String> shown = listTexts(R.id.lv_anyshare_file);
        shown.removeIf(t -> t.matches("[0-9/: -]+|[0-9.]+ ?[KMG]?B"));
        return shown;
    }

    @Test
    public void librariesGroupedByTypeAndFoldersListedFromServer() {
        signIn("alice");
        launch(null);
        open(Five_MainActivity.class, waitForStart(Five_MainActivity.class));
        settle(1000);
        List<String> entries = listTexts(R.id.lv_entry);
        // Only presence is checked here, not the positions or order of the names.
        assertTrue(entries.containsAll(Arrays.asList("Alice", "Team", "Public Library", "Bob")));
        clickRow(R.id.lv_entry, "Alice");
        settle(1000);
        assertEquals(Arrays.asList("Documents", "Pictures"), names());
        clickRow(R.id.lv_anyshare_file, "Documents");
        settle(1000);
        assertEquals(Arrays.asList("notes.txt", "welcome.txt"), names());
    }

    @Test
    public void newFolderRenameAndDeleteChangeTheServer() {
        openAlice();
        clickRow(R.id.lv_anyshare_file, "Documents");
        settle(1000);

        click(R.id.rl_upload_plus);
        click(R.id.ll_create_an_folder);
        type(R.id.et_create_file_name, "Reports");
        click(R.id.positiveButton);
        settle(1000);
        assertTrue(server.exists(server.docid("alice", "Alice/Documents/Reports")));
        assertTrue(names().contains("Reports"));

        String notes = server.docid("alice", "Alice/Documents/notes.txt");
        clickInRow(R.id.lv_anyshare_file, "notes.txt", R.id.fl_right_arrow);
        // Position 6 renames in this grid, as the name check below confirms.
        clickItem(R.id.gv_fileoperate, 6);
        type(R.id.et_create_file_name, "minutes.txt");
        click(R.id.positiveButton);
        settle(1000);
        assertEquals("minutes.txt", server.name(notes));
        assertTrue(names().contains("minutes.txt"));

        String welcome = server.docid("alice", "Alice/Documents/welcome.txt");
        clickInRow(R.id.lv_anyshare_file, "welcome.txt", R.id.fl_right_arrow);
        // Position 7 deletes; the positive button confirms.
        clickItem(R.id.gv_fileoperate, 7);
        click(R.id.positiveButton);
        settle(1000);
        assertFalse(server.exists(welcome));
        assertFalse(names().contains("welcome.txt"));
    }

    /** Picks Alice/Pictures in the folder picker for the copy (4) or move (5) of a row. */
    private void pickPictures(String row, int operation) {
        clickInRow(R.id.lv_anyshare_file, row, R.id.fl_right_arrow);
        clickItem(R.id.gv_fileoperate, operation);
        Five_DestParentActivity picker = open(Five_DestParentActivity.class, waitForStart(Five_DestParentActivity.class));
        settle(1000);
        clickRow(R.id.lv_cloud_root, "My documents");
        clickRow(R.id.lv_cloud_root, "Alice");
        settle(1000);
        clickRow(R.id.lv_cloud_root, "Pictures");
        settle(1000);
        // Limited to the picker's content, so only its confirm view is clicked.
        View confirm = findIn(picker.findViewById(R.id.fl_content), R.id.tv_operation_confirm);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        settle(1500);
    }

    @Test
    public void folderPickerBackRowClosesThePicker() {
        openAlice();
        clickRow(R.id.lv_anyshare_file, "Documents");
        settle(1000);
        clickInRow(R.id.lv_anyshare_file, "notes.txt", R.id.fl_right_arrow);
        clickItem(R.id.gv_fileoperate, 4);
        Five_DestParentActivity picker = open(Five_DestParentActivity.class, waitForStart(Five_DestParentActivity.class));
        settle(1000);
        click(R.id.ll_back);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void copyMoveAndSameNameThroughTheFolderPicker() {
        openAlice();
        clickRow(R.id.lv_anyshare_file, "Documents");
        settle(1000);
        String pictures = server.docid("alice", "Alice/Pictures");
        String notes = server.docid("alice", "Alice/Documents/notes.txt");

        pickPictures("notes.txt", 4);
        // The copy leaves the source and adds the only entry in Pictures.
        assertEquals(Arrays.asList("notes.txt"), server.list(pictures));
        assertTrue(server.exists(notes));

        pickPictures("notes.txt", 4);
        // The second copy clashes with the first, and keep adds a second entry.
        click(R.id.keep);
        settle(1000);
        assertEquals(2, server.list(pictures).size());

        String welcome = server.docid("alice", "Alice/Documents/welcome.txt");
        pickPictures("welcome.txt", 5);
        assertFalse(server.exists(welcome));
        assertTrue(server.list(pictures).contains("welcome.txt"));
        // After the move, only notes.txt remains in Documents.
        assertEquals(Arrays.asList("notes.txt"), server.list(server.docid("alice", "Alice/Documents")));
    }

    private static String title() {
        // tv_title is looked up inside the title bar, so other views with that id are not read.
        return ((TextView) findIn(find(R.id.rl_filelist_titlebar), R.id.tv_title)).getText().toString();
    }

    @Test
    public void titleNamesTheOpenFolderAndTheSelectionCount() {
        openAlice();
        assertEquals("Alice", title());
        // The new folder's loading text goes to the loading dialog, not to the title.
        click(R.id.rl_upload_plus);
        click(R.id.ll_create_an_folder);
        type(R.id.et_create_file_name, "Reports");
        click(R.id.positiveButton);
        settle(1000);
        // The title still names the open folder after the folder is created.
        assertEquals("Alice", title());
        clickRow(R.id.lv_anyshare_file, "Pictures");
        settle(1000);
        assertEquals("Pictures", title());
        click(R.id.ll_back);
        settle(1000);
        // In multiple selection a tapped row is selected instead of opened, and the title counts
        // the selection.
        click(R.id.rl_multiple_select);
        clickRow(R.id.lv_anyshare_file, "Documents");
        assertEquals("1 selected", title());
    }
}
