package com.lanmeto.anyshare.file.ui.upload;

import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;

import java.util.List;

/**
 * Hand-off of the image picker's scan: the scan thread stores every image it kept, newest first,
 * and the picker's handler reads the list once the scan has finished.
 */
class ImageScanResult {
    static List<UploadFileInfo> imageDatas;
}
