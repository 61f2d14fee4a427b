// Stand-in for Bugly beta's click handler (com.tencent.bugly.beta.global.b), as BetaActivity sets
// it on its content: it keeps its kind and arguments; a click does nothing.
package com.tencent.bugly.beta.global;

import android.view.View;

public class b implements View.OnClickListener {

    final int type;
    final Object[] args;

    public b(int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    @Override
    public void onClick(View v) {
    }
}
