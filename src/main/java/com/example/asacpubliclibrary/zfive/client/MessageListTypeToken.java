/*
 * Keeps the generic type ArrayList<Five_MessageInfo> available at runtime for Gson, because a
 * TypeToken subclass records its type argument.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.Five_MessageInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class MessageListTypeToken extends TypeToken<ArrayList<Five_MessageInfo>> {
    final MessageListHandler handler;

    MessageListTypeToken(MessageListHandler messageListHandler) {
        super();
        this.handler = messageListHandler;
    }
}
