// Stand-in for Umeng's Huawei push channel (org.android.agoo.huawei.HuaWeiRegister): no such
// channel here; registering does nothing.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
