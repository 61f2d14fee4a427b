// Stand-in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo): what the server answered, as the
// callers read it: the result (the body as a String, or the downloaded File) and the headers.
package com.lidroid.xutils.http;

import org.apache.http.Header;

public final class ResponseInfo<T> {

    public final T result;

    private final Header[] headers;

    public ResponseInfo(Header[] headers, T result) {
        this.headers = headers;
        this.result = result;
    }

    public Header[] getAllHeaders() {
        return headers;
    }
}
