package cn.gov.brinevo.gpcclient.module.channel

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Lets a function receive the calls of a MethodChannel.
 */
class MethodCallHandlerAdapter(
    private val handler: (MethodCall, MethodChannel.Result) -> Unit
) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) = handler(call, result)
}
