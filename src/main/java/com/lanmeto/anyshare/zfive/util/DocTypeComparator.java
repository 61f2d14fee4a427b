package com.lanmeto.anyshare.zfive.util;

import android.text.TextUtils;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.text.Collator;
import java.util.Comparator;

final class DocTypeComparator
  implements Comparator
{
  @Override
  public int compare(Object lhs, Object rhs)
  {
    return compareDocType((Five_ANObjectItem)lhs, (Five_ANObjectItem)rhs);
  }

  public int compareDocType(Five_ANObjectItem lhs, Five_ANObjectItem rhs)
  {
    int res = 0;
    Collator collator = Collator.getInstance();
    // Items lacking view_doctypename compare as equal to each other and sort after items that have one.
    // Otherwise items sort by view_doctype ascending, then by type name in default-locale collation.
    if (TextUtils.isEmpty(lhs.view_doctypename) != TextUtils.isEmpty(rhs.view_doctypename))
      return TextUtils.isEmpty(lhs.view_doctypename) ? 1 : -1;
    if ((!TextUtils.isEmpty(lhs.view_doctypename)) && (!TextUtils.isEmpty(rhs.view_doctypename)))
    {
      if (lhs.view_doctype != rhs.view_doctype)
        return lhs.view_doctype - rhs.view_doctype;
      res = collator.getCollationKey(lhs.view_doctypename).compareTo(collator.getCollationKey(rhs.view_doctypename));
    }
    return res;
  }
}
