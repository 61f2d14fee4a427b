// Stand-in for Tinker (com.tencent.tinker.loader.app.TinkerApplication): the Application base of
// hot-patched apps. No patches are loaded here: it is a plain Application that keeps the settings
// its subclass passes (the delegate and loader class names are not loaded).
package com.tencent.tinker.loader.app;

import android.app.Application;

public abstract class TinkerApplication extends Application {

    protected final int tinkerFlags;
    protected final String delegateClassName;
    protected final String loaderClassName;
    protected final boolean tinkerLoadVerifyFlag;

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                                boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.loaderClassName = loaderClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }
}
