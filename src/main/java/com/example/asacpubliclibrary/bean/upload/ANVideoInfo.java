/*
 * Video entry for uploads that goes through a Parcel via ANVideoInfoCreator, writing the inherited
 * name, path, size and checked flag.
 */
package com.example.asacpubliclibrary.bean.upload;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ANVideoInfo extends UploadFileInfo {

    public static final Parcelable.Creator<ANVideoInfo> CREATOR = new ANVideoInfoCreator();

    public Bitmap thumbnail;

    public String videoName;

    public ANVideoInfo() {
    }

    /**
     * The sequence must stay in step with readVideoInfo: string, string, long, byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeLong(this.fileSize);
        dest.writeByte((byte) (this.checked ? 1 : 0));
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
