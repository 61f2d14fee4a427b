// Stand-in for Bugly beta (com.tencent.bugly.beta.Beta): the upgrade dialog settings BetaActivity
// reads.
package com.tencent.bugly.beta;

public class Beta {
    public static boolean dialogFullScreen = false;
}
