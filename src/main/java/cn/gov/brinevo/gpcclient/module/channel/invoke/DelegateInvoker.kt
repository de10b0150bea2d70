package cn.gov.brinevo.gpcclient.module.channel.invoke

import android.content.Context
import io.flutter.plugin.common.MethodChannel

/**
 * Sends native calls to the Dart side.
 */
class DelegateInvoker(private val methodChannel: MethodChannel) {
    fun handle(context: Context, action: String?, arguments: Any?) {
        methodChannel.invokeMethod(action, arguments)
    }
}
