/*
 * Gson type token for LinkedList<Perminfo>; PermInfoListHandler uses it to parse the perminfos
 * array.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.inner.Perminfo;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class PermInfoListTypeToken extends TypeToken<LinkedList<Perminfo>> {

    /**
     * 外部client引用
     */
    final PermInfoListHandler handler;

    PermInfoListTypeToken(PermInfoListHandler handler) {
        this.handler = handler;
    }

}
