package cn.gov.brinevo.gpcclient

import android.content.Intent
import android.os.Looper
import androidx.core.app.JobIntentService
import cn.gov.brinevo.gpcclient.module.channel.FlutterChannelManager
import cn.gov.brinevo.gpcclient.module.init.InitServiceRunner
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity
import com.brinevo.gov.log.LogHelper
import io.flutter.embedding.engine.dart.DartExecutor
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.ExecutorHolder

/** Helpers that drive the app as its user, the system and the Dart side would. */
object TestSupport {
    val app: GPCClientApp get() = RuntimeEnvironment.getApplication() as GPCClientApp

    private val opened = mutableListOf<ActivityController<ZcyMainActivity>>()

    fun launcher(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /** The app's start: the init service's work, then ZcyMainActivity from the launcher intent (or the given one). */
    fun start(intent: Intent = launcher()): ZcyMainActivity {
        InitServiceRunner.runStartedService(app)
        return open(intent)
    }

    /** Started and past initChannelSuccess, with what that sent to Dart (an empty onNotificationOpened) cleared. */
    fun started(intent: Intent = launcher()): ZcyMainActivity = start(intent).also {
        call(it, "initChannelSuccess")
        dart(it).sentCalls.clear()
    }

    /** ZcyMainActivity started by the system with this intent. */
    fun open(intent: Intent): ZcyMainActivity =
        Robolectric.buildActivity(ZcyMainActivity::class.java, intent).setup().also { opened += it }.get()

    fun controller(activity: ZcyMainActivity) = opened.first { it.get() === activity }

    /**
     * Ends each opened screen, and the process-wide caches that outlive one app start: LogHelper and
     * JobIntentService's work enqueuers, which hold the JobScheduler of the app that first used them.
     */
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
        opened.clear()
        LogHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()
    }

    fun dart(activity: ZcyMainActivity): DartExecutor = activity.flutterEngine.dartExecutor

    /** The Dart side calls a native method. */
    fun call(activity: ZcyMainActivity, method: String, arguments: Any? = null): DartExecutor.Reply =
        dart(activity).deliver(FlutterChannelManager.CHANNEL_NAME, method, arguments).also { idle() }

    /** The methods native code has called on the Dart side, in order. */
    fun sent(activity: ZcyMainActivity): List<String> = dart(activity).sentCalls.map { it.method }

    /** The arguments of the last call native code made to this Dart method, as JSON. */
    fun argsOf(activity: ZcyMainActivity, method: String): JSONObject =
        JSONObject(dart(activity).sentCalls.last { it.method == method }.arguments as String)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Polls, running the main looper's due work between polls, until the condition holds. */
    fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "condition not met in $timeoutMillis ms" }
            idle()
            Thread.sleep(20)
        }
    }

    /** Waits until LogHelper's background thread has handled every event reported so far. */
    fun drainLogExecutor() {
        val field = LogHelper::class.java.getDeclaredField("executor").apply { isAccessible = true }
        (field.get(LogHelper.getInstance()) as ExecutorHolder).executor.submit {}.get()
    }
}
