// Stand-in for Aliyun push's Vivo vendor channel (com.alibaba.sdk.android.push.register.VivoRegister): the vendor's push service
// is not on this machine, so registering only logs the request.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public final class VivoRegister {
    public static void register(Context context) {
        Log.i("VivoRegister", "vendor push channel registration requested");
    }
}
