package com.lanmeto.anyshare.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.customview.NoDoubleClickListener;
import com.lanmeto.anyshare.preview.ui.PicturePreviewActivity;
import com.lanmeto.anyshare.preview.ui.TextPreviewActivity;
import com.lanmeto.anyshare.search.ui.SearchActivity;
import com.lanmeto.anyshare.util.FileOpener2;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.preview.ui.Five_PicturePreviewActivity;
import com.lanmeto.anyshare.zfive.util.FileOpener;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The rules the preview jobs run through: network checks, the opener's choice of screen, the double-click guard. */
public class OpenerRulesTest extends ServerTestBase {

    private static ANObjectItem item(String name, boolean folder) {
        ANObjectItem item = new ANObjectItem();
        item.docid = "gns://LIB/" + name;
        item.docname = name;
        item.display = name;
        item.mIsDirectory = folder;
        return item;
    }

    private SearchActivity host() {
        signIn("alice");
        return open(SearchActivity.class, new Intent(app, SearchActivity.class));
    }

    private void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void withoutNetworkCheckFailsWithItsToastAndTheFileOpensFromWhatIsHere() {
        SearchActivity host = host();
        networkOff();
        assertFalse(NetworkCheckUtils.checkNetworkAndService(host));
        assertEquals(host.getString(R.string.toast_check_net_first), ShadowToast.getTextOfLatestToast());

        FileOpener2.open(host, item("welcome.txt", false), null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TextPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("welcome.txt", ((ANObjectItem) next.getSerializableExtra("file")).docname);
    }

    @Test
    public void aPicturePagesThroughThePicturesOfItsListOnly() {
        SearchActivity host = host();
        networkOff();
        ANObjectItem a = item("a.png", false), b = item("b.jpg", false);
        FileOpener2.open(host, b, new ArrayList<Object>(Arrays.asList(item("Pictures", true), a, item("c.txt", false), b)));
        assertEquals(PicturePreviewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList(a, b), FileOpener2.previewItems);
    }

    @Test
    public void legacyPicturePagesThroughThePicturesOfItsListOnly() {
        SearchActivity host = host();
        networkOff();
        Five_ANObjectItem a = new Five_ANObjectItem(), txt = new Five_ANObjectItem();
        a.docid = "gns://LIB/a.png";
        a.docname = a.display = "a.png";
        txt.docid = "gns://LIB/c.txt";
        txt.docname = txt.display = "c.txt";
        FileOpener.open(host, a, new ArrayList<Object>(Arrays.asList(txt, a)));
        assertEquals(Five_PicturePreviewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList(a), FileOpener.imageList);
    }

    @Test
    public void anUploadedTextOpensItsLocalFileInAnotherApp() throws Exception {
        SearchActivity host = host();
        File local = new File(app.getFilesDir(), "draft.txt");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write("draft".getBytes("UTF-8"));
        }
        ANObjectItem item = item("draft.txt", false);
        item.originalPath = local.getPath();
        FileOpener2.openFile(host, item, null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("text/plain", next.getType());
    }

    @Test
    public void aSecondClickWithinASecondIsIgnored() {
        final int[] clicks = {0};
        View button = new View(app);
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicks[0]++;
            }
        });
        button.performClick();
        button.performClick();
        assertEquals(1, clicks[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        button.performClick();
        assertEquals(2, clicks[0]);
    }
}
