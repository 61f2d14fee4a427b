/*
 * Document upload entry that adds selected and count to the shared fields and parcels itself for
 * DocInfoCreator.
 */
package com.example.asacpubliclibrary.zfive.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class Five_ANDocInfo extends Five_UploadFileInfo {
    public boolean selected;
    public int count;

    public static final Parcelable.Creator<Five_ANDocInfo> CREATOR = new DocInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * selected and count are not written, and the four base fields must stay in the order
     * DocInfoCreator reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.filePath);
        parcel.writeString(this.fileName);
        parcel.writeLong(this.fileSize);
        parcel.writeByte((byte) (this.completed ? 1 : 0));
    }
}
