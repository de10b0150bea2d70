/*
 * Hosts the Flutter UI and turns push notifications, IM notification intents, deep-link intents
 * and local broadcasts into calls on a DelegateInvoker that reaches Flutter.
 * configureFlutterEngine registers the channel and invoker and then handles the launch intent, and
 * onNewIntent repeats that handling for later intents. Every routing path first asks the channel
 * whether Flutter init has succeeded; if not, the call is wrapped in a Runnable and queued in
 * mFlutterCacheCallback, which the init listener drains once, in insertion order. Push SDK
 * callbacks arrive through the MessageObserver methods after onCreate subscribes, and onDestroy
 * unsubscribes and unregisters the receiver.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.module.channel.FlutterChannel
import cn.gov.brinevo.gpcclient.module.channel.FlutterChannelManager
import cn.gov.brinevo.gpcclient.module.channel.OnFlutterInitListener
import cn.gov.brinevo.gpcclient.module.channel.handler.ChannelHandler
import cn.gov.brinevo.gpcclient.module.channel.invoke.DelegateInvoker
import cn.gov.brinevo.gpcclient.utils.AppUtils
import cn.gov.brinevo.gpcclient.utils.ScreenUtil
import cn.gov.brinevo.gpcclient.utils.Utils

import com.cai.android.push.MessageObserver
import com.cai.android.push.PushServiceManager
import com.example.config.APPConfig
import com.google.gson.Gson
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.brinevo.gov.log.LogHelper

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

import org.json.JSONObject

class ZcyMainActivity : WrapperFlutterActivity(), ChannelHandler, MessageObserver {
    private var mSessionId: String? = null
    private lateinit var flutterInvoker: DelegateInvoker
    private lateinit var flutterChannel: FlutterChannel
    private lateinit var receiver: BroadcastReceiver
    /**
     * Flutter calls deferred while init has not succeeded; the listener from
     * addFlutterInitListener runs and clears them, so each queued call runs once.
     */
    private var mFlutterCacheCallback = mutableListOf<Runnable>()
    private val gson = Gson()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the unsubscribe in onDestroy; the local broadcast receiver registered next is
        // likewise unregistered there.
        PushServiceManager.getInstance().subscribe(this)
        registerBroadcaster()
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        // The pair returned by register is split into the channel (init state and listeners) and
        // the invoker (outbound calls); both lateinit fields are set only here, so every routing
        // method and the broadcast receiver depend on this having run first.
        val (channel, method) = FlutterChannelManager.register(this, flutterEngine.dartExecutor.binaryMessenger)
        flutterChannel = channel
        flutterInvoker = method
        // The listener is attached before the launch intent is handled, so anything the next two
        // calls queue is drained when init succeeds.
        addFlutterInitListener()
        handlePushMessage(intent)
        parseSchemaIntent(intent)
    }

    private fun addFlutterInitListener() {
        flutterChannel.addFlutterInitListener(object : OnFlutterInitListener {
            override fun onSuccess() {
                // Runs queued calls in the order they were added, e.g. onNotificationOpened before
                // H5WEB and OPEN_PUSH for one vendor push, then clears the list and removes itself
                // so a later init signal does not replay them.
                mFlutterCacheCallback.forEach(Runnable::run)
                mFlutterCacheCallback.clear()
                flutterChannel.removeFlutterInitListener(this)
            }
        })
    }

    /**
     * 自定义消息上报
     */
    private fun upLoadPushBack(content: String?) {
        flutterInvoker.handle(
            this@ZcyMainActivity, "pushback", content
        )
    }

    /**
     * Checks sources in order: a non-empty sessionId extra opens that chat and returns; otherwise
     * an intent carrying the IM SDK notification content goes to handleYXIMPushMessage, and any
     * other intent to handleAliPushMessage.
     */
    private fun handlePushMessage(intent: Intent?) {
        Log.e("receiver", "handlePushMessage")
        intent?.extras?.let { bundle ->
            bundle.keySet().forEach {
                if ("sessionId" == it && !TextUtils.isEmpty(it)) {
                    val accId =
                        if (TextUtils.isEmpty(bundle.getString(it))) return@let else bundle.getString(
                            it
                        )
                    val toSessionId = bundle.getString("toSessionId")
                    if (flutterChannel.isFlutterInitSuccess())
                        toChatView(accId, toSessionId)
                    else {
                        mFlutterCacheCallback.add {
                            toChatView(accId!!, toSessionId)
                        }
                        mSessionId = accId
                    }
                    // forEach is inline, so this return exits handlePushMessage itself and neither
                    // handler below runs.
                    return
                }
            }
        }
        intent?.let {
            if (it.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                handleYXIMPushMessage(it)
            } else {
                handleAliPushMessage(it)
            }
        }
    }


    /**
     * Copies every extra into one JSON object and reports it as onNotificationOpened, then routes
     * by appletId first, else by bizType; an unmatched bizType sends only the report.
     */
    private fun handleAliPushMessage(intent: Intent) {
        Log.e("data", "${intent.getStringExtra("extraMap")}")

        val data = JSONObject()

        intent.extras?.keySet()?.let {
            for (key in it) {
                data.put(key, intent.extras!!.get(key))
            }
        }
        onNotificationOpened(data.toString())

        if (intent.hasExtra("appletId")) {
            openPush(data.toString())
        } else if (intent.hasExtra("bizType")) {
            when (intent.getStringExtra("bizType")) {
                // 工作台
                "operator_message_list" -> {
                    var url = intent.getStringExtra("url")
                    if (url == null) url = ""
                    url += run {
                        if (url.contains("?"))
                            "&"
                        else
                            "?"
                    }
                    url += "source=push"
                    val pushArguments = JSONObject().apply {
                        put("url", url)
                        put("pagetype", "_RefreshH5WEB_OPERATOR_MESSAGE_LIST_PAGETYPE")
                    }
                    openPush(pushArguments.toString())
                }
                // h5
                "link_h5" -> {
                    val url = intent.getStringExtra("url") ?: ""
                    val share = intent.getBooleanExtra("share", false)
                    val pushArguments = JSONObject().apply {
                        put("url", url + (if (url.contains("?")) "&" else "?") + "share=$share" + "&source=push")
                        put("pagetype", "_RefreshH5WEB_LINK_H5_PAGETYPE")
                    }
                    openPush(pushArguments.toString())
                }
                // 待办
                "todo" -> {
                    val content = intent.getStringExtra("content")
                    val orderId = Utils.parseOrderNumber(content)
                    val operatorId = intent.getStringExtra("operatorIds")
                    val url: String? =
                        if (null != orderId)
                            if (AppUtils.isSupplierApp())
                                APPConfig.getBuildConfig().host.replace("://m", "://h") + "/merchant-app/order-detail.html?orderId=$orderId"
                            else
                                APPConfig.getBuildConfig().host + "/order-center/detail?orderId=$orderId"
                        else APPConfig.getBuildConfig().host + "/m/todo/index.html?operatorId=$operatorId&source=push"

                    val pushArguments = JSONObject().apply {
                        put("url", url)
                        put("pagetype", "_RefreshH5WEB_TODO_PAGETYPE")
                        put("showAppBar", false)
                        if (operatorId != null) {
                            put("operatorId", operatorId)
                        }
                    }
                    openPush(pushArguments.toString())
                    // offline marks this intent-launched path; the observer path in
                    // onNotificationOpened reports online for the same kind of push.
                    doPushMsgLogReport("offline")
                }
            }
        }
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
    }

    /**
     * Sends H5WEB then OPEN_PUSH with the same arguments, either now or, before Flutter init, as a
     * single queued Runnable so the pair keeps its order.
     */
    private fun openPush(arguments: String) {
        val callback = {
            flutterInvoker.handle(
                this@ZcyMainActivity,
                "H5WEB",
                arguments
            )
            flutterInvoker.handle(
                this@ZcyMainActivity,
                "OPEN_PUSH",
                arguments
            )
        }
        if (!flutterChannel.isFlutterInitSuccess()) {
            mFlutterCacheCallback.add {
                callback()
            }
        } else {
            callback()
        }
    }

    /**
     * Same immediate-or-queued pattern as openPush, for one onNotificationOpened call.
     */
    private fun onNotificationOpened(arguments: String) {
        if (!flutterChannel.isFlutterInitSuccess()) {
            mFlutterCacheCallback.add {
                flutterInvoker.handle(
                    this@ZcyMainActivity,
                    "onNotificationOpened",
                    arguments
                )
            }
        } else {
            flutterInvoker.handle(
                this@ZcyMainActivity,
                "onNotificationOpened",
                arguments
            )
        }

    }

    private fun doPushMsgLogReport(eventId: String) {
        val data = JSONObject()
        data.apply {
            put("utmCnt_b", "msg_push")
            put("utmCnt_a", APPConfig.getBuildConfig().baseInfo.appType)
            put("scr", ScreenUtil.getScreenSizeInfo(this@ZcyMainActivity))
            put("mx", 0)
            put("my", 0)
            put("uuid", Settings.getUUID(this@ZcyMainActivity))
            put("uid", Settings.getLoginOperatorId(this@ZcyMainActivity))
            put("evt", "click")
            put("logType", "2")
            put("utmCnt_c", "todo_msg")
            put("utmCnt_d", eventId)
            put("utmCnt_e", System.currentTimeMillis())
            put("priority", 10)
            put("umEventId", "EVENT_TODO_PUSH_UM")
        }
        LogHelper.getInstance().reportCustomEvent(this@ZcyMainActivity, data)
    }

    /**
     * setIntent makes getIntent return this newer intent. Intents carrying extraMap, as built by
     * open, go to the MessageObserver overload of onNotificationOpened; all others repeat the
     * launch-time push and link handling.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.hasExtra("extraMap")) {
            onNotificationOpened(
                this,
                intent.getStringExtra("title"),
                intent.getStringExtra("content"),
                intent.getStringExtra("extraMap")
            )
        } else {
            handlePushMessage(intent)
            parseSchemaIntent(intent)
        }
    }

    /**
     * Opens the eurl extra only when its host, after URL decoding, ends with one of the two
     * accepted domain suffixes; missing urls and other hosts are ignored.
     */
    private fun parseSchemaIntent(intent: Intent) {
        val url = intent.getStringExtra("eurl")
        var title = intent.getStringExtra("title")
        val showHeader = intent.getBooleanExtra("showHeader", false)
        var isColdStart = false
        if (url != null) {
            val decodeUrl = Uri.decode(url)
            var host = ""
            val uri = Uri.parse(decodeUrl)
            if (uri != null) {
                host = uri.host ?: ""
            }
            if (host.endsWith(".zcygov.cn") || host.endsWith(".cai-inc.com")) {
                val arguments =
                    buildSchemaArguments(decodeUrl, showHeader, title, isColdStart)
                if (!flutterChannel.isFlutterInitSuccess()) {
                    mFlutterCacheCallback.add {
                        // A call queued before init means the page opens during a cold start, so
                        // the arguments are rebuilt with isColdStart true; the immediate path
                        // sends the false version built above.
                        isColdStart = true
                        val finalArguments =
                            buildSchemaArguments(decodeUrl, showHeader, title, isColdStart)
                        flutterInvoker.handle(
                            this,
                            "H5WEB",
                            finalArguments
                        )
                    }
                } else {
                    flutterInvoker.handle(this, "H5WEB", arguments)
                }
            }
        }
    }

    private fun buildSchemaArguments(
        url: String,
        showHeader: Boolean,
        title: String?,
        isColdStart: Boolean
    ): String {
        // The url fills both url and keyword.
        return JSONObject().apply {
            put("url", url)
            put("keyword", url)
            put("showAppBar", showHeader)
            // The string template turns a null title into the text "null" instead of leaving the
            // key out.
            put("title", "$title")
            put("isColdStart", isColdStart)
        }.toString()
    }

    /**
     * Reads the IM SDK message list from the intent; only a list of exactly one message yields a
     * sessionId, and its push payload may add toSessionId. With no sessionId (missing extra or
     * several messages) the message list page opens instead of a chat.
     */
    private fun handleYXIMPushMessage(intent: Intent) {
        Log.e("receiver", "handleYXIMPushMessage")
        var sessionId: String? = null
        var toSessionId: String? = null
        //获取系统消息
        (intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") as ArrayList<IMMessage>?)?.let {
            if (it.size == 1) {
                it[0].apply { sessionId = getSessionId() }
                if (it[0].pushPayload != null && it[0].pushPayload["toSessionId"] != null) {
                    toSessionId = it[0].pushPayload["toSessionId"].toString()
                }
            }
        }
        if (sessionId == null) {
            val callback = {
                flutterInvoker.handle(
                    this@ZcyMainActivity, "ENTER_IM_MESSAGE_PAGE_ACTION", null
                )
                flutterInvoker.handle(
                    this@ZcyMainActivity, "OPEN_PUSH", null
                )
            }
            if (flutterChannel.isFlutterInitSuccess())
                callback()
            else {
                mFlutterCacheCallback.add {
                    callback()
                }
            }
        } else {
            if (flutterChannel.isFlutterInitSuccess())
                toChatView(sessionId!!, toSessionId)
            else {
                mFlutterCacheCallback.add {
                    toChatView(sessionId!!, toSessionId)
                }
            }
        }
    }

    /**
     * Sends the chat entry and then OPEN_PUSH with the same JSON; toSessionId is left out when
     * null, e.g. {"accId":"a1"}.
     */
    private fun toChatView(accId: String?, toSessionId: String?) {
        val dataJson = JSONObject()
        dataJson.put("accId", accId)
        if (null != toSessionId) dataJson.put("toSessionId", toSessionId)
        flutterInvoker.handle(
            this@ZcyMainActivity, "ENTER_IM_SESSION_SCENE_ACTION", dataJson.toString()
        )
        flutterInvoker.handle(
            this@ZcyMainActivity, "OPEN_PUSH", dataJson.toString()
        )
    }

    /**
     * Relays local broadcasts for the listed actions to Flutter, passing the string extra
     * "arguments" (null when absent); the two IM actions and TAB_INDEX first call
     * backToMainActivity.
     */
    private fun registerBroadcaster() {
        val filter = IntentFilter().apply {
            addAction("ENTER_IM_SESSION_SCENE_ACTION")
            addAction("ENTER_IM_MESSAGE_PAGE_ACTION")
            addAction("IM_MESSAGE_STATUS_ACTION")
            addAction("DEVICE_BIND")
            addAction("H5WEB")
            addAction("TAB_INDEX")
            addAction("BACK")
        }
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                intent?.let {
                    val action = it.action
                    val arguments = it.extras?.getString("arguments")
                    when (action) {
                        "ENTER_IM_SESSION_SCENE_ACTION", "ENTER_IM_MESSAGE_PAGE_ACTION", "TAB_INDEX" -> {
                            GPCClientApp.getInstance().backToMainActivity()
                        }
                    }
                    this@ZcyMainActivity.flutterInvoker.handle(
                        this@ZcyMainActivity, action, arguments
                    )
                }
            }
        }
        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // process arrive.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }


    override fun onDestroy() {
        // The teardown steps share one try, so an exception in an earlier step skips the ones
        // after it.
        try {
            super.onDestroy()
            PushServiceManager.getInstance().unsubscribe(this)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
            flutterChannel.removeMethodCallListeners(
                arrayOf("closeFlutterView", "getFlutterViewVisibility", "gotoLoginPage", "H5WEB")
            )
        } catch (ignored: Exception) {
        }
    }

    companion object {
        /**
         * Starts this activity with a fresh intent; for notification launches it copies extraMap
         * and title and maps summary to content, which onNewIntent reads back.
         */
        fun open(context: Context, intent: Intent) {
            val newIntent = Intent(context, ZcyMainActivity::class.java)
            if (intent.hasExtra("extraMap")) {
                newIntent.putExtra("extraMap", intent.getStringExtra("extraMap"))
                newIntent.putExtra("title", intent.getStringExtra("title"))
                newIntent.putExtra("content", intent.getStringExtra("summary"))
            }
            fixDartDebug(newIntent, intent)
            context.startActivity(newIntent)
        }

        /**
         * Copies Flutter debug launch flags only when src has them, so absent flags stay absent on
         * dst instead of being set to false.
         */
        private fun fixDartDebug(dst: Intent, src: Intent?) {
            if (src != null && src.hasExtra("start-paused")) {
                val start = src.getBooleanExtra("start-paused", false)
                dst.putExtra("start-paused", start)
            }
            if (src != null && src.hasExtra("enable-dart-profiling")) {
                val enable = src.getBooleanExtra("enable-dart-profiling", false)
                dst.putExtra("enable-dart-profiling", enable)
            }
            if (src != null && src.hasExtra("enable-checked-mode")) {
                val enable = src.getBooleanExtra("enable-checked-mode", false)
                dst.putExtra("enable-checked-mode", enable)
            }
            if (src != null && src.hasExtra("verify-entry-points")) {
                val enable = src.getBooleanExtra("verify-entry-points", false)
                dst.putExtra("verify-entry-points", enable)
            }
        }
    }

    override fun handle(
        context: Context,
        action: String,
        arguments: Any?,
        result: MethodChannel.Result?
    ) {
    }

    override fun onNotification(
        context: Context?,
        title: String?,
        content: String?,
        extMap: MutableMap<String, String>?
    ) {
        Log.e(
            "onNotification",
            "ZcyMainActivity onNotification, title: $title, content: $content, extMap: $extMap"
        )
        val json = gson.toJson(extMap)
        flutterInvoker.handle(this@ZcyMainActivity, "onNotification", json)
        extMap?.apply {
            when {
                containsKey("operatorIds") -> {
                    flutterInvoker.handle(
                        this@ZcyMainActivity,
                        "RefreshH5WEB",
                        "{\"pagetype\":\"_RefreshH5WEB_TODO_PAGETYPE\"}"
                    )
                }
                containsKey("bizType") -> {
                    when (this["bizType"]) {
                        "operator_message_list" -> {
                            flutterInvoker.handle(
                                this@ZcyMainActivity,
                                "RefreshH5WEB",
                                "{\"pagetype\":\"_RefreshH5WEB_OPERATOR_MESSAGE_LIST_PAGETYPE\"}"
                            )
                        }
                        "link_h5" -> {
                            flutterInvoker.handle(
                                this@ZcyMainActivity,
                                "RefreshH5WEB",
                                "{\"pagetype\":\"_RefreshH5WEB_LINK_H5_PAGETYPE\"}"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes a tapped notification's JSON extras by priority appletId, then operatorIds, then
     * bizType, after reporting onNotificationOpened; null or empty extras do nothing.
     */
    override fun onNotificationOpened(
        context: Context?,
        title: String?,
        content: String?,
        extra: String?
    ) {
        Log.e(
            "onNotificationOpened",
            "ZcyMainActivity onNotificationOpened, title: $title, content: $content, extMap: $extra"
        )
        if (extra.isNullOrEmpty()) return
        onNotificationOpened(extra)
        // JSONObject throws JSONException when extra is not a JSON object.
        val data = JSONObject(extra)
        if (data.has("appletId")) {
            openPush(extra)
        } else if (data.has("operatorIds")) {
            val orderId = Utils.parseOrderNumber(content)
            val operatorIds = data.optString("operatorIds")
            val url = if (null != orderId) {
                val host = APPConfig.getBuildConfig().host
                if (AppUtils.isSupplierApp())
                    host.replace("://m", "://h") + "/merchant-app/order-detail.html?orderId=$orderId"
                else APPConfig.getBuildConfig().host + "/order-center/detail?orderId=$orderId"
            } else (APPConfig.getBuildConfig().host + "/m/todo/index.html?operatorId=$operatorIds&source=push")
            val pushArguments = JSONObject().apply {
                put("url", url)
                put("pagetype", "_RefreshH5WEB_TODO_PAGETYPE")
                put("operatorId", operatorIds)
            }
            openPush(pushArguments.toString())
            doPushMsgLogReport("online")
        } else if (data.has("bizType")) {
            val bizType = data.optString("bizType")
            val url = data.optString("url")
            if (bizType == "link_h5") {
                val share = if (data.has("share")) data.optBoolean("share") else false
                val pushArguments = JSONObject().apply {
                    put("url", url + (if (url.contains("?")) "&" else "?") + "share=$share" + "&source=push")
                    put("pagetype", "_RefreshH5WEB_LINK_H5_PAGETYPE")
                }
                openPush(pushArguments.toString())
            } else if (bizType == "operator_message_list") {
                var pushUrl = url
                pushUrl += if (url.contains("?")) "&" else "?"
                pushUrl += "source=push"
                val pushArguments = JSONObject().apply {
                    put("url", pushUrl)
                    put("pagetype", "_RefreshH5WEB_OPERATOR_MESSAGE_LIST_PAGETYPE")
                }
                openPush(pushArguments.toString())
            }
        }
    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {
    }

    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String?,
        content: String?,
        extra: MutableMap<String, String>?,
        openType: Int,
        openActivity: String?,
        openUrl: String?
    ) {
    }

    /**
     * Pass-through messages send only their content to Flutter as pushback; title and extras are
     * not forwarded.
     */
    override fun onMessage(
        context: Context?,
        messageId: String?,
        title: String?,
        content: String?,
        extra: String?
    ) {
        upLoadPushBack(content)
    }

    override fun onPause() {
        super.onPause()
    }
}
