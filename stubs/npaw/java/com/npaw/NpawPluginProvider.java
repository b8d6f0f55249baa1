// Stand-in for the NPAW (Youbora) plugin provider (com.npaw, not served by Maven Central):
// initialize makes the one plugin for the account key; nothing is sent anywhere.
package com.npaw;

import android.app.Activity;

public final class NpawPluginProvider {
    private static NpawPlugin instance;

    private NpawPluginProvider() {}

    public static void initialize(String accountCode, Activity activity) {
        instance = new NpawPlugin(accountCode);
    }

    /** Null until initialize has run. */
    public static NpawPlugin getInstance() {
        return instance;
    }
}
