package cn.gov.brinevo.gpcclient

import com.brinevo.gov.log.LogDatabase
import com.example.config.APPConfig
import logserver.LogServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URI
import java.nio.file.Paths

/**
 * The README's start command (not part of the test run): the log server stand-in on the config's
 * host, then the app started under Robolectric from its launcher intent, with the Dart side's first
 * calls played and every call native makes to Dart printed.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun start() {
        val server = LogServer(URI(APPConfig.getBuildConfig().host).port, Paths.get("stubs/logserver/log-config.json"))
        try {
            val activity = TestSupport.start()
            val toDart = TestSupport.dart(activity).sentCalls
            var printed = 0
            for ((method, arguments) in listOf(
                "initChannelSuccess" to null,
                "getApplicationInfo" to null,
                "syncLoginInfo" to mapOf("operatorId" to "op-1", "name" to "Demo"),
                "getUserInfo" to null
            )) {
                val reply = TestSupport.call(activity, method, arguments)
                println("[dart -> native] $method ${arguments ?: ""} => ${if (reply.answered) reply.value else "(no answer)"}")
                toDart.drop(printed).forEach { println("[native -> dart] $it") }
                printed = toDart.size
            }
            TestSupport.waitUntil { LogDatabase.getInstance().getConfigPriority("type", "4") == 1 }
            println("[log sdk] sending rules synced from the log server stand-in")
        } finally {
            TestSupport.tearDown()
            server.stop()
        }
    }
}
