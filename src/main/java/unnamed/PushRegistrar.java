/*
 * Initialises the push service with a PushCallback, then registers the vendor auxiliary push
 * channels, all within one register call.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.push.honor.HonorRegister;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;

public final class PushRegistrar {

    public void register(Context context) {

        // 注册推送回调
        PushServiceFactory.getInstance().init(context, new PushCallback(context));
        // 注册厂商辅助推送通道
        MiPushRegister.register(context.getApplicationContext(), "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
        // The cast requires context to be the Application object itself. Any other context throws
        // ClassCastException here, after the earlier registrations have already run.
        HuaWeiRegister.register((Application) context, "YOUR_HUAWEI_APP_ID");
        MeizuRegister.register(context.getApplicationContext(), "", "");
        VivoRegister.register(context.getApplicationContext());

        // This line needs the same Application context as the Huawei registration.
        HonorRegister.register((Application) context);

    }
}
