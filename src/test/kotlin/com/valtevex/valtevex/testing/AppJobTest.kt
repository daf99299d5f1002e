package com.valtevex.valtevex.testing

import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtevex.valtevex.MainActivity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.supabase.Auth
import stubs.supabase.Db
import stubs.supabase.SupabaseStandIn
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * A job's test: MainActivity launched against the stand-ins, on a phone-sized screen. The user
 * signs in with Google as [StandIns.GOOGLE_EMAIL] and picks a mode, as on a device.
 */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class AppJobTest {
    // Effects resume on the test's main thread, as the app's on a device resume on the UI thread.
    protected val app = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @get:Rule val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() { override fun before() = StandIns.start() })
        .around(app)

    @After fun tearDown() {
        stopKoin()
        SupabaseStandIn.reset()
    }

    protected fun waitForText(text: String) =
        app.waitUntil(15_000) { app.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** Waits for a row in the stand-in; the main looper runs meanwhile, as the app's coroutines resume there. */
    protected fun waitForRow(table: String, match: (JsonObject) -> Boolean) =
        app.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); Db.rows(table).any(match) }

    protected fun signInWithGoogle() {
        waitForText("Google")
        app.onNodeWithText("Sign in with Google", substring = true).performClick()
        waitForText("Pilih Mode")
    }

    /** The stand-in's id of the signed-in user. */
    protected fun currentUserId(): String = Auth.users.values.first { it.email == StandIns.GOOGLE_EMAIL }.id

    /**
     * Signs in and picks [mode] ("Pengajar" or "Orang Tua"). [rows] runs first with the user's id,
     * to put in the rows the user already has (e.g. an educator profile with onboarding done).
     */
    protected fun startAs(mode: String, rows: (userId: String) -> Unit = {}) {
        signInWithGoogle()
        rows(currentUserId())
        app.onNodeWithText(mode).performClick()
    }

    /** The user pays: an active premium subscription row, from yesterday until next month. */
    protected fun activeSubscription(userId: String, subscriptionId: String) {
        val now = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        Db.insert("subscriptions", buildJsonObject {
            put("subscription_id", subscriptionId); put("user_id", userId); put("plan_type", "premium"); put("status", "active")
            put("current_period_start", now.minus(1, ChronoUnit.DAYS).toString()); put("current_period_end", now.plus(30, ChronoUnit.DAYS).toString())
            put("created_at", now.toString()); put("updated_at", now.toString())
        })
    }
}
