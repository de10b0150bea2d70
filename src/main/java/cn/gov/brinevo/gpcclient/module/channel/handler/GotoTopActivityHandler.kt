/*
 * Clears the screens above the main screen and brings it to the front through the application
 * instance, then answers true whatever the arguments.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import cn.gov.brinevo.gpcclient.GPCClientApp
import io.flutter.plugin.common.MethodChannel

/**
 * Brings the main screen back to the front.
 */
class GotoTopActivityHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        GPCClientApp.getInstance().backToMainActivity()
        result?.success(true)
    }
}
