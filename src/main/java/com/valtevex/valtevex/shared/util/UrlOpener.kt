/*
 * Opens a URL in whichever app handles a view intent, using the context saved by init; failures
 * only print a message.
 */
package com.valtevex.valtevex.shared.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object UrlOpener {
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun openUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // An application context is not an activity, so starting one needs a new task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context?.startActivity(intent)
            println("✅ UrlOpener: Opened URL - $url")
        } catch (e: Exception) {
            println("❌ UrlOpener: Failed to open URL - ${e.message}")
        }
    }
}
