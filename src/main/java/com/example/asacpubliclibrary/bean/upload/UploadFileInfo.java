/*
 * Shared base for upload entries; each subclass writes these public fields when it is put in a
 * Parcel.
 */
package com.example.asacpubliclibrary.bean.upload;

import android.os.Parcelable;

public abstract class UploadFileInfo implements Parcelable, java.io.Serializable {

    public String fileName;

    public String filePath;

    public long fileSize;

    public boolean checked = false;
}
