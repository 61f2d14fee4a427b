// Stand-in for Tencent X5 (com.tencent.smtt.sdk.DownloadListener): told when a page asks for a
// download; the same callback as android.webkit's.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
