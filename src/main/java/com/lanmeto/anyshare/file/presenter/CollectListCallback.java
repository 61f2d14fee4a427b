/*
 * Turns the favorites list JSON from the server into ANObjectItem entries, appends them to items,
 * and hands the whole list to recentView.onItemsChanged. Errors are passed on unchanged to
 * recentView.onItemMenuClicked.
 */
package com.lanmeto.anyshare.file.presenter;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollectListCallback implements DocApiClient.FavoriteListCallback {
    final CloudFileOperatePresenter presenter;
    final ArrayList items;

    CollectListCallback(CloudFileOperatePresenter presenter, ArrayList items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject ob = array.getJSONObject(i);
                ANObjectItem item = new ANObjectItem();
                item.docid = ob.getString("docid");
                item.docname = ob.getString("name");
                item.display = item.docname;
                item.path = ob.getString("path");
                item.modified = ob.getLong("modified");
                item.mModified = ob.getLong("modified");
                item.size = ob.getLong("size");
                // A size of -1 marks a directory.
                item.mIsDirectory = item.size == -1;
                item.collected = true;
                String[] tempString = item.docid.split("gns://");
                if (tempString[1].contains("/")) {
                    item.mParentPath = tempString[1].substring(0, tempString[1].lastIndexOf("/"));
                } else {
                    item.mParentPath = "root";

                }
                item.mParentDocId = item.mParentPath;
                items.add(item);
            }


        } catch (JSONException e) {
            e.printStackTrace();

        }

        // This runs even after a JSON error, so entries parsed before the bad one are still shown.
        this.presenter.recentView.onItemsChanged(items);

    }

    @Override
    public void onError(TimedInfo info) {
        this.presenter.recentView.onItemMenuClicked(info);
    }
}
