/*
 * Checked exception that carries either a numeric error code with an empty message, or a message
 * with code -1. It can wrap itself into an Android Message whose what is the code.
 */
package com.example.asacpubliclibrary.zfive.utils;

import android.os.Message;

/**
 * 异常类
 */
public class Five_AnyShareException extends Exception {
	private static final long serialVersionUID = 1L;
	public String mErrorMsg = "";
	public int mErrorCode = 0; 

	/**
	 * 提示错误代码的展示，错误字符串为空
	 * @param errorCode
	 */
	public Five_AnyShareException(int errorCode) {
		super("");
		mErrorCode = errorCode;
	}

	/**
	 * 直接提示错误字符串
	 * @param errorMsg
	 */
	public Five_AnyShareException(String errorMsg) {
		super("");
		mErrorCode = -1;
		mErrorMsg = errorMsg;
	}

	public Message ToMessage() {
		Message msg = new Message();
		msg.what = mErrorCode;
		msg.obj = this;
		return msg;
	}
}
