/*
 * Audio entry for uploads that goes through a Parcel via ANAudioInfoCreator, writing the inherited
 * name, path, size and checked flag.
 */
package com.example.asacpubliclibrary.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class ANAudioInfo extends UploadFileInfo {

    public static final Parcelable.Creator<ANAudioInfo> CREATOR = new ANAudioInfoCreator();

    public String audioName;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match readAudioInfo: string, string, long, then the flag as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeLong(this.fileSize);
        dest.writeByte((byte) (this.checked ? 1 : 0));
    }



}
