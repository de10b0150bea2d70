/*
 * Answers the device's identity as JsonEncoder JSON text, where a null Android id stays as
 * "deviceId": null; the first call also creates and stores the install uuid through Settings.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import android.os.Build
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.utils.DeviceIdUtils
import cn.gov.brinevo.gpcclient.utils.JsonEncoder
import io.flutter.plugin.common.MethodChannel

/**
 * Answers the device's identity.
 */
class DeviceInfoHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        // A null result skips building the whole map, so no uuid is created on that call.
        result?.success(
            JsonEncoder().encode(
                mapOf(
                    "deviceId" to DeviceIdUtils.getDeviceId(context),
                    "uuid" to Settings.getUUID(context),
                    "phoneModel" to Build.BRAND + "_" + Build.MODEL,
                    "os" to "Android"
                )
            )
        )
    }
}
