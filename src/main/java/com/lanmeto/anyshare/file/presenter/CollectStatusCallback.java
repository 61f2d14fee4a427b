/*
 * Merges the server's favorite flags into a list that is already loaded, then shows it. Each JSON
 * entry's docid is checked against every item, and each match takes that entry's favorited value;
 * items with no entry keep their current flag. On error the list is shown unchanged, in the same
 * way as on success.
 */
package com.lanmeto.anyshare.file.presenter;

import android.os.Parcelable;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollectStatusCallback implements DocApiClient.FavoriteCheckCallback {

    final CloudFileOperatePresenter presenter;
    final ArrayList items;
    final boolean asEntries;
    final Parcelable savedState;

    CollectStatusCallback(CloudFileOperatePresenter presenter, ArrayList items,
                          boolean asEntries, Parcelable savedState) {
        this.presenter = presenter;
        this.items = items;
        this.asEntries = asEntries;
        this.savedState = savedState;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject ob = array.getJSONObject(i);
                // Each entry scans the whole list, so duplicate docids in items all get the same
                // flag.
                for (ANObjectItem item : (ArrayList<ANObjectItem>) items) {
                    if (item.docid.equals(ob.getString("docid"))) {
                        item.collected = ob.getBoolean("favorited");
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

        // After a JSON error, items matched so far keep their new flags and the list is still
        // shown. asEntries picks showEntryItems; otherwise the list is shown with savedState.
        if (this.asEntries) {
            presenter.view.showEntryItems(items);
        } else {
            presenter.view.refreshItems(items, this.savedState);
        }
    }

    @Override
    public void onError(TimedInfo info) {

        // The error itself is dropped; the caller still gets its list shown.
        if (this.asEntries) {
            presenter.view.showEntryItems(items);
        } else {
            presenter.view.refreshItems(items, this.savedState);
        }
    }
}
