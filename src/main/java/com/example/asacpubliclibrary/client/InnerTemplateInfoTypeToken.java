/*
 * Gson type token for InnerTemplateInfo; InternalLinkTemplateHandler uses it to tell Gson which
 * type to build.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.inner.InnerTemplateInfo;
import com.google.gson.reflect.TypeToken;

class InnerTemplateInfoTypeToken extends TypeToken<InnerTemplateInfo> {

    /**
     * 外部client引用
     */
    final InternalLinkTemplateHandler handler;

    InnerTemplateInfoTypeToken(InternalLinkTemplateHandler handler) {
        this.handler = handler;
    }

}
