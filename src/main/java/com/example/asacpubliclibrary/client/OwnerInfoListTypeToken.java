/*
 * Gson type token for LinkedList<Ownerinfo>; OwnerInfoListHandler uses it to parse the ownerinfos
 * array.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.inner.Ownerinfo;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class OwnerInfoListTypeToken extends TypeToken<LinkedList<Ownerinfo>> {

    /**
     * 外部client引用
     */
    final OwnerInfoListHandler handler;

    OwnerInfoListTypeToken(OwnerInfoListHandler handler) {
        this.handler = handler;
    }

}
