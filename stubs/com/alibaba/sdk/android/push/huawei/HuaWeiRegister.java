// Stand-in for Aliyun push's Huawei vendor channel (com.alibaba.sdk.android.push.huawei.HuaWeiRegister): the vendor's push service
// is not on this machine, so registering only logs the request.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;
import android.util.Log;

public final class HuaWeiRegister {
    public static void register(Application application, String appId) {
        Log.i("HuaWeiRegister", "vendor push channel registration requested");
    }
}
