// Stand-in for EasyAndroid's permission helper (com.haoge.easyandroid.easy.EasyPermissions), under the
// names its callers use: f.a(permissions) makes a request, a(callback) and a(notifier) set what hears
// the outcome, and a(activity) runs the check.
package com.haoge.easyandroid.easy

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class EasyPermissions private constructor(private val permissions: Array<out String>) {
    private var callback: ((Boolean) -> Unit)? = null
    private var notifier: d? = null

    fun a(callback: (Boolean) -> Unit): EasyPermissions {
        this.callback = callback
        return this
    }

    fun a(notifier: d): EasyPermissions {
        this.notifier = notifier
        return this
    }

    /** All granted: callback(true). Otherwise callback(false) and the notifier is told which were refused. */
    fun a(activity: Activity) {
        val granted = permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
        callback?.invoke(granted)
        if (!granted) notifier?.a(permissions, activity)
    }

    companion object f {
        fun a(vararg permissions: String) = EasyPermissions(permissions)
    }
}
