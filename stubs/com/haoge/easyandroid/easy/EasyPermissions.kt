// Stand-in for EasyAndroid's permission helper (com.haoge.easyandroid.easy.EasyPermissions):
// create(permissions) makes a request, callback and alwaysDenyNotifier set what hears the outcome,
// and request(activity) runs the check.
package com.haoge.easyandroid.easy

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class EasyPermissions private constructor(private val permissions: Array<out String>) {
    private var callback: ((Boolean) -> Unit)? = null
    private var notifier: PermissionAlwaysDenyNotifier? = null

    fun callback(callback: (Boolean) -> Unit): EasyPermissions {
        this.callback = callback
        return this
    }

    fun alwaysDenyNotifier(notifier: PermissionAlwaysDenyNotifier): EasyPermissions {
        this.notifier = notifier
        return this
    }

    /** All granted: callback(true). Otherwise callback(false) and the notifier is told which were refused. */
    fun request(activity: Activity) {
        val granted = permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
        callback?.invoke(granted)
        if (!granted) notifier?.onAlwaysDenied(permissions, activity)
    }

    companion object {
        fun create(vararg permissions: String) = EasyPermissions(permissions)
    }
}
