package cn.gov.brinevo.gpcclient.utils

import android.content.Context
import android.content.pm.PackageManager
import com.example.config.APPConfig

class AppUtils {
    companion object {
        /** The supplier app is app type a0201. */
        fun isSupplierApp(): Boolean = APPConfig.getBuildConfig().baseInfo.appType == "a0201"

        /** The leading major.minor.patch: "5.2.1.37" gives "5.2.1"; a text with no leading number is kept. */
        fun formatVersion(version: String): String = Regex("^\\d+(\\.\\d+){0,2}").find(version)?.value ?: version

        /** The channel in the manifest's application meta-data CHANNEL. */
        fun getChannel(context: Context): String? =
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("CHANNEL")

        @Suppress("DEPRECATION")
        fun getCode(context: Context): Int = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }
}
