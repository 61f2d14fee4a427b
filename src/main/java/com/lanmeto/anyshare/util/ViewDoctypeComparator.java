package com.lanmeto.anyshare.util;

import android.text.TextUtils;

import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.text.Collator;
import java.util.Comparator;

/**
 * 文件类型排序比较器
 *
 */
final class ViewDoctypeComparator implements Comparator {

    ViewDoctypeComparator() {
    }

    @Override
    public int compare(Object item1, Object item2) {
        return this.compareDoctype((ANObjectItem) item1, (ANObjectItem) item2);
    }

    public int compareDoctype(ANObjectItem item1, ANObjectItem item2) {
        int result = 0;
        Collator cmp = Collator.getInstance();
        // The lower view_doctype comes first. Within one view_doctype, items with an empty name
        // come first, and the rest are ordered by name in the default locale.
        if (item1.view_doctype != item2.view_doctype) {
            result = item1.view_doctype - item2.view_doctype;
        } else if (!TextUtils.isEmpty(item1.view_doctypename) && !TextUtils.isEmpty(item2.view_doctypename)) {
            result = cmp.getCollationKey(item1.view_doctypename).compareTo(cmp.getCollationKey(item2.view_doctypename));
        } else {
            result = (TextUtils.isEmpty(item1.view_doctypename) ? 0 : 1) - (TextUtils.isEmpty(item2.view_doctypename) ? 0 : 1);
        }

        return result;
    }

}
