// Stand-in for xUtils 2 (com.lidroid.xutils.view.annotation.event.OnClick): marks a method
// (taking the clicked View) that ViewUtils.inject wires as click listener of the given view ids.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
