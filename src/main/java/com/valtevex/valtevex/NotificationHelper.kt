/*
 * Registers a high-importance channel with vibration, lights and badges for notifications posted
 * under valtevex_notifications on Android 8.0 and later; older versions skip it.
 */
package com.valtevex.valtevex

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Build

fun createNotificationChannel(context: ContextWrapper): Unit {
    // NotificationChannel exists only from API 26, so older devices skip this block.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(
            "valtevex_notifications",
            "Valtevex Notifications",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            enableVibration(true)
            // Milliseconds that alternate off and on: start at once, buzz 300, pause 100, buzz
            // 300.
            vibrationPattern = longArrayOf(0, 300, 100, 300)
            enableLights(true)
            lightColor = Color.parseColor("#1A4B73")
            setShowBadge(true)
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager
        notificationManager.createNotificationChannel(channel)

        println("✅ NotificationHelper: Channel created - valtevex_notifications")
    }
}
