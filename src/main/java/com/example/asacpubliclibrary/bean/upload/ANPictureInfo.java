/*
 * A picture entry for an upload list that adds displayName to the fields inherited from
 * UploadFileInfo and can be passed between components as a Parcel.
 */
package com.example.asacpubliclibrary.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class ANPictureInfo extends UploadFileInfo {

    public static final Parcelable.Creator<ANPictureInfo> CREATOR = new ANPictureInfoCreator();

    /**
     * Not among the values writeToParcel writes.
     */
    public String displayName;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fileName, filePath, fileSize, then checked as one byte, the order
     * ANPictureInfoCreator reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeLong(this.fileSize);
        dest.writeByte((byte) (this.checked ? 1 : 0));
    }
}
