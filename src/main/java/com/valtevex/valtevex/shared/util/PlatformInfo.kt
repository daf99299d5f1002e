/*
 * Reports the platform name and the installed app's version name. The version is read through a
 * Context stored by init, so before init runs the version getter returns "1.0.0".
 */
package com.valtevex.valtevex.shared.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object PlatformInfo {
    private var context: Context? = null

    val platform: String = "android"

    val appVersion: String
        get() {
            return try {
                // API 33 and up use the PackageInfoFlags overload, while lower levels need the
                // int-flags form.
                val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context?.packageManager?.getPackageInfo(
                        context?.packageName ?: "",
                        PackageManager.PackageInfoFlags.of(0)
                    )
                } else {
                    @Suppress("DEPRECATION")
                    context?.packageManager?.getPackageInfo(context?.packageName ?: "", 0)
                }
                packageInfo?.versionName ?: "1.0.0"
            } catch (e: Exception) {
                println("❌ PlatformInfo: Failed to get app version - ${e.message}")
                "1.0.0"
            }
        }

    fun init(context: Context) {
        // Storing the application context keeps this singleton from holding an Activity.
        this.context = context.applicationContext
    }
}
