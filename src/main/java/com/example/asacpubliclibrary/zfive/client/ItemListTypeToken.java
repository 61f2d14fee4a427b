/*
 * Captures the generic type LinkedList of items so Gson can build that exact list from JSON text.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

 class ItemListTypeToken extends TypeToken<LinkedList<Five_ANObjectItem>> {
}
