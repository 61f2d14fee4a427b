package com.example.asacpubliclibrary.zfive.bean.base;

/**
 * An error reply as ErrorParser reads it. The fields are those of FileDetail, so callbacks that
 * take a FileDetail receive it as it is.
 */
public class ErrorInfo extends FileDetail {
}
