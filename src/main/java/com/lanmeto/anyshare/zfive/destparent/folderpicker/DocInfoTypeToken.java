/*
 * Gson type token for LinkedList<Five_ANObjectItem>, used by loadFromCache to parse the cached
 * entry JSON into items.
 */
package com.lanmeto.anyshare.zfive.destparent.folderpicker;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class DocInfoTypeToken extends TypeToken<LinkedList<Five_ANObjectItem>> {
    final DestPathPresenter presenter;

    DocInfoTypeToken(DestPathPresenter presenter) {
        this.presenter = presenter;
    }
}
