/*
 * Reconstructs ANDocInfo from a Parcel for ANDocInfo.CREATOR; the untyped Creator methods forward
 * to the typed helpers.
 */
package com.example.asacpubliclibrary.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

final class ANDocInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readDocInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createDocInfoArray(size);
    }

    /**
     * 从 Parcel 读取对象属性
     *
     * @param parcel 数据来源
     * @return 对象信息
     */
    public ANDocInfo readDocInfo(Parcel parcel) {
        // Reads string, string, long and byte in the same sequence writeToParcel writes them; any
        // nonzero byte yields checked true.
        ANDocInfo docInfo = new ANDocInfo();
        docInfo.fileName = parcel.readString();
        docInfo.filePath = parcel.readString();
        docInfo.fileSize = parcel.readLong();
        docInfo.checked = (parcel.readByte() != 0);
        return docInfo;
    }

    /**
     * 不创建数组
     *
     * @param size 数组长度
     * @return null
     */
    public ANDocInfo[] createDocInfoArray(int size) {
        return null;
    }
}
