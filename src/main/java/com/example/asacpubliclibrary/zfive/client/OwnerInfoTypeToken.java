/*
 * Gives Gson the generic LinkedList of Five_Ownerinfo type, which a plain Class object can't
 * express because of erasure, for OwnerInfoListHandler.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.inner.Five_Ownerinfo;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class OwnerInfoTypeToken extends TypeToken<LinkedList<Five_Ownerinfo>> {
    final OwnerInfoListHandler handler;

    OwnerInfoTypeToken(OwnerInfoListHandler handler) {
        this.handler = handler;
    }
}
