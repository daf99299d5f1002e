package com.valtevex.valtevex

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtevex.valtevex.testing.StandIns
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubs.supabase.SupabaseStandIn

/** The start jobs, from MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    private val app = createAndroidComposeRule<MainActivity>()

    @get:Rule val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() { override fun before() = StandIns.start() })
        .around(app)

    @After fun tearDown() {
        stopKoin()
        SupabaseStandIn.reset()
    }

    private fun waitForText(text: String) =
        app.waitUntil(15_000) { app.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }


    @Test fun startWithoutSessionIsRoutedToLogin() {
        waitForText("Google")
        app.onNodeWithText("Apple", substring = true).assertExists()
    }


    @Test fun appleSignInReturnsThroughTheDeepLink() {
        waitForText("Apple")
        app.onNodeWithText("Apple", substring = true).performClick()
        val opened = shadowOf(app.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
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


}
