package com.lanmeto.anyshare.preview;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.preview.ui.TextPreviewActivity;
import com.lanmeto.anyshare.search.ui.SearchActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Current UI: a keyword finds the server's files by name, and a result opens in its viewer. */
public class SearchTest extends ServerTestBase {

    @Test
    public void keywordFindsFileAndResultOpensTextPreview() throws Exception {
        signIn("alice");
        SearchActivity search = open(SearchActivity.class, new Intent(app, SearchActivity.class));
        ((EditText) search.findViewById(R.id.et_search)).setText("welcome");
        final ExpandableListView list = (ExpandableListView) search.findViewById(R.id.lv_search_result);
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter results = list.getExpandableListAdapter();
        assertEquals(1, results.getGroupCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = waitForStart(TextPreviewActivity.class);
        ANObjectItem file = (ANObjectItem) opened.getSerializableExtra("file");
        assertEquals(server.docid("alice", "Alice/Documents/welcome.txt"), file.docid);
    }
}
