package cn.gov.brinevo.gpcclient.utils

import com.google.gson.GsonBuilder

/**
 * A record as JSON text, the form in which handlers answer the Dart side.
 */
class JsonEncoder {
    fun encode(map: Map<String, Any?>): String = GsonBuilder().serializeNulls().create().toJson(map)
}
