/*
 * Each test calls one native channel method on a started main screen, as the Dart side would, and
 * checks the answer or what the method sent, started or stored. JSON answers arrive as strings,
 * which json parses. A method with no route leaves its reply unanswered.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import android.content.Intent
import android.os.Build
import cn.gov.brinevo.gpcclient.TestSupport
import cn.gov.brinevo.gpcclient.TestSupport.app
import cn.gov.brinevo.gpcclient.TestSupport.call
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity
import com.example.config.APPConfig
import com.netease.nimlib.sdk.NIMClient
import io.flutter.embedding.engine.dart.DartExecutor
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
import unnamed.WeChatMiniProgramHandler

@RunWith(RobolectricTestRunner::class)
class ChannelRoutesTest {
    private lateinit var activity: ZcyMainActivity

    @Before
    fun setUp() {
        activity = TestSupport.started()
    }

    @After
    fun tearDown() = TestSupport.tearDown()

    private fun json(reply: DartExecutor.Reply) = JSONObject(reply.value as String)

    @Test
    fun getApplicationInfoAnswersConfigAndDevice() {
        // ANDROID_ID is set before the call, and both deviceId and uniqueChanelId are expected to
        // carry it.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2")
        val info = json(call(activity, "getApplicationInfo"))

        val config = APPConfig.getBuildConfig()
        // Server addresses come from the build config: base_server_url is the host as it is, and
        // server_url is the host with /m appended.
        assertEquals(config.host, info.getString("base_server_url"))
        assertEquals(config.host + "/m", info.getString("server_url"))
        assertEquals(config.baseInfo.appType, info.getString("app_type"))
        assertEquals(config.android.thirdSdkInfo.umengAppKey, info.getString("umeng_app_key"))
        assertEquals("5.0.0", info.getString("app_version"))
        assertEquals("official", info.getString("channel"))
        assertEquals(1, info.getInt("b"))
        assertEquals(Build.BRAND + "_" + Build.MODEL, info.getString("phoneModel"))
        // scr only has to be two runs of digits joined by an asterisk, so no screen size is fixed.
        assertTrue(info.getString("scr").matches(Regex("\\d+\\*\\d+")))
        assertEquals(listOf("a1b2", "a1b2"), listOf(info.getString("deviceId"), info.getString("uniqueChanelId")))
    }

    @Test
    fun syncLoginInfoIsAnsweredByGetUserInfo() {
        // Before any sync, getUserInfo answers null. syncLoginInfo answers true, and after that
        // getUserInfo returns the synced name while Settings keeps the operator id.
        assertNull(call(activity, "getUserInfo").value)

        assertEquals(true, call(activity, "syncLoginInfo", mapOf("operatorId" to "op1", "name" to "N")).value)

        assertEquals("N", json(call(activity, "getUserInfo")).getString("name"))
        assertEquals("op1", Settings.getLoginOperatorId(app))
    }

    @Test
    fun getDeviceInfoAnswersIdentity() {
        val info = json(call(activity, "getDeviceInfo"))

        // uuid must be the same value that Settings already keeps.
        assertEquals(Settings.getUUID(app), info.getString("uuid"))
        assertEquals("Android", info.getString("os"))
    }

    @Test
    fun querySystemDeviceInfoAnswersSystemFacts() {
        val info = json(call(activity, "querySystemDeviceInfo"))

        assertEquals(Build.VERSION.SDK_INT, info.getInt("sdkInt"))
        assertEquals(Build.MODEL, info.getString("model"))
    }

    @Test
    fun getConfigInfoAnswersBuildConfig() {
        val info = json(call(activity, "getConfigInfo"))

        assertEquals(APPConfig.getBuildConfig().host, info.getString("host"))
        // getConfigInfo answers with the build config's tree as JSON, so nested objects such as
        // baseInfo keep their field names.
        assertEquals("a0203", info.getJSONObject("baseInfo").getString("appType"))
    }

    @Test
    fun updateAidKeepsAid() {
        assertEquals(true, call(activity, "updateAid", mapOf("aid" to "aid-9")).value)

        // The aid is stored in the settings preferences file under the key aid.
        assertEquals("aid-9", app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("aid", null))
    }

    @Test
    fun syncIMMessageStatusIsBroadcastAndForwarded() {
        // The argument is a JSON string, not a map, and is forwarded to Dart unchanged. Because
        // started() cleared the sent calls, this forward is the first and only one.
        call(activity, "syncIMMessageStatus", """{"unread":3}""")

        assertEquals(listOf("IM_MESSAGE_STATUS_ACTION"), TestSupport.sent(activity))
        assertEquals("""{"unread":3}""", TestSupport.dart(activity).sentCalls[0].arguments)
    }

    @Test
    fun shareOpensChooser() {
        // The send intent's text is the text and the url joined by one space, and the title does
        // not appear in it.
        call(activity, "share", mapOf("title" to "T", "text" to "look", "url" to "https://m.zcygov.cn/s"))

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("look https://m.zcygov.cn/s", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun gotoTopActivityBringsMainScreenToFront() {
        assertEquals(true, call(activity, "gotoTopActivity").value)

        // The start goes through the application, so it is read from the app's shadow. It must
        // carry FLAG_ACTIVITY_SINGLE_TOP.
        val front = shadowOf(app).nextStartedActivity
        assertEquals(ZcyMainActivity::class.java.name, front.component!!.className)
        assertTrue(front.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0)
    }

    @Test
    fun initNativeNimInitialisesIm() {
        call(activity, "initNativeNim")

        assertTrue(NIMClient.isInitialized())
    }

    @Test
    fun unknownMethodIsNotAnswered() {
        assertFalse(call(activity, "noSuchMethod").answered)
    }

    @Test
    fun weChatMiniProgramAnswersSendResultForMapAndFalseOtherwise() {
        // The handler is called directly, not through the channel. With a map of arguments the
        // reply is some Boolean whose value is not checked, while any other argument is answered
        // false.
        val handler = WeChatMiniProgramHandler()
        val launched = DartExecutor.Reply()
        handler.handle(activity, "launchMiniProgram", mapOf("userName" to "gh_1", "path" to "p", "miniProgramType" to 0), launched)
        assertTrue(launched.answered)
        assertTrue(launched.value is Boolean)

        val ignored = DartExecutor.Reply()
        handler.handle(activity, "launchMiniProgram", "gh_1", ignored)
        assertTrue(ignored.answered)
        assertEquals(false, ignored.value)
    }
}
