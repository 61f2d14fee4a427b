/*
 * Rebuilds ANPictureInfo objects from a Parcel; createFromParcel and newArray forward to the typed
 * helpers, and the class is package-private, so only code in this package can create it.
 */
package com.example.asacpubliclibrary.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

final class ANPictureInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readPictureInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createPictureInfoArray(size);
    }

    /**
     * 从 Parcel 读取对象属性
     *
     * @param parcel 数据来源
     * @return 对象信息
     */
    public ANPictureInfo readPictureInfo(Parcel parcel) {
        // Reads fileName, filePath, fileSize and then the checked byte, so the writer must emit
        // them in this order; any nonzero byte reads as true.
        ANPictureInfo pictureInfo = new ANPictureInfo();
        pictureInfo.fileName = parcel.readString();
        pictureInfo.filePath = parcel.readString();
        pictureInfo.fileSize = parcel.readLong();
        pictureInfo.checked = (parcel.readByte() != 0);
        return pictureInfo;
    }

    /**
     * 不创建数组
     *
     * @param size 数组长度
     * @return null
     */
    public ANPictureInfo[] createPictureInfoArray(int size) {
        return null;
    }
}
