package com.lanmeto.anyshare.file.ui.upload;

import java.io.File;

/**
 * Names the album a media row belongs to.
 */
class SDirectory {

    /**
     * The album is the directory holding the file, so its name is the name shown for the bucket.
     * A path without a parent directory falls back to the bucket id.
     */
    static String getDefaultSDName(int bucketId, String path) {
        File parent = new File(path).getParentFile();
        if (parent == null || parent.getName().length() == 0) {
            return String.valueOf(bucketId);
        }
        return parent.getName();
    }
}
