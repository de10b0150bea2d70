package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

/**
 * Keeps the login info the Dart side passes, as JSON text or as a map.
 */
class SyncLoginInfoHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        val loginInfo = if (arguments is Map<*, *>) JSONObject(arguments).toString() else arguments?.toString()
        Settings.saveLoginInfo(context, loginInfo)
        result?.success(true)
    }
}
