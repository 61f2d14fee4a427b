/*
 * Gson TypeToken that captures the generic type LinkedList<Five_ANObjectItem>, so Gson can
 * deserialize into that list type despite type erasure.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class ItemListTypeToken extends TypeToken<LinkedList<Five_ANObjectItem>> {
    final Five_CloudFileOperatePresenter presenter;

    ItemListTypeToken(Five_CloudFileOperatePresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
