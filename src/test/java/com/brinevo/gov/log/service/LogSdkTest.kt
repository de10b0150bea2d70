/*
 * Robolectric tests of the log SDK, in which LogHelper stores reported events in LogDatabase,
 * mirrors them to MobclickAgent and hands sending to LogReportService and LogCheckService. A
 * MockWebServer answers both the statistics/config request that doInit makes and the
 * statistics/batch uploads, and it records every request. The fields configAnswer, batchAnswer and
 * failBatchWith choose its answer for each test. Tests call drainLogExecutor before reading rows
 * and poll with waitUntil or a short sleep while a send finishes. Connectivity is set through
 * Robolectric's ConnectivityManager shadow, with Wi-Fi as the default.
 */
package com.brinevo.gov.log.service

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import cn.gov.brinevo.gpcclient.TestSupport
import cn.gov.brinevo.gpcclient.TestSupport.app
import cn.gov.brinevo.gpcclient.TestSupport.drainLogExecutor
import cn.gov.brinevo.gpcclient.TestSupport.waitUntil
import com.brinevo.gov.log.LogDatabase
import com.brinevo.gov.log.LogHelper
import com.umeng.analytics.MobclickAgent
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.AppInfoProvider
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class LogSdkTest {
    private val server = MockWebServer()
    /**
     * Written on the server's dispatcher thread while the test thread reads it, so a copy-on-write
     * list is used; loops clear it for each answer.
     */
    private val requests = CopyOnWriteArrayList<RecordedRequest>()
    private var configAnswer = MockResponse().setBody("{}")
    private var batchAnswer = MockResponse().setBody("ok")
    /**
     * When set, a request whose body contains this text gets a 500, so one page of a batch can
     * fail while the others succeed.
     */
    private var failBatchWith: String? = null
    private val helper get() = LogHelper.getInstance()
    private val database get() = LogDatabase.getInstance()
    private val jobs get() = app.getSystemService(JobScheduler::class.java)!!

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                // body.clone() reads a copy, so the buffer is left whole for tests that read it
                // with readUtf8 later.
                if (failBatchWith != null && request.body.clone().readUtf8().contains(failBatchWith!!)) return MockResponse().setResponseCode(500)
                // Only paths ending in statistics/config get configAnswer; all other requests, the
                // batch uploads among them, get batchAnswer.
                return if (request.path!!.endsWith("statistics/config")) configAnswer else batchAnswer
            }
        }
        server.start()
        network(NetworkCapabilities.TRANSPORT_WIFI)
        // The recorded lines live in a static list, so they are cleared before each test.
        MobclickAgent.getRecorded().clear()
    }

    @After
    fun tearDown() {
        server.shutdown()
        TestSupport.tearDown()
    }

    /**
     * Replaces the active network's capabilities with the given transports; called with none, the
     * network has no transport, which checkServiceSendsNothingWithoutNetwork relies on.
     */
    private fun network(vararg transports: Int) {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        transports.forEach { shadowOf(capabilities).addTransportType(it) }
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /**
     * Both server URLs point at the mock server; the user, device and district values come back as
     * the config request's headers.
     */
    private fun doInit() = helper.doInit(app, JSONObject()
        .put("log_app_type", "a0203").put("log_app_os", "android").put("log_app_device_id", "dev1")
        .put("log_user_userid", "u1").put("districtCode", "330100").put("log_app_channel", "c1")
        .put("log_server_url", server.url("/").toString()).put("log_config_server_url", server.url("/").toString()))

    private fun event(position: String, priority: Int, logType: String = "2") {
        // The position must have at least three dot-separated parts or the destructuring throws,
        // and any further parts are ignored.
        val (b, c, d) = position.split(".")
        helper.reportCustomEvent(app, JSONObject().put("utmCnt_b", b).put("utmCnt_c", c).put("utmCnt_d", d)
            .put("logType", logType).put("priority", priority).put("umEventId", "E_$position"))
    }

    /**
     * Pairs each pending job's id with its service class name, the form the assertions compare.
     */
    private fun pendingJobs() = jobs.allPendingJobs.map { it.id to it.service.className }

    @Test
    fun doInitKeepsServerLimitsAndAppliesItsPriorities() {
        database.init(app)
        event("a.b.c", 0)
        event("x.y.z", 0)
        event("m.n.o", 0, logType = "4")
        drainLogExecutor()
        // The config is set after the three rows are stored, so it reprioritises existing rows:
        // position a.b.c becomes 20, the other priority-0 row becomes 1, and type 4 becomes 100.
        configAnswer = MockResponse().setBody("""{"data":[{"values":[{"integration":{"sendRepeat":60,
            "sendThreshold":5,"pageSize":3,"priorityLists":{"types":[{"type":"4","priority":100}],
            "positions":[{"position":"a.b.c","priority":20}],"priorities":[{"oldPriority":0,"newPriority":1}]}}}]}]}""")

        doInit()
        // A count of 2 shows the logType 4 row, now at priority 100, is no longer among the
        // event-info rows.
        waitUntil { database.getEventInfoCount() == 2L }

        assertEquals(listOf("a", "x"), listOf(20, 1).map { database.getEvents(it, 0, 10).single().utmCnt_b })
        assertEquals(100, database.getConfigPriority("type", "4"))
        assertEquals(1, database.getConfigPriority("priority", "0"))
        // The server's send limits are kept in AppInfoProvider, and pageSize is kept on the
        // helper.
        assertEquals(60L, AppInfoProvider.getInstance().getLong(app, "LOG_SEND_REPEAT_KEY", -1))
        assertEquals(5, AppInfoProvider.getInstance().getInt(app, "LOG_SEND_THRESHOLD_KEY", -1))
        assertEquals(3, helper.pageSize)
        val request = requests.first()
        assertEquals(listOf("u1", "dev1", "330100"), listOf("userId", "deviceId", "districtCode").map { request.getHeader(it) })
        val body = JSONObject(request.body.readUtf8())
        assertEquals("APP_GLCONFIG_VALUE", body.getString("code"))
        // Asserts the first string of the sixth params entry, which names the Android log config
        // requested.
        assertEquals("IntegrationAndroidLogConfig", body.getJSONObject("param").getJSONArray("params").getJSONArray(5).getString(0))
    }

    @Test
    fun failedConfigRequestChangesNothing() {
        database.init(app)
        database.saveConfigPriority("type", "4", 20)
        // An HTTP 500 and a dropped connection are both tried; with no reply to wait for, the test
        // sleeps 300 ms after the request arrives.
        for (answer in listOf(MockResponse().setResponseCode(500), MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST))) {
            configAnswer = answer
            requests.clear()
            doInit()
            waitUntil { requests.isNotEmpty() }
            Thread.sleep(300)

            // Nothing changed: the saved type priority stays 20, the repeat is unset at the -1
            // default, and pageSize stays at 10.
            assertEquals(20, database.getConfigPriority("type", "4"))
            assertEquals(-1L, AppInfoProvider.getInstance().getLong(app, "LOG_SEND_REPEAT_KEY", -1))
            assertEquals(10, helper.pageSize)
        }
    }

    @Test
    fun eachReportStoresItsRowWithFinalPriorityMirrorsToUmengAndHandsOn() {
        doInit()
        database.saveConfigPriority("priority", "0", 1)
        database.saveConfigPriority("type", "3", 20)
        database.saveConfigPriority("position", "home.banner.2", 100)
        database.saveConfigPriority("position", "home.banner.3", 0)

        helper.reportInitEvent(app, JSONObject().put("logType", "0").put("umEventId", "E_INIT").put("bdata", "{\"k\":1}"))
        helper.reportExitEvent(app, JSONObject().put("logType", "4").put("umEventId", "E_EXIT"))
        helper.reportPageEvent(app, JSONObject().put("logType", "3").put("pageName", "P").put("umEventId", "E_PAGE"))
        event("home.banner.2", 0, logType = "3")
        event("home.banner.3", 0, logType = "3")
        drainLogExecutor()

        val init = database.getInits(1, 0, 10).single()
        // With no priority given, init and exit rows start at 0 and the saved 0-to-1 mapping gives
        // them 1; the page row takes type 3's 20.
        assertEquals(1, init.priority)
        // The channel from doInit is merged into the init event's bdata.
        assertEquals("{\"k\":1,\"channel\":\"c1\"}", JSONObject(init.bdata).toString())
        assertEquals(1, database.getExits(1, 0, 10).single().priority)
        assertEquals(20, database.getPages(20, 0, 10).single().priority)
        // home.banner.2 at position priority 100 is neither stored nor mirrored, while
        // home.banner.3's position priority 0 keeps it at 0 despite the 0-to-1 mapping.
        assertEquals(1L, database.getEventInfoCount())
        assertEquals("3", database.getEvents(0, 0, 10).single().utmCnt_d)
        val recorded = MobclickAgent.getRecorded().map { it.substringBefore(" {") }
        assertEquals(listOf("event E_INIT", "event E_EXIT", "pageEnd P", "event E_PAGE", "event E_home.banner.3"), recorded)
        // Reporting also schedules job 1000 for LogReportService.
        assertTrue(1000 to LogReportService::class.java.name in pendingJobs())
    }

    @Test
    fun reportServiceSendsNowOrWaitsForLimits() {
        database.init(app)
        val service = org.robolectric.Robolectric.buildService(LogReportService::class.java).create().get()

        // For priorities 10 and 20, a send time just stored makes the service wait, so no check
        // job 2000 is scheduled.
        for (waiting in listOf(10, 20)) {
            AppInfoProvider.getInstance().putLong(app, "${waiting}_sendtime", System.currentTimeMillis())
            service.onHandleWork(Intent().putExtra(LogReportService.INTENT_PARAM_PRIORITY, waiting))
        }
        assertFalse(2000 to LogCheckService::class.java.name in pendingJobs())
        // Priority 0 has no send time stored, and it schedules job 2000 for LogCheckService at
        // once.
        service.onHandleWork(Intent().putExtra(LogReportService.INTENT_PARAM_PRIORITY, 0))
        assertTrue(2000 to LogCheckService::class.java.name in pendingJobs())
    }

    private fun checkService() = org.robolectric.Robolectric.buildService(LogCheckService::class.java).create().get()

    private fun batches() = requests.filter { it.path!!.endsWith("statistics/batch") }

    @Test
    fun checkServiceSendsStoredRowsInPagesAndDeletesThem() {
        doInit()
        helper.setPageSize(app, 2)
        // Five priority-0 rows with page size 2 go out on cellular as pages of 1, 2 and 2 and are
        // deleted; sorting keeps the check free of page order.
        network(NetworkCapabilities.TRANSPORT_CELLULAR)
        event("p.q.0", 0)
        event("w.i.fi", 20)
        (1..4).forEach { event("p.q.$it", 0) }
        drainLogExecutor()

        checkService().onHandleWork(Intent())
        waitUntil { database.getEventCount(0) == 0L }

        val sent = batches()
        val rows = sent.map { JSONArray(it.body.readUtf8()) }
        assertEquals(listOf(1, 2, 2), rows.map { it.length() }.sorted())
        val sentPositions = rows.flatMap { page -> (0 until page.length()).map { page.getJSONObject(it).getString("utmCnt_d") } }
        assertEquals((0..4).map { "$it" }, sentPositions.sorted())
        // The priority-20 row is not sent on cellular and stays stored.
        assertEquals("w", database.getEvents(20, 0, 10).single().utmCnt_b)
        assertEquals("330100", sent[0].getHeader("districtCode"))
        // Batch requests carry districtCode but no appKey header.
        assertNull(sent[0].getHeader("appKey"))
    }

    @Test
    fun failedSendKeepsRowsAndFreesThemForTheNextTry() {
        doInit()
        event("p.q.r", 0)
        drainLogExecutor()
        val row = database.getEvents(0, 0, 1).single()
        for (answer in listOf(MockResponse().setResponseCode(500), MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST))) {
            batchAnswer = answer
            requests.clear()

            checkService().onHandleWork(Intent())
            // After each failure the row stays and, once isSending clears for it, is free for the
            // next try.
            waitUntil { batches().isNotEmpty() && !helper.isSending("event_", row.logType, row.id) }

            assertEquals(1L, database.getEventInfoCount())
        }

        batchAnswer = MockResponse().setBody("ok")
        // The old row r and five new rows page in insert order as (r,0), (1,2), (3,4); only the
        // page holding "2" fails, so rows 1 and 2 are left.
        failBatchWith = "\"utmCnt_d\":\"2\""
        helper.setPageSize(app, 2)
        (0..4).forEach { event("p.q.$it", 0) }
        drainLogExecutor()
        checkService().onHandleWork(Intent())
        waitUntil { database.getEventCount(0) == 2L && database.getEvents(0, 0, 2).none { helper.isSending("event_", it.logType, it.id) } }
        assertEquals(listOf("1", "2"), database.getEvents(0, 0, 2).map { it.utmCnt_d })
    }

    @Test
    fun checkServiceSendsNothingWithoutNetwork() {
        doInit()
        event("p.q.r", 0)
        drainLogExecutor()
        // Clearing all transports leaves no usable network; the test sleeps 300 ms, then checks
        // that no batch went out and the row remains.
        network()

        checkService().onHandleWork(Intent())
        Thread.sleep(300)

        assertTrue(batches().isEmpty())
        assertEquals(1L, database.getEventInfoCount())
    }

    @Test
    fun checkSendNowAtThresholdOrAfterRepeat() {
        database.init(app)
        helper.setSendThreshold(app, 3)
        helper.setSendRepeat(app, 60)
        // Threshold 3 and repeat 60 s, with two priority-10 rows and a send one second ago:
        // checkSendNow returns false and schedules nothing.
        repeat(2) { event("p.q.$it", 10) }
        drainLogExecutor()
        val sentAt = System.currentTimeMillis() - 1000
        AppInfoProvider.getInstance().putLong(app, "10_sendtime", sentAt)
        // Reporting schedules jobs of its own, so they are cancelled before each check to leave
        // only what checkSendNow schedules.
        jobs.cancelAll()

        assertFalse(helper.checkSendNow(app, 10, false))
        assertTrue(pendingJobs().isEmpty())
        event("p.q.2", 10)
        drainLogExecutor()
        jobs.cancelAll()
        // A third row reaches the threshold: it returns true, schedules job 2000 and leaves
        // 10_sendtime unchanged.
        assertTrue(helper.checkSendNow(app, 10, false))
        assertEquals(listOf(2000 to LogCheckService::class.java.name), pendingJobs())
        assertEquals(sentAt, AppInfoProvider.getInstance().getLong(app, "10_sendtime", 0))

        AppInfoProvider.getInstance().putLong(app, "20_sendtime", System.currentTimeMillis() - 61_000)
        jobs.cancelAll()
        // For priority 20 the last send 61 s ago exceeds the 60 s repeat; with true as the third
        // argument it returns true, schedules no job and moves 20_sendtime forward.
        assertTrue(helper.checkSendNow(app, 20, true))
        assertTrue(pendingJobs().isEmpty())
        assertTrue(AppInfoProvider.getInstance().getLong(app, "20_sendtime", 0) > sentAt)
    }
}
