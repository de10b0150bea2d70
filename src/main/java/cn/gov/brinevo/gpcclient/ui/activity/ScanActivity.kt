/*
 * Shows the camera preview on a SurfaceView and decodes each frame with ZXing until one holds a
 * code. The camera is opened in onResume and released in onPause, and the preview starts only once
 * the surface exists. The first decoded text becomes the activity's result and closes the screen.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import unnamed.ScanIntentBuilder

/**
 * The scanning screen: the camera's preview, each frame decoded until one holds a code. Its text
 * comes back as the result (RESULT_OK, in ScanIntentBuilder.EXTRA_RESULT); back cancels.
 */
@Suppress("DEPRECATION")
class ScanActivity : Activity(), SurfaceHolder.Callback, Camera.PreviewCallback {
    var camera: Camera? = null
        private set
    private val reader = MultiFormatReader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SurfaceView(this).apply { holder.addCallback(this@ScanActivity) })
    }

    override fun onResume() {
        super.onResume()
        // The callback is set now, but frames arrive only after surfaceCreated attaches the
        // surface and starts the preview.
        camera = Camera.open()?.also { it.setPreviewCallback(this) }
    }

    override fun onPause() {
        camera?.apply {
            // Clearing the callback before release keeps frames from reaching onPreviewFrame with
            // a released camera.
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
        super.onPause()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        camera?.apply {
            setPreviewDisplay(holder)
            startPreview()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.stopPreview()
    }

    /** A preview frame is NV21: its first width * height bytes are the luminance that is decoded. */
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        val text = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            // A frame with no code returns to wait for the next one; finally still resets the
            // reader so no state carries over.
            return
        } finally {
            reader.reset()
        }
        // Stops further frames from setting a second result before finish takes effect.
        camera.setPreviewCallback(null)
        setResult(RESULT_OK, Intent().putExtra(ScanIntentBuilder.EXTRA_RESULT, text))
        finish()
    }
}
