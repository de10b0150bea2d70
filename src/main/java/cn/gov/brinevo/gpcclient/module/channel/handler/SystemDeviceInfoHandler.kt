/*
 * Answers the OS release, SDK level, brand, model and screen size as one JsonEncoder JSON text;
 * "sdkInt" is a number and "scr" is a "width*height" text such as "1080*2340".
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import android.os.Build
import cn.gov.brinevo.gpcclient.utils.JsonEncoder
import cn.gov.brinevo.gpcclient.utils.ScreenUtil
import io.flutter.plugin.common.MethodChannel

/**
 * Answers the system's facts.
 */
class SystemDeviceInfoHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        // A null result skips every lookup, so the call then does nothing.
        result?.success(
            JsonEncoder().encode(
                mapOf(
                    "osVersion" to Build.VERSION.RELEASE,
                    "sdkInt" to Build.VERSION.SDK_INT,
                    "brand" to Build.BRAND,
                    "model" to Build.MODEL,
                    "scr" to ScreenUtil.getScreenSizeInfo(context)
                )
            )
        )
    }
}
