// Stand-in for xUtils 2 (com.lidroid.xutils.http.callback.RequestCallBack): the callbacks of one
// request, all called on the main thread. onFailure gets the error and the response body (for an
// HTTP error status) or the error's message; onPause gets the progress reached when the request
// was cancelled through its HttpHandler.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public void onPause(long total, long current) {
    }
}
