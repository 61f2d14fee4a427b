/*
 * Gives Gson the generic LinkedList of Five_Perminfo type, which a plain Class object can't
 * express because of erasure, for PermInfoListHandler.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.inner.Five_Perminfo;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class PermInfoTypeToken extends TypeToken<LinkedList<Five_Perminfo>> {
    final PermInfoListHandler handler;

    PermInfoTypeToken(PermInfoListHandler handler) {
        this.handler = handler;
    }
}
