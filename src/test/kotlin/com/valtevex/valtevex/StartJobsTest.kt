/*
 * These tests begin at the login screen with no session, and they drive sign-in, mode choice and
 * profile creation through MainActivity. Apple sign-in is followed by hand: the test reads the
 * opened URL's redirect without following it and hands the callback URI to the activity's
 * onNewIntent. The offline test removes the active network's capabilities and then recreates the
 * activity, so the screen checks the connection again. Results are checked against Auth.users, Db
 * rows polled by waitForRow, the screen texts, and the objects Koin returns after a rotation.
 */
package com.valtevex.valtevex

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.valtevex.valtevex.testing.AppJobTest
import com.valtevex.valtevex.testing.StandIns
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubs.supabase.Auth
import stubs.supabase.Db

/** The start jobs, from MainActivity against the stand-ins. */
class StartJobsTest : AppJobTest() {
    /**
     * With no session the login screen offers both Google and Apple.
     */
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
        // nextStartedActivity removes each recorded intent and returns null once the queue is
        // empty. Collecting them in seen keeps intents from earlier polls.
        app.waitUntil(15_000) { seen += generateSequence { started.nextStartedActivity }; seen.any { it.action == Intent.ACTION_VIEW } }
        val opened = seen.first { it.action == Intent.ACTION_VIEW }
        // The browser: the stand-in's authorize page redirects to the app's callback with tokens.
        val browser = URL(opened.dataString).openConnection() as HttpURLConnection
        // Turning off redirects keeps the 3xx response itself, so its Location header holds the
        // app callback URI instead of being followed.
        browser.instanceFollowRedirects = false
        val callback = browser.getHeaderField("Location")
        // The callback carries the tokens in the URI fragment after "#".
        assertTrue(callback.startsWith("com.valtevex.valtevex://auth/callback#access_token="))
        app.runOnUiThread {
            // onNewIntent is protected in Activity, so it is called through reflection, on the UI
            // thread.
            ReflectionHelpers.callInstanceMethod<Unit>(
                app.activity, "onNewIntent", ClassParameter.from(Intent::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(callback)))
            )
        }
        waitForText("Pilih Mode")
    }

    /** Offline, the login screen says so; the Apple button then only repeats it and opens no browser. */
    @Test fun appleSignInWithoutInternetShowsTheMessage() {
        waitForText("Apple")
        val connectivity = app.activity.getSystemService(ConnectivityManager::class.java)!!
        // A newInstance of ShadowNetworkCapabilities has no capabilities, so the active network
        // reports no internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        // A fresh start of the screen checks the connection.
        app.activityRule.scenario.recreate()
        waitForText("Tidak ada koneksi internet")
        app.onNodeWithText("Tutup").performClick()
        // Waiting for the message to go away means the next wait can only pass on the message the
        // Apple tap brings up.
        app.waitUntil(15_000) { app.onAllNodes(hasText("Tidak ada koneksi", substring = true)).fetchSemanticsNodes().isEmpty() }
        app.onNodeWithText("Apple", substring = true).performClick()
        waitForText("Tidak ada koneksi internet")
        val started = shadowOf(app.activity.application)
        // Drains every recorded intent; none of them may open a browser.
        assertTrue(generateSequence { started.nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
    }

    /**
     * Saves the profile with the name that is already filled in; the test below finds that name as
     * "Ahmad Fauzi".
     */
    private fun createProfile(mode: String) {
        signInWithGoogle()
        app.onNodeWithText(mode).performClick()
        waitForText("Buat Profil $mode")
        app.onNodeWithText("Simpan").performClick()
    }

    @Test fun googleSignInLeadsToModeSelection() {
        signInWithGoogle()
        // Signing in must have created an Auth user with the Google email.
        assertTrue(Auth.users.values.any { it.email == StandIns.GOOGLE_EMAIL })
    }

    /** After a rotation, Google sign-in still works and the app keeps no hold on the destroyed activity. */
    @Test fun googleSignInAfterRotationKeepsNoDestroyedActivity() {
        waitForText("Google")
        val first = app.activity
        app.activityRule.scenario.recreate()
        signInWithGoogle()
        val koin = GlobalContext.get()
        // After the recreate, neither the Context nor the object Koin resolves for Any may be the
        // first, destroyed activity.
        assertNotSame(first, koin.get<Context>())
        assertNotSame(first, koin.get<Any>())
    }

    @Test fun choosingAModeWithoutProfileOpensProfileCreation() {
        signInWithGoogle()
        app.onNodeWithText("Pengajar").performClick()
        waitForText("Buat Profil Pengajar")
        app.onNodeWithText("Ahmad Fauzi").assertExists()
    }

    @Test fun createdEducatorProfileIsStoredAndOnboardingFollows() {
        createProfile("Pengajar")
        // "Sistem Poin" is the sign that onboarding has opened after the profile was saved.
        waitForText("Sistem Poin")
        assertTrue(Db.rows("educator_profiles").any { it["full_name"]?.jsonPrimitive?.content == "Ahmad Fauzi" })
    }

    @Test fun educatorOnboardingIsMarkedCompleted() {
        createProfile("Pengajar")
        waitForText("Sistem Poin")
        app.onNodeWithText("Mulai").performClick()
        // Tapping "Mulai" must store has_completed_onboarding as true for the educator.
        waitForRow("educator_profiles") { it["has_completed_onboarding"]?.jsonPrimitive?.content == "true" }
    }

    @Test fun parentWithoutProfileCreatesOneFromTheModeChoice() {
        signInWithGoogle()
        app.onNodeWithText("Orang Tua").performClick()
        waitForText("Buat Profil Orang Tua")
        // An empty name cannot be saved.
        app.onNode(hasSetTextAction()).performTextReplacement("")
        // An empty name must leave the Simpan button disabled.
        app.onNode(hasText("Simpan") and hasClickAction()).assertIsNotEnabled()
        app.onNode(hasSetTextAction()).performTextReplacement("Siti Aisyah")
        app.onNodeWithText("Simpan").performClick()
        // The row is matched on the signed-in user's id as well as the typed name.
        val me = currentUserId()
        waitForRow("parent_profiles") { it["user_id"]?.jsonPrimitive?.content == me && it["full_name"]?.jsonPrimitive?.content == "Siti Aisyah" }
        // The parent dashboard, with no child linked yet.
        waitForText("Selamat Datang!")
    }
}
