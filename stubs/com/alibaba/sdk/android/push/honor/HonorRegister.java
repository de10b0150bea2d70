// Stand-in for Aliyun push's Honor vendor channel (com.alibaba.sdk.android.push.honor.HonorRegister): the vendor's push service
// is not on this machine, so registering only logs the request.
package com.alibaba.sdk.android.push.honor;

import android.app.Application;
import android.util.Log;

public final class HonorRegister {
    public static void register(Application application) {
        Log.i("HonorRegister", "vendor push channel registration requested");
    }
}
