/*
 * Zero-argument action that opens one fixed URI through the supplied UriHandler, chosen by
 * classId. Ids 0 and 1 log a line first, and any id outside 0 to 5 falls through to the default
 * site.
 */
package com.valtevex.valtevex.ui.screens.subscription

import androidx.compose.ui.platform.UriHandler

class SubscriptionLinkAction(private val handler: UriHandler, private val classId: Int) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                println("🔗 Opening Privacy Policy...")
                handler.openUri("https://app.example/privacy")
            }
            1 -> {
                println("🔗 Opening Apple Standard Terms of Use...")
                handler.openUri("https://www.apple.com/legal/internet-services/itunes/dev/stdeula/")
            }
            2 -> handler.openUri("https://play.google.com/store/apps/details?id=com.valtevex.valtevex")
            3 -> handler.openUri("https://apps.apple.com/app/example-app")
            4 -> handler.openUri("https://instagram.com/example.app")
            // Id 5 passes a mailto URI, so a mail app receives it rather than a web page.
            5 -> handler.openUri("mailto:contact@app.example")
            else -> handler.openUri("https://www.app.example")
        }
    }
}
