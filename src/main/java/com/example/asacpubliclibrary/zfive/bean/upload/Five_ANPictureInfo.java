/*
 * A picture entry for an upload list, built on Five_UploadFileInfo, that adds no fields and only
 * defines how it is written to a Parcel and which creator reads it back.
 */
package com.example.asacpubliclibrary.zfive.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class Five_ANPictureInfo extends Five_UploadFileInfo {

    public static final Parcelable.Creator<Five_ANPictureInfo> CREATOR = new PictureInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match PictureInfoCreator.readFromParcel: path, name, size, then the
        // flag byte.
        parcel.writeString(this.filePath);
        parcel.writeString(this.fileName);
        parcel.writeLong(this.fileSize);
        parcel.writeByte((byte) (this.completed ? 1 : 0));
    }
}
