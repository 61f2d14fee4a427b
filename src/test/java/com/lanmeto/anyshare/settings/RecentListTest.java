/*
 * Uploads a generated red PNG to alice's Pictures folder on the test server, builds a list item
 * for it and opens it through the app's opener, FileOpener in the legacy UI or PreviewOpener in
 * the current one; both must start the picture preview. The common tab's list is then polled until
 * it has a red.png row, and the legacy UI also waits for the row's thumbnail to land in the cache.
 * The row helper finds a row by the public docname field through reflection, so it works for both
 * item classes.
 */
package com.lanmeto.anyshare.settings;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.ListView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.preview.ui.PicturePreviewActivity;
import com.lanmeto.anyshare.util.PreviewOpener;
import com.lanmeto.anyshare.zfive.preview.ui.Five_PicturePreviewActivity;
import com.lanmeto.anyshare.zfive.util.FileOpener;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** The recent list of the common tab: a file opened through the app's opener shows in it; current UI. */
public class RecentListTest extends SettingsTestBase {

    @Test
    public void openedPictureShowsInTheRecentList() throws Exception {
        final Activity main = startMain("alice");
        // putFile returns the docid the server gives the new file.
        String docid = server.putFile(server.docid("alice", "Alice/Pictures"), "red.png", png(), "alice");
        if (legacy()) {
            Five_ANObjectItem item = new Five_ANObjectItem();
            item.docid = docid;
            item.docname = item.display = "red.png";
            // The size is taken from the bytes the server holds for the file.
            item.size = server.read(docid).length;
            // The parent docid is everything before the last '/', so a docid of the form P/F gives
            // P.
            item.mParentDocId = docid.substring(0, docid.lastIndexOf('/'));
            ArrayList<Five_ANObjectItem> list = new ArrayList<Five_ANObjectItem>();
            list.add(item);
            // The opener is given a list holding just this item as the set it belongs to.
            FileOpener.open(main, item, list);
            next(Five_PicturePreviewActivity.class);
        } else {
            ANObjectItem item = new ANObjectItem();
            item.docid = docid;
            item.docname = item.display = "red.png";
            item.size = server.read(docid).length;
            item.mParentDocId = docid.substring(0, docid.lastIndexOf('/'));
            ArrayList<ANObjectItem> list = new ArrayList<ANObjectItem>();
            list.add(item);
            PreviewOpener.open(main, item, list);
            next(PicturePreviewActivity.class);
        }

        showTab(main, R.id.rl_common);
        final ListView list = find(main.findViewById(R.id.lv_common), ListView.class);
        waitUntil(() -> row(list.getAdapter(), "red.png") >= 0);
        if (legacy()) {
            // The row asks the server for the picture's thumbnail and keeps it in the cache.
            int row = row(list.getAdapter(), "red.png");
            // Building the row's view is what starts the thumbnail request.
            list.getAdapter().getView(row, null, list);
            final File thumb = new File(new Five_CacheUtil(app).getThumbnailPath((Five_ANObjectItem) list.getAdapter().getItem(row)));
            // The wait ends once the cache file exists with content; File.length is 0 while it
            // does not.
            waitUntil(() -> thumb.length() > 0);
        }
    }

    /** The position of the file row of that name, or -1. */
    private static int row(Adapter adapter, String name) throws Exception {
        // A null adapter or no match gives -1; an item without a public docname field makes
        // getField throw.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (name.equals(item.getClass().getField("docname").get(item))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a 40 by 20 RGB image with every pixel set to 0xff0000, pure red, and returns it
     * encoded as PNG by ImageIO.
     */
    static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                image.setRGB(x, y, 0xff0000);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
