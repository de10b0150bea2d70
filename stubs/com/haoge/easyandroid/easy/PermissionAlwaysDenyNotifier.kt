// Stand-in for EasyAndroid's refused-permission notifier (com.haoge.easyandroid.easy.PermissionAlwaysDenyNotifier):
// onAlwaysDenied(permissions, activity) tells of the refusal, goSetting(activity) opens the app's
// settings and cancel(activity) cancels.
package com.haoge.easyandroid.easy

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

abstract class PermissionAlwaysDenyNotifier {
    abstract fun onAlwaysDenied(permissions: Array<out String>, activity: Activity)

    fun goSetting(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    /** Cancelling leaves the permission refused; there is nothing more to do. */
    fun cancel(activity: Activity) {
    }
}
