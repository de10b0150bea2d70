package cn.gov.brinevo.gpcclient.module.channel.handler

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.haoge.easyandroid.easy.PermissionAlwaysDenyNotifier

class CameraPermissionCallback(val context: Context) : PermissionAlwaysDenyNotifier() {

    /**
     * The dialog uses the constructor's context, while both buttons pass the activity given here
     * to goSetting or cancel.
     */
    override fun onAlwaysDenied(permissions: Array<out String>, activity: Activity) {
        AlertDialog.Builder(context)
            .setTitle("相机权限申请")
            .setMessage("无法使用您的相机  没有获得相机使用权限，请在设置中开启【相机】")
            .setPositiveButton("去设置") { _, _ -> goSetting(activity)}
            .setNegativeButton("取消") { _, _ -> cancel(activity)}.show()
    }
}
