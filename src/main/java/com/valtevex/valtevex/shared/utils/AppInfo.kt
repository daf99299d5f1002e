/*
 * Reads the installed package's version name and code through a context saved once by init. It
 * falls back to fixed defaults when init has not run or the lookup throws, and getFullVersion
 * joins both values.
 */
package com.valtevex.valtevex.shared.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

object AppInfo {
    private var context: Context? = null

    /**
     * Initialize AppInfo from Context.
     */
    fun init(context: Context) {
        // Only the application context is kept, so the singleton holds no caller's activity.
        this.context = context.applicationContext
    }

    /**
     * Human-readable app version e.g. "3.0.32"
     */
    fun getVersionName(): String {
        try {
            val ctx = context ?: return "3.0.32"
            val packageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            return packageInfo.versionName ?: "3.0.32"
        } catch (e: Exception) {
            return "3.0.32"
        }
    }

    /**
     * Build/version code e.g. 42
     */
    fun getVersionCode(): Int {
        try {
            val ctx = context ?: return 1
            val packageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)

            // longVersionCode exists from API 28 on; toInt keeps only its low 32 bits, the plain
            // version code.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode
            }
        } catch (e: Exception) {
            return 1
        }
    }

    /**
     * Full version string: "3.0.32 (42)"
     */
    fun getFullVersion(): String = "${getVersionName()} (${getVersionCode()})"
}
