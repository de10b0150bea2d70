// Stand-in for NetEase IM's client (com.netease.nimlib.sdk.NIMClient): the IM service is not reachable
// here, so initialising only marks the SDK as initialised.
package com.netease.nimlib.sdk;

import android.content.Context;

public final class NIMClient {
    private static volatile boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
