// Stand-in for GrowingIO (com.growingio.android.sdk.collection.GrowingIO): analytics; keeps the
// configuration and the custom user variables (setCS1..setCS4) and sends nothing.
package com.growingio.android.sdk.collection;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    Configuration configuration;
    final Map<String, String> customVariables = new HashMap<String, String>();

    /**
     * The application is ignored, where the SDK starts collecting with it; here the configuration
     * is only kept, replacing any earlier one.
     */
    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        INSTANCE.configuration = configuration;
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setCS1(String key, String value) {
        return setCS(key, value);
    }

    public GrowingIO setCS2(String key, String value) {
        return setCS(key, value);
    }

    public GrowingIO setCS3(String key, String value) {
        return setCS(key, value);
    }

    public GrowingIO setCS4(String key, String value) {
        return setCS(key, value);
    }

    private synchronized GrowingIO setCS(String key, String value) {
        if (value == null) {
            customVariables.remove(key);
        } else {
            customVariables.put(key, value);
        }
        return this;
    }
}
