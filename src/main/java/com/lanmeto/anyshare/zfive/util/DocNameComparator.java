/*
 * Orders items by trimmed docname with a US-locale collator obtained on each comparison; compare
 * casts both raw arguments to Five_ANObjectItem.
 */
package com.lanmeto.anyshare.zfive.util;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class DocNameComparator
  implements Comparator
{
  @Override
  public int compare(Object lhs, Object rhs)
  {
    return compareDocName((Five_ANObjectItem)lhs, (Five_ANObjectItem)rhs);
  }

  public int compareDocName(Five_ANObjectItem lhs, Five_ANObjectItem rhs)
  {
    return Collator.getInstance(Locale.US).compare(lhs.docname.trim(), rhs.docname.trim());
  }
}
