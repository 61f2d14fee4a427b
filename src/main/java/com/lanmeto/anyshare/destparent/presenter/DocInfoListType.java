/*
 * Gson type token that captures LinkedList<ANObjectItem>; loadCache uses it to parse the cached
 * JSON tree.
 */
package com.lanmeto.anyshare.destparent.presenter;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class DocInfoListType extends TypeToken<LinkedList<ANObjectItem>> {
    final FolderBrowser owner;

    DocInfoListType(FolderBrowser browser) {
        this.owner = browser;
    }
}
