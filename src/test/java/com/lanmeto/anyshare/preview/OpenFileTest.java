/*
 * Robolectric tests of the current UI's screens for a tapped file, mirroring the legacy ones with
 * MainActivity and PreviewOpener. Each test signs in as alice, reaches the main screen and uploads
 * a file. tap then hands the file, with any sibling files, to PreviewOpener.open. Picture tests
 * check the decoded thumbnail, survival of a recreate, and swiping between pages. The other-file
 * test finds the VIEW intent among the started activities and compares the file it points at with
 * the uploaded bytes.
 */
package com.lanmeto.anyshare.preview;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.preview.ui.OtherFileDownOpenActivity;
import com.lanmeto.anyshare.preview.ui.PicturePreviewActivity;
import com.lanmeto.anyshare.util.PreviewOpener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Current UI: a picture shows the server's thumbnail; any other file is downloaded and handed to another app. */
public class OpenFileTest extends ServerTestBase {
    MainActivity main;

    /**
     * Before each test the process-wide transport clients, database and bound services are
     * renewed, and Glide is left without its file-descriptor loader.
     */
    @Before
    public void fresh() throws Exception {
        OpenFiles.freshServices(app);
        OpenFiles.noFileDescriptors(app);
    }

    /**
     * Must precede tap, which passes the shown main activity to PreviewOpener.
     */
    private void startApp() {
        signIn("alice");
        launch(null);
        main = open(MainActivity.class, waitForStart(MainActivity.class));
    }

    /** Taps the file in a folder list that also holds the other files. */
    private ANObjectItem tap(String path, String... others) {
        // Media.item builds alice's item and reads its size from the server, so the file must be
        // uploaded first.
        ANObjectItem item = Media.item(server, path);
        ArrayList<ANObjectItem> list = new ArrayList<ANObjectItem>();
        list.add(item);
        for (String other : others) list.add(Media.item(server, other));
        // The tapped file is first in the list, so the picture pager opens at index 0.
        PreviewOpener.open(main, item, list);
        return item;
    }

    @Test
    public void pictureShowsTheServersImage() throws Exception {
        startApp();
        server.putFile(server.docid("alice", "Alice/Pictures"), "cat.png", OpenFiles.png(150, 60), "alice");
        tap("Alice/Pictures/cat.png");
        // The opener's start intent is replayed to build and show the picture screen.
        PicturePreviewActivity screen = open(PicturePreviewActivity.class, waitForStart(PicturePreviewActivity.class));
        final ImageView photo = (ImageView) screen.findViewById(R.id.iv_photo);
        // the server's thumbnail (at most half the screen: 150x60 stays 150x60), fitted into the 320x470 view
        waitUntil(() -> "320x128".equals(OpenFiles.shown(photo.getDrawable())));
    }

    @Test
    public void pictureScreenSurvivesRotation() throws Exception {
        startApp();
        server.putFile(server.docid("alice", "Alice/Pictures"), "cat.png", OpenFiles.png(150, 60), "alice");
        tap("Alice/Pictures/cat.png");
        // setup runs the screen through create, start and resume, and the controller keeps it so
        // it can be recreated.
        ActivityController<PicturePreviewActivity> screen =
                Robolectric.buildActivity(PicturePreviewActivity.class, waitForStart(PicturePreviewActivity.class)).setup();
        screen.recreate(); // the fragment manager re-creates the page fragments
        // Runs the main looper's queued work, so the recreated pages are in place before the title
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The title must still name the tapped file after the recreate.
        assertEquals("cat.png", ((TextView) screen.get().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void swipeTurnsToTheNextPictureOnceTheFirstIsShown() throws Exception {
        startApp();
        server.putFile(server.docid("alice", "Alice/Pictures"), "cat.png", OpenFiles.png(150, 60), "alice");
        server.putFile(server.docid("alice", "Alice/Pictures"), "dog.png", OpenFiles.png(150, 60), "alice");
        // cat.png sits at index 0 and dog.png at 1, so one left swipe should reach index 1.
        tap("Alice/Pictures/cat.png", "Alice/Pictures/dog.png");
        PicturePreviewActivity screen = open(PicturePreviewActivity.class, waitForStart(PicturePreviewActivity.class));
        final ImageView photo = (ImageView) screen.findViewById(R.id.iv_photo);
        // The swipe waits for the first picture, as the test name requires.
        waitUntil(() -> "320x128".equals(OpenFiles.shown(photo.getDrawable())));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        OpenFiles.swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        OpenFiles.tap(pager); // and a tap still hides the top bar
        assertEquals(View.GONE, screen.findViewById(R.id.rl_top_tab).getVisibility());
    }

    @Test
    public void otherFileIsDownloadedAndOpenedInAnotherApp() throws Exception {
        // Registered before the opener runs, because Robolectric's type map starts empty and the
        // intent would carry no pdf type.
        OpenFiles.knowPdf();
        startApp();
        byte[] pdf = "%PDF-1.4 the server's bytes".getBytes("UTF-8");
        server.putFile(server.docid("alice", "Alice/Documents"), "plan.pdf", pdf, "alice");
        tap("Alice/Documents/plan.pdf");
        open(OtherFileDownOpenActivity.class, waitForStart(OtherFileDownOpenActivity.class));
        // The array lets the lambda store the VIEW intent it finds.
        final Intent[] view = new Intent[1];
        waitUntil(() -> {
            // Drains every started activity and keeps the last VIEW intent, since other screens
            // are started before it.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) view[0] = next;
            }
            return view[0] != null;
        });
        assertEquals("application/pdf", view[0].getType());
        // OpenFiles.file turns the content address into the local file, so this checks the
        // download matches the server's bytes.
        assertArrayEquals(pdf, java.nio.file.Files.readAllBytes(OpenFiles.file(app, view[0].getData()).toPath()));
    }
}
