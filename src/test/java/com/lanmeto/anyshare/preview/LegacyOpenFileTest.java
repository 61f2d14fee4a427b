/*
 * Robolectric tests of the legacy screens that open a tapped file, run against a test document
 * server. Each test signs in as alice, reaches the main screen and uploads a file as alice. It
 * then calls FileOpener.open with that file as it would be tapped in a folder list, and shows the
 * screen the opener starts. Picture tests wait for the decoded thumbnail in the photo view and
 * drive the pager with synthetic touches. The other-file test drains the started activities for a
 * VIEW intent and compares the local file it points at with the uploaded bytes.
 */
package com.lanmeto.anyshare.preview;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.zfive.preview.ui.Five_OtherFileDownOpenActivity;
import com.lanmeto.anyshare.zfive.preview.ui.Five_PicturePreviewActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.FileOpener;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Legacy UI (server 5.x): a picture shows the server's thumbnail; any other file is downloaded and handed to another app. */
public class LegacyOpenFileTest extends ServerTestBase {
    Five_MainActivity main;

    /**
     * Overrides the version the test base works with; 5.0.0 falls in the 5.x range the class
     * comment ties to the legacy UI.
     */
    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    /**
     * Runs before each test: the transport clients and database handle are process-wide, so they
     * are renewed here, and Glide loses its file-descriptor loader so picture loads decode from
     * the stream.
     */
    @Before
    public void fresh() throws Exception {
        OpenFiles.freshServices(app);
        OpenFiles.noFileDescriptors(app);
    }

    /**
     * Must run before tap, which hands the shown main activity to FileOpener as the starting
     * screen.
     */
    private void startApp() {
        signIn("alice");
        launch(null);
        main = open(Five_MainActivity.class, waitForStart(Five_MainActivity.class));
    }

    /** Taps the file in a folder list that also holds the other files. */
    private void tap(String path, String... others) {
        // The item's size is read from the server, so the file must be uploaded before tap is
        // called.
        Five_ANObjectItem item = LegacyPreviewTest.item(server, "alice", path);
        ArrayList<Five_ANObjectItem> list = new ArrayList<Five_ANObjectItem>();
        list.add(item);
        for (String other : others) list.add(LegacyPreviewTest.item(server, "alice", other));
        // The tapped file is always first in the list, so the opened screen starts at index 0.
        FileOpener.open(main, item, list);
    }

    @Test
    public void pictureShowsTheServersImage() throws Exception {
        startApp();
        server.putFile(server.docid("alice", "Alice/Pictures"), "cat.png", OpenFiles.png(150, 60), "alice");
        tap("Alice/Pictures/cat.png");
        // waitForStart yields the intent the opener started; open builds and shows that screen
        // from it.
        Five_PicturePreviewActivity screen = open(Five_PicturePreviewActivity.class, waitForStart(Five_PicturePreviewActivity.class));
        final ImageView photo = (ImageView) screen.findViewById(R.id.iv_photo);
        // the server's thumbnail (at most half the screen: 150x60 stays 150x60), fitted into the 320x470 view
        waitUntil(() -> "320x128".equals(OpenFiles.shown(photo.getDrawable())));
    }

    @Test
    public void swipeTurnsToTheNextPictureOnceTheFirstIsShown() throws Exception {
        startApp();
        server.putFile(server.docid("alice", "Alice/Pictures"), "cat.png", OpenFiles.png(150, 60), "alice");
        server.putFile(server.docid("alice", "Alice/Pictures"), "dog.png", OpenFiles.png(150, 60), "alice");
        // cat.png is page 0 and dog.png page 1, so one swipe to the left should land on index 1.
        tap("Alice/Pictures/cat.png", "Alice/Pictures/dog.png");
        Five_PicturePreviewActivity screen = open(Five_PicturePreviewActivity.class, waitForStart(Five_PicturePreviewActivity.class));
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
        // Must come before the opener runs: Robolectric's type map starts empty, so the VIEW
        // intent would carry no pdf type.
        OpenFiles.knowPdf();
        startApp();
        byte[] pdf = "%PDF-1.4 the legacy server's bytes".getBytes("UTF-8");
        server.putFile(server.docid("alice", "Alice/Documents"), "plan.pdf", pdf, "alice");
        tap("Alice/Documents/plan.pdf");
        open(Five_OtherFileDownOpenActivity.class, waitForStart(Five_OtherFileDownOpenActivity.class));
        // A one-element array lets the lambda below store the intent it finds.
        final Intent[] view = new Intent[1];
        waitUntil(() -> {
            // Drains every started activity; other screens start before the VIEW intent, and the
            // last VIEW intent seen is kept.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) view[0] = next;
            }
            return view[0] != null;
        });
        assertEquals("application/pdf", view[0].getType());
        // OpenFiles.file maps the content address's first path segment to a local folder, so this
        // compares the downloaded file with the server's bytes.
        assertArrayEquals(pdf, java.nio.file.Files.readAllBytes(OpenFiles.file(app, view[0].getData()).toPath()));
    }
}
