// Stand-in for Aliyun push's Meizu vendor channel (com.alibaba.sdk.android.push.register.MeizuRegister): the vendor's push service
// is not on this machine, so registering only logs the request.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public final class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuRegister", "vendor push channel registration requested");
    }
}
