package com.valtevex.valtevex

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtevex.valtevex.testing.StandIns
import java.net.HttpURLConnection
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import java.net.URL
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import stubs.supabase.Auth
import stubs.supabase.Db
import stubs.supabase.SupabaseStandIn

/** The start jobs, from MainActivity against the stand-ins. */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartJobsTest {
    // Effects resume on the test's main thread, as the app's on a device resume on the UI thread.
    private val app = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @get:Rule val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() { override fun before() = StandIns.start() })
        .around(app)

    @After fun tearDown() {
        stopKoin()
        SupabaseStandIn.reset()
    }

    private fun waitForText(text: String) =
        app.waitUntil(15_000) { app.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }


    /** Waits for a row in the stand-in; the main looper runs meanwhile, as the app's coroutines resume there. */
    private fun waitForRow(table: String, match: (JsonObject) -> Boolean) =
        app.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); Db.rows(table).any(match) }

    @Test fun startWithoutSessionIsRoutedToLogin() {
        waitForText("Google")
        app.onNodeWithText("Apple", substring = true).assertExists()
    }


    @Test fun appleSignInReturnsThroughTheDeepLink() {
        waitForText("Apple")
        app.onNodeWithText("Apple", substring = true).performClick()
        // The browser is opened (after the notification permission request of the start).
        val started = shadowOf(app.activity.application)
        val seen = mutableListOf<Intent>()
        app.waitUntil(15_000) { seen += generateSequence { started.nextStartedActivity }; seen.any { it.action == Intent.ACTION_VIEW } }
        val opened = seen.first { it.action == Intent.ACTION_VIEW }
        // The browser: the stand-in's authorize page redirects to the app's callback with tokens.
        val browser = URL(opened.dataString).openConnection() as HttpURLConnection
        browser.instanceFollowRedirects = false
        val callback = browser.getHeaderField("Location")
        assertTrue(callback.startsWith("com.valtevex.valtevex://auth/callback#access_token="))
        app.runOnUiThread {
            ReflectionHelpers.callInstanceMethod<Unit>(
                app.activity, "onNewIntent", ClassParameter.from(Intent::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(callback)))
            )
        }
        waitForText("Pilih Mode")
    }

    private fun signInWithGoogle() {
        waitForText("Google")
        app.onNodeWithText("Sign in with Google", substring = true).performClick()
        waitForText("Pilih Mode")
    }

    private fun createProfile(mode: String) {
        signInWithGoogle()
        app.onNodeWithText(mode).performClick()
        waitForText("Buat Profil $mode")
        app.onNodeWithText("Simpan").performClick()
    }

    @Test fun googleSignInLeadsToModeSelection() {
        signInWithGoogle()
        assertTrue(Auth.users.values.any { it.email == StandIns.GOOGLE_EMAIL })
    }

    @Test fun choosingAModeWithoutProfileOpensProfileCreation() {
        signInWithGoogle()
        app.onNodeWithText("Pengajar").performClick()
        waitForText("Buat Profil Pengajar")
        app.onNodeWithText("Ahmad Fauzi").assertExists()
    }

    @Test fun createdEducatorProfileIsStoredAndOnboardingFollows() {
        createProfile("Pengajar")
        waitForText("Sistem Poin")
        assertTrue(Db.rows("educator_profiles").any { it["full_name"]?.jsonPrimitive?.content == "Ahmad Fauzi" })
    }

    @Test fun educatorOnboardingIsMarkedCompleted() {
        createProfile("Pengajar")
        waitForText("Sistem Poin")
        app.onNodeWithText("Mulai").performClick()
        waitForRow("educator_profiles") { it["has_completed_onboarding"]?.jsonPrimitive?.content == "true" }
    }
}
