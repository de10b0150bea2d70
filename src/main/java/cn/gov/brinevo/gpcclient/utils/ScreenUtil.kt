package cn.gov.brinevo.gpcclient.utils

import android.content.Context

object ScreenUtil {
    /** The screen's size in pixels, as "width*height". */
    @JvmStatic
    fun getScreenSizeInfo(context: Context): String {
        val metrics = context.resources.displayMetrics
        return "${metrics.widthPixels}*${metrics.heightPixels}"
    }
}
