/*
 * Gson TypeToken subclass that captures the generic type LinkedList<ANObjectItem>, so
 * deserialization can produce a typed list of items.
 */
package com.lanmeto.anyshare.file.presenter;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class CloudFileItemListType extends TypeToken<LinkedList<ANObjectItem>> {
    final CloudFileOperatePresenter presenter;

    CloudFileItemListType(CloudFileOperatePresenter presenter) {
        this.presenter = presenter;
    }
}
