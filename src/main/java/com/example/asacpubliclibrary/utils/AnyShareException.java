/*
 * Carries an error as either a numeric code or a message string, and can turn itself into an
 * Android Message whose what field is the code and whose obj field is the exception, ready to pass
 * to a Handler.
 */
package com.example.asacpubliclibrary.utils;

import android.os.Message;

/**
 * 错误信息类 继承自Exception
 *
 */
public class AnyShareException extends Exception {
    private static final long serialVersionUID = 1L;
    public String mErrorMsg = "";
    public int mErrorCode = 0;

    public AnyShareException(int errorCode) {
        // The superclass message is empty, so the text is available only through mErrorMsg, not
        // getMessage.
        super("");
        mErrorCode = errorCode;
    }

    public AnyShareException(String msg) {
        super("");
        // Message-only errors share the code -1, so a receiver switching on Message.what sees
        // every text error as one case.
        mErrorCode = -1;
        mErrorMsg = msg;
    }

    public Message ToMessage() {
        Message msg = new Message();
        msg.what = mErrorCode;
        msg.obj = this;
        return msg;
    }
}
