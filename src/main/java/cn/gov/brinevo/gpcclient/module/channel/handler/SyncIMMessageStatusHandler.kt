package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

/**
 * Hands the IM message status on as the local broadcast IM_MESSAGE_STATUS_ACTION, its text in the
 * extra "arguments".
 */
class SyncIMMessageStatusHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        val status = if (arguments is Map<*, *>) JSONObject(arguments).toString() else arguments?.toString()
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("IM_MESSAGE_STATUS_ACTION").putExtra("arguments", status))
        result?.success(true)
    }
}
