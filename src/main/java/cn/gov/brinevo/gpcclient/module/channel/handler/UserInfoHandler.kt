package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import io.flutter.plugin.common.MethodChannel

/**
 * Answers the kept login info, null when there is none.
 */
class UserInfoHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        result?.success(Settings.getLoginInfo(context))
    }
}
