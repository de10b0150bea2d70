/*
 * Answers the Dart side with the build config as Gson JSON text, in which null fields are left
 * out; with a null result nothing is serialized.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import com.example.config.APPConfig
import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel

/**
 * Answers the app's build config.
 */
class ConfigInfoHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        result?.success(Gson().toJson(APPConfig.getBuildConfig()))
    }
}
