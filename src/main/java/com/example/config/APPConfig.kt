/*
 * Reads app_config.json from the classpath root once, on first use, into a tree of config classes
 * that getBuildConfig then hands out unchanged.
 */
package com.example.config

import com.google.gson.Gson

/**
 * The app's build config, read from the app_config.json that ships with the app.
 */
object APPConfig {
    /**
     * A Kotlin lazy is synchronized by default, so concurrent first calls parse the file once. A
     * missing resource fails the !! with a NullPointerException, and a read that throws is tried
     * again on the next call.
     */
    private val loaded: BuildConfig by lazy {
        APPConfig::class.java.getResourceAsStream("/app_config.json")!!.reader().use {
            Gson().fromJson(it, BuildConfig::class.java)
        }
    }

    fun getBuildConfig(): BuildConfig = loaded

    class BuildConfig(val host: String, val baseInfo: BaseInfo, val android: Android)

    class BaseInfo(
        val isDebug: Boolean,
        val appType: String,
        val authorization: String?,
        val appName: String?,
        val version: String?,
        val utm_a: String?,
        val env: String?,
        val envTag: String?
    )

    class Android(val thirdSdkInfo: ThirdSdkInfo)

    class ThirdSdkInfo(val aliAppKey: String?, val aliAppSecret: String?, val umengAppKey: String?)
}
