package com.lanmeto.anyshare.preview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search reached as a user reaches it: from the file list of the main screen. */
public abstract class SearchBase extends ServerTestBase {

    /** Starts the app as alice and taps search in the file list; returns the search screen. */
    <T extends android.app.Activity> T openSearch(Class<? extends FragmentActivity> mainType,
                                                       Class<?> fragmentType, String pageField, Class<T> searchType) throws Exception {
        FragmentActivity main = (FragmentActivity) open((Class) mainType, waitForStart(mainType));
        Object page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragmentType.isInstance(f)) page = Media.field(f, pageField);
        }
        page.getClass().getMethod("openSearch").invoke(page);
        return open(searchType, waitForStart(searchType));
    }

    /** Types the text and presses the keyboard's search key. */
    static void search(android.app.Activity screen, String text) {
        EditText box = (EditText) screen.findViewById(R.id.et_search);
        box.requestFocus();
        org.robolectric.Shadows.shadowOf(screen).setCurrentFocus(box); // Robolectric's activity keeps its own focus
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * The name the first result row shows once drawn, after checking that the keyword in it is
     * drawn in the highlight colour.
     */
    String highlighted(ExpandableListView list, String keyword) throws Exception {
        waitUntil(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
        CharSequence name = ((TextView) row.findViewById(R.id.tv_file_name)).getText();
        assertTrue(name.toString(), name instanceof Spanned);
        Spanned text = (Spanned) name;
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xFFE10014, spans[0].getForegroundColor());
        assertEquals(keyword, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        return text.toString();
    }

    /** Opens the link of a node as its owner over the server's own API; returns the link's address. */
    String openLink(String owner, String docid, int port) throws Exception {
        String[] ids = server.signIn(owner);
        HttpURLConnection c = (HttpURLConnection) new URL("https://" + HOST + ":" + port + "/v1/link?method=open&userid="
                + ids[0] + "&tokenid=" + ids[1]).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"docid\":\"" + docid + "\"}").getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        return "https://" + HOST + ":" + port + server.link(docid)[0];
    }

}
