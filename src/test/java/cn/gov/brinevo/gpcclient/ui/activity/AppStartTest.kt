/*
 * Robolectric tests of how the main screen starts and routes what reaches it. Each test starts the
 * activity through TestSupport and drives it with launch Intents, new Intents, the registered push
 * callback or local broadcasts. It then checks which names were sent and their arguments, read
 * back with sent and argsOf. Launch extras are held until call(activity, "initChannelSuccess")
 * runs, so those tests make that call before reading. Log rows are read from LogDatabase only
 * after drainLogExecutor, and tearDown resets TestSupport after every test.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.gov.brinevo.gpcclient.TestSupport
import cn.gov.brinevo.gpcclient.TestSupport.app
import cn.gov.brinevo.gpcclient.TestSupport.argsOf
import cn.gov.brinevo.gpcclient.TestSupport.call
import cn.gov.brinevo.gpcclient.TestSupport.launcher
import cn.gov.brinevo.gpcclient.TestSupport.sent
import com.brinevo.gov.log.LogDatabase
import com.example.config.APPConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PushCallback
import unnamed.PushServiceFactory
import unnamed.StatisticsConfig

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Read from the build config, so the expected order URLs and the statistics base URL follow
     * whatever host the build sets.
     */
    private val host = APPConfig.getBuildConfig().host

    @After
    fun tearDown() = TestSupport.tearDown()

    @Test
    fun launcherStartsMainScreenWithChannelAndInitService() {
        val activity = TestSupport.start()

        // With no push extras, only start-up set-up is checked: the push callback is installed,
        // the statistics base URL is the host plus a slash, and showToast answers "response" while
        // nothing is forwarded.
        assertTrue(PushServiceFactory.getInstance().callback is PushCallback)
        assertEquals("$host/", StatisticsConfig.getInstance().baseUrl)
        assertEquals("response", call(activity, "showToast").value)
        assertTrue(sent(activity).isEmpty())
    }

    @Test
    fun callsQueuedBeforeInitChannelSuccessRunOnceAfterIt() {
        val activity = TestSupport.start(launcher().putExtra("eurl", "https://m.zcygov.cn/a").putExtra("title", "T"))
        assertTrue(sent(activity).isEmpty())

        call(activity, "initChannelSuccess")
        // The second call checks that the held calls run only once, so each name appears a single
        // time.
        call(activity, "initChannelSuccess")

        assertEquals(listOf("onNotificationOpened", "H5WEB"), sent(activity))
        // The launch Intent counts as a cold start; the later newIntent is forwarded at once, with
        // isColdStart false.
        assertTrue(argsOf(activity, "H5WEB").getBoolean("isColdStart"))
        TestSupport.controller(activity).newIntent(Intent().putExtra("eurl", "https://m.zcygov.cn/b"))
        assertEquals("H5WEB", sent(activity).last())
        assertFalse(argsOf(activity, "H5WEB").getBoolean("isColdStart"))
    }

    @Test
    fun todoPushOpensOrderAndStoresLogEvent() {
        val activity = TestSupport.start(
            launcher().putExtra("bizType", "todo").putExtra("content", "待办：订单号：A123").putExtra("operatorIds", "op9")
        ).also { call(it, "initChannelSuccess") }

        assertEquals(listOf("onNotificationOpened", "H5WEB", "OPEN_PUSH"), sent(activity))
        assertEquals("$host/order-center/detail?orderId=A123", argsOf(activity, "H5WEB").getString("url"))
        assertEquals("op9", argsOf(activity, "OPEN_PUSH").getString("operatorId"))
        TestSupport.drainLogExecutor()
        val event = LogDatabase.getInstance().getEvents(10, 0, 10).single()
        assertEquals("msg_push.todo_msg.offline", "${event.utmCnt_b}.${event.utmCnt_c}.${event.utmCnt_d}")
    }

    @Test
    fun otherPushesOpenTheirPages() {
        TestSupport.start()
        // Maps each launch Intent to the URL H5WEB should carry, or null where the page is picked
        // by appletId; source=push is appended with ? or with & when the URL already has a query,
        // and share is appended too when set.
        val cases = mapOf(
            launcher().putExtra("bizType", "link_h5").putExtra("url", "https://m.zcygov.cn/n").putExtra("share", true)
                    to "https://m.zcygov.cn/n?share=true&source=push",
            launcher().putExtra("bizType", "operator_message_list").putExtra("url", "https://m.zcygov.cn/l?x=1")
                    to "https://m.zcygov.cn/l?x=1&source=push",
            launcher().putExtra("appletId", "app7") to null
        )
        for ((intent, url) in cases) {
            // Each case needs its own initChannelSuccess before the three names appear.
            val activity = TestSupport.open(intent).also { call(it, "initChannelSuccess") }
            assertEquals(listOf("onNotificationOpened", "H5WEB", "OPEN_PUSH"), sent(activity))
            val h5 = argsOf(activity, "H5WEB")
            if (url == null) assertEquals("app7", h5.getString("appletId")) else assertEquals(url, h5.getString("url"))
        }
    }

    /**
     * A minimal message whose session id becomes accId and whose payload's toSessionId is copied
     * into the OPEN_PUSH arguments.
     */
    private class Message(private val session: String) : IMMessage {
        override fun getSessionId() = session
        override fun getPushPayload(): Map<String, Any> = mapOf("toSessionId" to "team7")
    }

    @Test
    fun imPushesEnterSessionOrMessagePage() {
        // One message in the notify extra enters its session and sends no onNotificationOpened.
        val im = TestSupport.start(launcher().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", arrayListOf(Message("acc1"))))
        call(im, "initChannelSuccess")
        assertEquals(listOf("ENTER_IM_SESSION_SCENE_ACTION", "OPEN_PUSH"), sent(im))
        assertEquals("""{"accId":"acc1","toSessionId":"team7"}""", argsOf(im, "OPEN_PUSH").toString())

        // A sessionId extra alone enters that session with only accId, since there is no payload.
        val session = TestSupport.open(launcher().putExtra("sessionId", "acc2")).also { call(it, "initChannelSuccess") }
        assertEquals("""{"accId":"acc2"}""", argsOf(session, "ENTER_IM_SESSION_SCENE_ACTION").toString())

        // Two messages open the message page instead, and again nothing is sent before
        // initChannelSuccess.
        val several = TestSupport.open(launcher().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", arrayListOf(Message("a"), Message("b"))))
        assertTrue(sent(several).isEmpty())
        call(several, "initChannelSuccess")
        assertEquals(listOf("ENTER_IM_MESSAGE_PAGE_ACTION", "OPEN_PUSH"), sent(several))
    }

    @Test
    fun deepLinkOnlyFromAcceptedHosts() {
        val activity = TestSupport.started()
        val controller = TestSupport.controller(activity)

        // A host outside the accepted ones forwards no H5WEB.
        controller.newIntent(Intent().putExtra("eurl", "https://evil.example.com/x"))
        assertFalse(sent(activity).contains("H5WEB"))
        // An accepted host is forwarded even when URL-encoded, decoded first, and showHeader
        // becomes showAppBar.
        controller.newIntent(Intent().putExtra("eurl", "https%3A%2F%2Fshop.cai-inc.com%2Fy").putExtra("showHeader", true))
        assertEquals("https://shop.cai-inc.com/y", argsOf(activity, "H5WEB").getString("url"))
        assertTrue(argsOf(activity, "H5WEB").getBoolean("showAppBar"))
    }

    @Test
    fun pushArrivingWhileRunningIsForwarded() {
        val activity = TestSupport.started()
        // Calling the registered callback directly acts as a push arriving while the screen runs.
        val push = PushServiceFactory.getInstance().callback

        push.onNotification("t", "c", mutableMapOf("operatorIds" to "op1"))
        // A shown notification is forwarded and also asks the web page to refresh.
        assertEquals(listOf("onNotification", "RefreshH5WEB"), sent(activity))
        push.onNotificationOpened("t", "订单号：777", """{"operatorIds":"op1"}""")
        assertEquals("$host/order-center/detail?orderId=777", argsOf(activity, "OPEN_PUSH").getString("url"))
        push.onMessage("m1", "t", "hello", null)
        // drop(2) skips the two names from onNotification; a plain message is forwarded as
        // pushback.
        assertEquals(listOf("onNotificationOpened", "H5WEB", "OPEN_PUSH", "pushback"), sent(activity).drop(2))
        TestSupport.drainLogExecutor()
        assertEquals("online", LogDatabase.getInstance().getEvents(10, 0, 10).single().utmCnt_d)

        val baseInfo = APPConfig.getBuildConfig().baseInfo
        // appType is private, so it is set by reflection to a0201 and put back to a0203 in
        // finally, so that a failing call cannot carry it into later tests.
        val appType = APPConfig.BaseInfo::class.java.getDeclaredField("appType").apply { isAccessible = true }
        appType.set(baseInfo, "a0201")
        try {
            push.onNotificationOpened("t", "订单号：778", """{"operatorIds":"op1"}""")
        } finally {
            appType.set(baseInfo, "a0203")
        }
        // With a0201 the order link uses the merchant-app detail page instead of order-center.
        assertEquals("$host/merchant-app/order-detail.html?orderId=778", argsOf(activity, "OPEN_PUSH").getString("url"))
    }

    @Test
    fun localBroadcastsAreForwardedAndImOnesBringMainScreenBack() {
        val activity = TestSupport.started()

        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("DEVICE_BIND").putExtra("arguments", "d1"))
        // idle() lets the broadcast be delivered; DEVICE_BIND is forwarded with its arguments
        // string but starts no activity.
        TestSupport.idle()
        assertEquals("d1", TestSupport.dart(activity).sentCalls.last().arguments)
        assertEquals(null, shadowOf(app).nextStartedActivity)
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("TAB_INDEX").putExtra("arguments", "2"))
        TestSupport.idle()
        assertEquals(listOf("DEVICE_BIND", "TAB_INDEX"), sent(activity))
        // TAB_INDEX is forwarded too and also brings ZcyMainActivity back to the front with
        // FLAG_ACTIVITY_CLEAR_TOP.
        val front = shadowOf(app).nextStartedActivity
        assertEquals(ZcyMainActivity::class.java.name, front.component!!.className)
        assertTrue(front.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun openCarriesPushExtrasAndNewIntentRoutesThem() {
        val activity = TestSupport.started()
        val extraMap = """{"operatorIds":"op3"}"""
        ZcyMainActivity.open(activity, Intent().putExtra("extraMap", extraMap).putExtra("title", "T")
            .putExtra("summary", "订单号：K55").putExtra("start-paused", true))

        // open passes extraMap, title and start-paused through and moves summary into content.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(extraMap, "T", "订单号：K55", true),
            listOf(next.getStringExtra("extraMap"), next.getStringExtra("title"), next.getStringExtra("content"),
                next.getBooleanExtra("start-paused", false)))
        // Fed back through newIntent, that Intent is routed like a launched push: K55 from the
        // content gives the order-center URL.
        TestSupport.controller(activity).newIntent(next)
        assertEquals(listOf("onNotificationOpened", "H5WEB", "OPEN_PUSH"), sent(activity))
        assertEquals("$host/order-center/detail?orderId=K55", argsOf(activity, "H5WEB").getString("url"))
    }
}
