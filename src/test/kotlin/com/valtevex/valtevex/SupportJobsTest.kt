/*
 * Tests the forced-update gate at app start. A rule seeds the Db with one critical force_update
 * row before MainActivity launches. The first test checks that the dialog shows its title, message
 * and update button and that the sign-in never appears. The second taps the update button and
 * checks which store link the view intent carries. Both tests wait for the dialog title first, so
 * nothing is asserted before the start has finished its check.
 */
package com.valtevex.valtevex

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithText
import com.valtevex.valtevex.testing.AppJobTest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stubs.supabase.Db

/**
 * Being forced to update the app: a critical T:force_update row for every platform, there
 * before the app starts (this rule runs outside the base's, which launches MainActivity). The start
 * checks it and shows the update dialog, and goes no further.
 */
class SupportJobsTest : AppJobTest() {
    /**
     * Minimum and latest are both 999.0.0 and can_dismiss is false. The tests expect the installed
     * build to count as below that minimum, with no way to close the dialog, so the start stays on
     * it.
     */
    @get:Rule(order = -2) val forceUpdateRow = object : ExternalResource() {
        override fun before() {
            Db.insert("force_update", buildJsonObject {
                put("id", 1); put("platform", "all"); put("minimum_version", "999.0.0"); put("latest_version", "999.0.0")
                put("update_urgency", "critical"); put("title", "Pembaruan Wajib"); put("message", "Versi baru tersedia, perbarui aplikasi.")
                put("update_button_text", "Perbarui"); put("dismiss_button_text", "Nanti"); put("can_dismiss", false)
                put("store_url_android", "https://play.example.test/valtevex"); put("store_url_ios", "https://apps.example.test/valtevex")
                put("is_active", true)
            })
        }
    }

    /**
     * The substring search for the sign-in label must find nothing, which shows the start stopped
     * at the dialog.
     */
    @Test fun criticalUpdateBlocksTheStart() {
        waitForText("Pembaruan Wajib")
        app.onNodeWithText("Versi baru tersedia, perbarui aplikasi.").assertExists()
        app.onNodeWithText("Perbarui").assertExists()
        assertTrue(app.onAllNodes(hasText("Sign in with Google", substring = true)).fetchSemanticsNodes().isEmpty())
    }

    @Test fun updateButtonOpensTheStoreLink() {
        waitForText("Pembaruan Wajib")
        app.onNodeWithText("Perbarui").performClick()
        val started = shadowOf(app.activity.application)
        val seen = mutableListOf<Intent>()
        // Each nextStartedActivity call takes one started intent and gives null when none is left,
        // which ends generateSequence. Intents are collected across polls, since the click may
        // start the activity only after a later frame.
        app.waitUntil(15_000) { seen += generateSequence { started.nextStartedActivity }; seen.any { it.action == Intent.ACTION_VIEW } }
        assertEquals("https://play.example.test/valtevex", seen.first { it.action == Intent.ACTION_VIEW }.dataString)
    }
}
