package cn.gov.brinevo.gpcclient.module.channel.handler

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.haoge.easyandroid.easy.d

class CameraPermissionCallback(val context: Context) : d() {

    /**
     * The dialog uses the constructor's context, while both buttons pass the activity given here
     * to c or a.
     */
    override fun a(permissions: Array<out String>, activity: Activity) {
        AlertDialog.Builder(context)
            .setTitle("相机权限申请")
            .setMessage("无法使用您的相机  没有获得相机使用权限，请在设置中开启【相机】")
            .setPositiveButton("去设置") { _, _ -> c(activity)}
            .setNegativeButton("取消") { _, _ -> a(activity)}.show()
    }
}
