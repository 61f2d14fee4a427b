// Stand-in for GrowingIO (com.growingio.android.sdk.instrumentation.Instrumented): the marker the
// analytics plugin puts on methods it has instrumented; it has no effect.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
