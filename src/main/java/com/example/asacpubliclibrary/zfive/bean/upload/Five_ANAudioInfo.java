/*
 * Audio upload entry that adds a title to the shared upload fields and writes itself to a Parcel
 * for AudioInfoCreator to read back.
 */
package com.example.asacpubliclibrary.zfive.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class Five_ANAudioInfo extends Five_UploadFileInfo {
    public String title;

    public static final Parcelable.Creator<Five_ANAudioInfo> CREATOR = new AudioInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the four base fields are written. Any field added here must be written and read at the
     * same position in both classes.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.filePath);
        parcel.writeString(this.fileName);
        parcel.writeLong(this.fileSize);
        parcel.writeByte((byte) (this.completed ? 1 : 0));
    }
}
