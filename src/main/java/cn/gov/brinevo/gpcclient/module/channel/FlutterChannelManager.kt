package cn.gov.brinevo.gpcclient.module.channel

import android.content.Context
import cn.gov.brinevo.gpcclient.module.channel.invoke.DelegateInvoker
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

object FlutterChannelManager {
    /** The channel the Dart side and native code talk over. */
    const val CHANNEL_NAME = "cn.gov.brinevo.gpcclient/native"

    /**
     * Dart's calls reach the returned FlutterChannel; the DelegateInvoker sends native calls to Dart.
     */
    fun register(context: Context, binaryMessenger: BinaryMessenger): Pair<FlutterChannel, DelegateInvoker> {
        val methodChannel = MethodChannel(binaryMessenger, CHANNEL_NAME)
        return Pair(FlutterChannel.create(context, methodChannel), DelegateInvoker(methodChannel))
    }
}
