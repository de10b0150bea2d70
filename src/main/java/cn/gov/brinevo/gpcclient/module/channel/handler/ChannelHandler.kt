package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import io.flutter.plugin.common.MethodChannel

/**
 * Handles one method that the Dart side calls, answering through result.
 */
interface ChannelHandler {
    fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?)
}
