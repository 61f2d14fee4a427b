/*
 * Subclasses Gson's TypeToken so getType() yields the full generic type LinkedList<ANObjectItem>,
 * which ListDocsHandler passes to Gson to parse the "docinfos" array.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class DocItemListTypeToken extends TypeToken<LinkedList<ANObjectItem>> {
    final com.example.asacpubliclibrary.client.ListDocsHandler outerHandler;

    DocItemListTypeToken(com.example.asacpubliclibrary.client.ListDocsHandler handler) {
        this.outerHandler = handler;
    }
}
