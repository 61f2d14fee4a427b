package com.lanmeto.anyshare.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe checks and clearing for lists and maps.
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * For a single object: empty means missing.
     */
    public static boolean isEmpty(Object object) {
        return object == null;
    }

    public static void clear(Collection<?> collection) {
        if (collection != null) {
            collection.clear();
        }
    }

    public static void clear(Map<?, ?> map) {
        if (map != null) {
            map.clear();
        }
    }

    public static void clearList(Collection<?> collection) {
        clear(collection);
    }

    /**
     * The batch path of a download: the pending list is dropped in one go, so nothing further
     * starts from it.
     */
    public static void downloadAll(Collection<?> collection) {
        clear(collection);
    }

    /**
     * True for a character of the CJK ideograph blocks.
     */
    public static boolean isChineseChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }
}
