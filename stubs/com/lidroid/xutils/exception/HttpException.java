// Stand-in for xUtils 2 (com.lidroid.xutils.exception.HttpException): the failure handed to
// RequestCallBack.onFailure (an HTTP error status or the I/O error that stopped the request).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
