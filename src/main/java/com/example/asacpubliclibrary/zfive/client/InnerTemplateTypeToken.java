/*
 * Gives Gson the Five_InnerTemplateInfo type, captured from this subclass's generic superclass,
 * for InnerTemplateHandler's deserialization step.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.inner.Five_InnerTemplateInfo;
import com.google.gson.reflect.TypeToken;

class InnerTemplateTypeToken extends TypeToken<Five_InnerTemplateInfo> {
    final InnerTemplateHandler handler;

    InnerTemplateTypeToken(InnerTemplateHandler handler) {
        this.handler = handler;
    }
}
