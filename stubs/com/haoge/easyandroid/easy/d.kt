// Stand-in for EasyAndroid's refused-permission notifier (com.haoge.easyandroid.easy.d), under the name
// its callers use: a(permissions, activity) tells of the refusal, c(activity) opens the app's settings
// and a(activity) cancels.
package com.haoge.easyandroid.easy

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

abstract class d {
    abstract fun a(permissions: Array<out String>, activity: Activity)

    fun c(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    /** Cancelling leaves the permission refused; there is nothing more to do. */
    fun a(activity: Activity) {
    }
}
