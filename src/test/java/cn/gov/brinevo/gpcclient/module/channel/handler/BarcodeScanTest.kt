/*
 * Drives the barcodeScan channel method end to end under Robolectric. The camera permission is
 * granted or refused, the scan screen is started for a result, and it is either fed preview frames
 * or backed out of. Its result is then delivered back so the reply to the Dart call can be
 * checked. Each test starts past initChannelSuccess.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.provider.Settings
import cn.gov.brinevo.gpcclient.TestSupport
import cn.gov.brinevo.gpcclient.TestSupport.app
import cn.gov.brinevo.gpcclient.TestSupport.call
import cn.gov.brinevo.gpcclient.ui.activity.ScanActivity
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class BarcodeScanTest {
    private lateinit var activity: ZcyMainActivity
    /**
     * The pending answer to barcodeScan. It stays unanswered until the scan screen's result comes
     * back, except when the camera is refused.
     */
    private lateinit var reply: DartExecutor.Reply

    @Before
    fun setUp() {
        activity = TestSupport.started()
    }

    @After
    fun tearDown() = TestSupport.tearDown()

    /**
     * Grants the camera first so that barcodeScan takes the scanning path, then returns the intent
     * it started for a result.
     */
    private fun scanRequested(): ShadowActivity.IntentForResult {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        reply = call(activity, "barcodeScan")
        return shadowOf(activity).nextStartedActivityForResult
    }

    /** An NV21 preview frame, white, with a QR code of the text in its middle. */
    private fun frame(width: Int, height: Int, text: String?): ByteArray {
        // An NV21 frame is a full-size luminance plane followed by half as many chroma bytes,
        // hence width*height*3/2. -1 is byte 0xFF, so every luminance value is full white.
        val frame = ByteArray(width * height * 3 / 2) { -1 }
        if (text != null) {
            // The code is 40 pixels smaller than the shorter side and centred. For a 640x480
            // preview it is 440 square at left 100 and top 20, and each dark module sets its
            // luminance byte to 0.
            val side = minOf(width, height) - 40
            val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
            val left = (width - side) / 2
            val top = (height - side) / 2
            for (y in 0 until side) for (x in 0 until side) if (code[x, y]) frame[(top + y) * width + left + x] = 0
        }
        return frame
    }

    @Test
    fun grantedCameraStartsScanActivity() {
        val request = scanRequested()

        assertEquals(ScanActivity::class.java.name, request.intent.component!!.className)
        assertFalse(reply.answered)
    }

    @Test
    fun previewFrameWithQrCodeAnswersItsText() {
        val request = scanRequested()
        val scan = Robolectric.buildActivity(ScanActivity::class.java, request.intent).setup().get()
        val camera = scan.camera!!
        val size = camera.parameters.previewSize

        // A frame with no code must leave the scanner running, which shows that only the decoded
        // frame after it ends the screen.
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, null))
        assertFalse(scan.isFinishing)
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, "ORDER-42"))
        assertTrue(scan.isFinishing)

        // receiveResult hands the scan screen's result code and intent to the main activity, which
        // then answers the Dart call.
        shadowOf(activity).receiveResult(request.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        assertTrue(reply.answered)
        assertEquals("ORDER-42", reply.value)
    }

    @Test
    fun cancelledScanAnswersNull() {
        val request = scanRequested()
        val scan = Robolectric.buildActivity(ScanActivity::class.java, request.intent).setup().get()

        @Suppress("DEPRECATION")
        scan.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).resultCode)

        shadowOf(activity).receiveResult(request.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        assertTrue(reply.answered)
        assertNull(reply.value)
    }

    @Test
    fun refusedCameraShowsDialogWhoseButtonOpensSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)

        reply = call(activity, "barcodeScan")

        // With the camera refused nothing is started and the call is answered null at once. The
        // dialog's positive button opens this app's details page in system settings.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertTrue(reply.answered)
        assertNull(reply.value)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }
}
