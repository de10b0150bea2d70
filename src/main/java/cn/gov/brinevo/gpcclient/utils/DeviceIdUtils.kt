/*
 * A static getDeviceId for Java callers, reading the secure ANDROID_ID setting; the id may be
 * null.
 */
package cn.gov.brinevo.gpcclient.utils

import android.content.Context
import android.provider.Settings

object DeviceIdUtils {
    /** The device's Android id. */
    @JvmStatic
    fun getDeviceId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
