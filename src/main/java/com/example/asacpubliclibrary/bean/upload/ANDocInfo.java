/*
 * Document entry for uploads that goes through a Parcel via ANDocInfoCreator, writing the
 * inherited name, path, size and checked flag in the order that creator reads them.
 */
package com.example.asacpubliclibrary.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class ANDocInfo extends UploadFileInfo {

    public static final Parcelable.Creator<ANDocInfo> CREATOR = new ANDocInfoCreator();

    public int docCount;

    public boolean selected;

    public ANDocInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeLong(this.fileSize);
        // The boolean becomes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
