package cn.gov.brinevo.gpcclient.module.channel

/**
 * Told once, when the Dart side first calls initChannelSuccess.
 */
interface OnFlutterInitListener {
    fun onSuccess()
}
