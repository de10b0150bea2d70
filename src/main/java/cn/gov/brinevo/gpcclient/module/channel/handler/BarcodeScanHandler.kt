/*
 * Answers Flutter's barcode scan request by asking for camera permission and, if it is granted,
 * opening ScanActivity and replying with the scanned text. handle requests the permission through
 * EasyPermissions, with CameraPermissionCallback for permanent refusals. scan runs on the main
 * looper, starts the scan for a result and replies from that result callback. The reply is null
 * when permission is refused or the scan returns no content.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import cn.gov.brinevo.gpcclient.ui.activity.ScanActivity
import com.haoge.easyandroid.easy.EasyPermissions
import io.flutter.plugin.common.MethodChannel
import unnamed.ActivityResultHelper
import unnamed.ScanIntentBuilder

class BarcodeScanHandler : ChannelHandler {

    /**
     * context must be an Activity here, and a FragmentActivity in scan, or the casts throw.
     * Scanning starts only when camera permission is granted; a refusal answers null, as a cancelled
     * scan does.
     */
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        // also returns the permission builder itself, so request can be chained after the
        // callbacks are set.
        EasyPermissions.create(Manifest.permission.CAMERA).also {

            it.callback { granted ->
                if (granted) {
                    this.scan(context, result)
                } else {
                    result?.success(null)
                }
            }

            it.alwaysDenyNotifier(CameraPermissionCallback(context))

        }.request(context as Activity)
    }

    private fun scan(context: Context, result: MethodChannel.Result?) {
        // Posting to the main looper makes the activity start and the transition run on the main
        // thread, whichever thread delivers the permission callback.
        Handler(Looper.getMainLooper()).post {
            val builder = ScanIntentBuilder(context as FragmentActivity).also {
                it.setActivityClass(ScanActivity::class.java)
            }
            ActivityResultHelper.start(context, builder.createScanIntent(), ScanIntentBuilder.REQUEST_CODE) { requestCode, resultCode, data ->
                val scanResult = ScanIntentBuilder.parseResult(requestCode, resultCode, data)
                // A missing result and a result without content both reply null, so Flutter sees
                // the same value for a cancelled scan and an empty one.
                if (null == scanResult || null == scanResult.content) {
                    result?.success(null)
                } else {
                    result?.success(scanResult.content)
                }
            }
            // This is called right after the scan activity is started, so the fade applies to
            // ScanActivity's entry.
            context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

    }
}
