package com.lanmeto.anyshare.zfive.util;

import com.lanmeto.anyshare.util.CollectionUtil;

import java.util.Collection;

/**
 * The legacy UI's name for the null-safe checks and clearing of CollectionUtil.
 */
public class ListUtil extends CollectionUtil {

    /**
     * The batch path of a download: the pending list is dropped in one go, so nothing further
     * starts from it.
     */
    public static void handleAll(Collection<?> collection) {
        clear(collection);
    }
}
