// Stand-in for Bugly beta's dialog fragment base (com.tencent.bugly.beta.ui.b), as BetaActivity
// uses it: a Fragment that may take key events first (a(keyCode, event) answers whether it did).
package com.tencent.bugly.beta.ui;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

public class b extends Fragment {

    public boolean a(int keyCode, KeyEvent event) {
        return false;
    }
}
