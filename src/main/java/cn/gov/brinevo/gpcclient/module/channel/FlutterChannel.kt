/*
 * Routes method calls that arrive from Flutter on a MethodChannel to native code. create builds
 * the instance and installs handleMethodCall as the channel's call handler, so calls reach this
 * class only once create has returned. Each incoming call first looks up the weak handlers map by
 * method name, then falls back to a fixed when-switch that either answers inline or builds a
 * ChannelHandler for that call. The listeners list and channelInitialized together record the
 * first "initChannelSuccess" call from Flutter.
 */
package cn.gov.brinevo.gpcclient.module.channel

import android.content.Context
import android.util.Log
import android.widget.Toast
import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.module.channel.handler.ApplicationInfoHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.BarcodeScanHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.ChannelHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.ConfigInfoHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.DeviceInfoHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.GotoTopActivityHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.ShareHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.SyncIMMessageStatusHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.SyncLoginInfoHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.SystemDeviceInfoHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.UpdateAidHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.UserInfoHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference

/**
 * The private constructor means instances come only from Factory.create, which also registers the
 * call handler.
 */
class FlutterChannel private constructor(
    private val context: Context,
    private val methodChannel: MethodChannel
){

    /**
     * A list, so adding the same listener twice notifies it twice; removeFlutterInitListener drops one
     * occurrence.
     */
    private val listeners = mutableListOf<OnFlutterInitListener>()
    /**
     * Keyed by Flutter method name; removeHandler and removeMethodCallListeners delete entries by
     * that name.
     */
    private val handlers = HashMap<String, WeakReference<ChannelHandler>>()
    /**
     * Becomes true on the first initChannelSuccess and is not set back to false anywhere in this
     * class.
     */
    private var channelInitialized = false

    fun isFlutterInitSuccess(): Boolean {
        return channelInitialized
    }

    companion object Factory {
        fun create(context: Context, methodChannel: MethodChannel): FlutterChannel {
            val channel = FlutterChannel(context, methodChannel)
            // initialize has to run before the instance is returned, or calls from Flutter would
            // not reach handleMethodCall.
            channel.initialize()
            return channel
        }
    }

    private fun initialize() {
        // The adapter wraps a bound reference to handleMethodCall, so every call on the channel is
        // dispatched through this instance.
        methodChannel.setMethodCallHandler(MethodCallHandlerAdapter(::handleMethodCall))
    }

    fun addFlutterInitListener(listener: OnFlutterInitListener) {
        listeners += listener
    }

    fun removeFlutterInitListener(listener: OnFlutterInitListener) {
        listeners -= listener
    }

    fun removeHandler(methodName: String) {
        handlers.remove(methodName)
    }

    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val methodName = call.method
        val arguments = call.arguments

        // Values are weak references, so a handler that has been garbage-collected reads as null
        // here and the name falls through to the when-switch.
        val registeredHandler = handlers[methodName]?.get()
        if (registeredHandler != null) {
            // A registered handler takes precedence over every built-in name below, including
            // initChannelSuccess.
            registeredHandler.handle(context, methodName, arguments, result)
            return
        }
        Log.i("FlutterChannel", "flutter调用native的方法处理handleMethodCall: ${methodName}")
        // Each listed name builds a new handler instance per call. Branches that answer inline
        // return early, so they never reach the final handle call.
        val handler = when (methodName) {
            "initChannelSuccess" -> {
                // Listeners fire only on the first initChannelSuccess. The flag is set after the
                // loop, so a listener reading isFlutterInitSuccess inside onSuccess still sees
                // false. The loop runs over a copy, so a listener may remove itself in onSuccess.
                if (!channelInitialized) {
                    listeners.toList().forEach { it.onSuccess() }
                    channelInitialized = true
                }
                result.success(null)
                return
            }
            "showToast" -> {
                Toast.makeText(context, "message:", Toast.LENGTH_LONG).show()
                result.success("response")
                return
            }
            "getApplicationInfo" -> ApplicationInfoHandler()
            "getUserInfo" -> UserInfoHandler()
            "syncIMMessageStatus" -> SyncIMMessageStatusHandler()
            "barcodeScan" -> BarcodeScanHandler()
            "getDeviceInfo" -> DeviceInfoHandler()
            "updateAid" -> UpdateAidHandler()
            "syncLoginInfo" -> SyncLoginInfoHandler()
            "querySystemDeviceInfo" -> SystemDeviceInfoHandler()
            // 初始化nim
            "initNativeNim" -> { GPCClientApp.getInstance().initNim() ; result.success(null) ; return }
            "getConfigInfo" -> ConfigInfoHandler()
            "share" -> ShareHandler()
            "gotoTopActivity" -> GotoTopActivityHandler()
            else -> null
        }
        // The handler receives the same context, name, arguments and result, and it is the one
        // that answers result.
        handler?.handle(context, methodName, arguments, result)
    }

    /**
     * Each name goes through removeHandler; a name with no entry leaves the map unchanged.
     */
    fun removeMethodCallListeners(methodNames: Array<String>) {
        methodNames.forEach {
            removeHandler(it)
        }
    }

}
