/*
 * Shared base for the upload entries: it holds path, name, size and a completed flag, and leaves
 * Parcel writing to each subclass.
 */
package com.example.asacpubliclibrary.zfive.bean.upload;

import android.os.Parcelable;

public abstract class Five_UploadFileInfo implements Parcelable, java.io.Serializable {
    public String filePath; //文件路径
    public String fileName; //文件名称
    public long fileSize;   //文件大小
    public boolean completed = false; //选项是否被选择
}
