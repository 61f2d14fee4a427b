// Stand-in for Bugly beta's fragment registry (com.tencent.bugly.beta.ui.g), as BetaActivity reads
// it: the fragments waiting to be shown, by the "frag" key of BetaActivity's intent.
package com.tencent.bugly.beta.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class g {
    public static final Map<Integer, b> a = new ConcurrentHashMap<Integer, b>();
}
