package cn.gov.brinevo.gpcclient.data.repository.file

import android.content.Context
import org.json.JSONObject
import java.util.UUID

/**
 * What the app keeps on the device, in shared preferences.
 */
object Settings {
    private fun preferences(context: Context) = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /** This install's id: made on first use, then kept. */
    fun getUUID(context: Context): String =
        preferences(context).getString("uuid", null)
            ?: UUID.randomUUID().toString().also { preferences(context).edit().putString("uuid", it).apply() }

    /** The login info the Dart side synced, as JSON text. */
    fun saveLoginInfo(context: Context, loginInfo: String?) =
        preferences(context).edit().putString("loginInfo", loginInfo).apply()

    fun getLoginInfo(context: Context): String? = preferences(context).getString("loginInfo", null)

    /** The operatorId of the kept login info, null when there is none. */
    fun getLoginOperatorId(context: Context): String? =
        getLoginInfo(context)?.let { JSONObject(it).optString("operatorId", null) }

    fun saveAid(context: Context, aid: String?) = preferences(context).edit().putString("aid", aid).apply()
}
