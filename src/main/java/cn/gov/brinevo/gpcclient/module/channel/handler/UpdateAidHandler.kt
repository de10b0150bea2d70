package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import io.flutter.plugin.common.MethodChannel

/**
 * Keeps the aid the Dart side passes, itself or as the map's "aid".
 */
class UpdateAidHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        val aid = if (arguments is Map<*, *>) arguments["aid"] else arguments
        Settings.saveAid(context, aid?.toString())
        result?.success(true)
    }
}
