/*
 * Adds a favourite through the app's own DocApiClient, built from the user id and token stored in
 * AppPreferences, and waits until the server records it. The common tab's collect list is then
 * opened and polled until it holds an ANObjectItem named notes.txt.
 */
package com.lanmeto.anyshare.settings;

import android.app.Activity;
import android.widget.ListView;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.global.ServerConstants;

import org.junit.Test;

/** The favourites list of the common tab (only the current UI has one). */
public class FavoritesTest extends SettingsTestBase {

    @Test
    public void favouriteMadeThroughTheClientShowsInTheList() throws Exception {
        final String docid = server.docid("alice", server.name(server.userDocId("alice")) + "/Documents/notes.txt");
        final Activity main = startMain("alice");
        // Both callbacks are empty; success is judged by polling the server instead.
        new DocApiClient(app, AppPreferences.getUserId(app), AppPreferences.getTokenId(app), HOST,
                ServerConstants.httpPort, ServerConstants.httpsPort).addFavorite(docid, new DocApiClient.FavoriteAddCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(TimedInfo errorInfo) {
            }
        });
        waitUntil(() -> server.isFavorite("alice", docid));

        showTab(main, R.id.rl_common);
        main.findViewById(R.id.tv_common_collect).performClick();
        final ListView list = find(main.findViewById(R.id.lv_collect), ListView.class);
        // The adapter may still be null while the list loads, so the loop checks it on each pass;
        // items of other types are skipped.
        waitUntil(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof ANObjectItem && "notes.txt".equals(((ANObjectItem) item).docname)) {
                    return true;
                }
            }
            return false;
        });
    }
}
