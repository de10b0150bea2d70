// Stand-in for Umeng's SDK set-up (com.umeng.commonsdk.UMConfigure): Umeng's servers are not reachable
// here, so set-up has nothing to do and there is no test device info to give.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static void setLogEnabled(boolean enabled) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enabled) {
    }

    public static String[] getTestDeviceInfo(Context context) {
        return null;
    }
}
