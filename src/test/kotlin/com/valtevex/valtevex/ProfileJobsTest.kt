/*
 * Each test starts the app signed in as a role through startAs, whose callback gets the new user's
 * id and seeds Db rows for it. The helpers build on each other: startAsParent, then openSettings,
 * then openAbout, and each one waits for a known text before the next step taps. A test checks its
 * result in one of three ways: text on screen, a Db row polled with waitForRow, or an ACTION_VIEW
 * intent recorded by Robolectric's shadow application. The moreRows parameter lets a test add rows
 * for the same user id inside that seeding callback.
 */
package com.valtevex.valtevex

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.valtevex.valtevex.testing.AppJobTest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubs.supabase.Db

/**
 * The Settings (Profile route) jobs: switch mode, sign out, the support pages, the subscription
 * status and plans, and donating from About (payment stand-in: unpaid). A parent with one linked child starts on the parent dashboard;
 * the graph wires the dashboard's top-bar profile button (its second callback) to the Profile route. The subscribed user is an
 * educator, whose home's avatar ("Educator Profile") opens it.
 */
class ProfileJobsTest : AppJobTest() {
    /**
     * Seeds one parent profile, one student and a link between them marked primary. moreRows runs
     * last with the same userId, so the extra rows it inserts can point at this user.
     */
    private fun startAsParent(moreRows: (String) -> Unit = {}) = startAs("Orang Tua") { userId ->
        Db.insert("parent_profiles", buildJsonObject { put("user_id", userId); put("full_name", "Ahmad Fauzi") })
        Db.insert("students", buildJsonObject { put("student_id", "s1"); put("name", "Budi"); put("ksid", "KS1") })
        // The link joins the two rows above: parent_id is the signed-in user and student_id
        // repeats "s1".
        Db.insert("parent_students", buildJsonObject { put("parent_id", userId); put("student_id", "s1"); put("is_primary", true) })
        moreRows(userId)
    }

    /** From the parent dashboard to Settings: the top bar's profile button, as the graph wires it. */
    private fun openSettings(moreRows: (String) -> Unit = {}) {
        startAsParent(moreRows)
        // Waiting for the child's name makes sure the dashboard has loaded, so its Profile button
        // exists before it is tapped.
        waitForText("Budi")
        app.onNodeWithContentDescription("Profile").performClick()
        // "Akun Pengguna" is the sign that the Settings page has opened.
        waitForText("Akun Pengguna")
    }

    // A tap by the node's click action: items below the fold are reached without performScrollTo,
    // whose scroll coroutines never run on the test's StandardTestDispatcher (it queues them forever).
    private fun tapSetting(text: String) = app.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /**
     * The row opens a confirmation dialog titled "Ganti Mode". onNodeWithText matches whole texts
     * by default, so "Ganti" selects only the confirm button and not the title.
     */
    private fun switchToEducator() {
        tapSetting("Beralih ke Pengajar")
        waitForText("Ganti Mode")
        app.onNodeWithText("Ganti").performClick()
    }

    @Test fun switchModeOpensTheEducatorHome() {
        openSettings()
        // Checks that the label still shows the parent mode before the switch, so the educator
        // home that follows can only come from the switch.
        app.onNodeWithText("Mode: Orang Tua").assertExists()
        switchToEducator()
        // The educator home follows the switch.
        waitForText("Buat Kelas")
    }

    @Test fun signOutReturnsToLogin() {
        openSettings()
        tapSetting("Keluar")
        waitForText("Apakah Anda yakin ingin keluar?")
        // "Keluar" is the text of both the settings row and the dialog's button. Requiring a click
        // action and a dialog ancestor leaves only the button.
        app.onNode(hasText("Keluar") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        waitForText("Sign in with Google")
    }

    @Test fun faqShowsQuestions() {
        openSettings()
        tapSetting("FAQ")
        waitForText("Bagaimana cara menyetor hafalan?")
    }

    @Test fun sentFeedbackReachesUserFeedback() {
        openSettings()
        tapSetting("Kirim Masukan")
        waitForText("Judul singkat masukan Anda")
        app.onNodeWithText("Judul singkat masukan Anda").performTextInput("Tombol simpan tidak merespons")
        app.onNodeWithText("Jelaskan masukan Anda secara detail").performTextInput("Setelah mengisi setoran, tombol simpan diam saja.")
        app.onNode(hasText("Kirim Masukan") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        // Polls until a feedback row has the typed title and was recorded with the PARENT mode,
        // the mode the user is in.
        waitForRow("user_feedback") {
            it["title"]?.jsonPrimitive?.content == "Tombol simpan tidak merespons" &&
                it["user_mode"]?.jsonPrimitive?.content == "PARENT"
        }
    }

    @Test fun feedbackHistoryListsMyFeedback() {
        openSettings { userId ->
            Db.insert("user_feedback", buildJsonObject {
                put("user_id", userId); put("user_mode", "PARENT"); put("feedback_type", "FEATURE")
                put("title", "Mode gelap"); put("description", "Mohon tambahkan mode gelap"); put("status", "PENDING")
            })
        }
        tapSetting("Riwayat Masukan")
        waitForText("Mode gelap")
    }

    @Test fun accountPageShowsTheParentRole() {
        openSettings()
        // hasText matches "Orang Tua" only as a whole text, so "Mode: Orang Tua" is excluded and
        // the clickable role row is tapped.
        app.onNode(hasText("Orang Tua") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        waitForText("User account")
        // The account page shows the role in English.
        app.onNodeWithText("Parent").assertExists()
    }

    @Test fun feedbackDetailShowsPriorityAndStatus() {
        openSettings { userId ->
            Db.insert("user_feedback", buildJsonObject {
                // This row sets a priority of HIGH, so the detail dialog has a priority to show
                // under "Prioritas".
                put("user_id", userId); put("user_mode", "PARENT"); put("feedback_type", "BUG"); put("priority", "HIGH")
                put("title", "Tombol macet"); put("description", "Tombol simpan tidak merespons"); put("status", "PENDING")
            })
        }
        tapSetting("Riwayat Masukan")
        waitForText("Tombol macet")
        app.onNodeWithText("Tombol macet").performClick()
        waitForText("Prioritas")
        // Restricting the match to the dialog means the status is checked inside the detail view.
        app.onNode(hasText("PENDING") and hasAnyAncestor(isDialog())).assertIsDisplayed()
    }

    @Test fun aboutOpensThePrivacyPolicy() {
        openSettings()
        tapSetting("Tentang Aplikasi & Pengembang")
        waitForText("Kebijakan Privasi")
        waitForText("Versi ")
        app.onNodeWithText("Kebijakan Privasi").performSemanticsAction(SemanticsActions.OnClick)
        // Robolectric records each activity the app starts. nextStartedActivity removes one and
        // returns null when none are left, so generateSequence drains the whole queue on each
        // poll.
        val started = shadowOf(app.activity.application)
        val seen = mutableListOf<Intent>()
        // Intents taken off the queue in earlier polls are gone from it, which is why they are
        // collected in seen instead of being checked poll by poll.
        app.waitUntil(15_000) { seen += generateSequence { started.nextStartedActivity }; seen.any { it.action == Intent.ACTION_VIEW } }
        assertTrue(seen.first { it.action == Intent.ACTION_VIEW }.dataString!!.endsWith("/privacy"))
    }

    @Test fun payAttemptLeavesTheUserUnpaid() {
        openSettings()
        tapSetting("Upgrade ke Premium")
        // The monthly plan must record a pending transaction of 19000.
        subscribe("Bulanan", "19000")
        // The purchase stays in progress until the app starts again (a new process, new Koin singletons);
        // it reopens on the plans.
        stopKoin()
        // After the restart the plans page shows again, so the second subscribe can pick the
        // yearly plan at 199000.
        app.activityRule.scenario.recreate()
        subscribe("Tahunan", "199000")
        // Going back from the plans lands on Settings, which reads the status "Pengguna Gratis".
        app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        waitForText("Pengguna Gratis")
        // Both orders remain pending, so no subscription row may be active.
        assertTrue(Db.rows("subscriptions").none { it["status"]?.jsonPrimitive?.content == "active" })
    }

    /** Subscribes to [plan] on the plans page: the stand-in records a pending order of [amount], the plan's shown price. */
    private fun subscribe(plan: String, amount: String) {
        waitForText(plan)
        app.onNodeWithText(plan).performClick()
        app.onNode(hasText("Berlangganan") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        // The payment page opens in the browser.
        waitForRow("payment_transactions") {
            // jsonPrimitive.content compares the text of the stored value against the expected
            // price string.
            it["transaction_status"]?.jsonPrimitive?.content == "pending" && it["gross_amount"]?.jsonPrimitive?.content == amount
        }
    }

    @Test fun subscriptionStatusShowsAnActiveSubscription() {
        startAs("Pengajar") { userId ->
            Db.insert("educator_profiles", buildJsonObject {
                put("user_id", userId); put("educator_id", "edu-1"); put("full_name", "Ahmad Fauzi"); put("has_completed_onboarding", true)
            })
            activeSubscription(userId, "sub-profile")
        }
        // Right after sign-in the educator home reads the subscription: no upgrade button in its top bar.
        waitForText("Selamat datang!")
        // The upgrade button disappears once the subscription has been read; the wait passes when
        // no node has that description.
        app.waitUntil(15_000) { app.onAllNodes(hasContentDescription("Become Premium")).fetchSemanticsNodes().isEmpty() }
        app.onNodeWithContentDescription("Educator Profile").performClick()
        // This entry is on the page only for a user who has a subscription.
        waitForText("Kelola Langganan")
    }

    /**
     * Chains openSettings and the About page; "Dukung Valtevex" marks the donation section as
     * loaded.
     */
    private fun openAbout(moreRows: (String) -> Unit = {}) {
        openSettings(moreRows)
        tapSetting("Tentang Aplikasi & Pengembang")
        waitForText("Dukung Valtevex")
    }

    @Test fun donationCreatesATransactionAndOpensThePaymentPage() {
        openAbout()
        tapSetting("Beri Dukungan")
        waitForText("Pilih Nominal Dukungan")
        // More than one clickable node can carry "Kopi", so onFirst picks the first one.
        app.onAllNodes(hasText("Kopi") and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Konfirmasi Dukungan")
        tapSetting("Lanjutkan")
        // The Kopi choice must record type "kopi" and an amount of 10000.
        waitForRow("donation_transactions") {
            it["donation_type"]?.jsonPrimitive?.content == "kopi" && it["amount"]?.jsonPrimitive?.content == "10000"
        }
        val started = shadowOf(app.activity.application)
        val seen = mutableListOf<Intent>()
        app.waitUntil(15_000) { seen += generateSequence { started.nextStartedActivity }; seen.any { it.action == Intent.ACTION_VIEW } }
        // The browser opens the payment page, whose path contains "/billing/pay/".
        assertTrue(seen.first { it.action == Intent.ACTION_VIEW }.dataString!!.contains("/billing/pay/"))
        // The transaction is created but nothing is paid, so no row may be marked success.
        assertTrue(Db.rows("donation_transactions").none { it["payment_status"]?.jsonPrimitive?.content == "success" })
    }

    @Test fun donationHistoryListsMyDonations() {
        openAbout { userId ->
            Db.insert("donation_transactions", buildJsonObject {
                put("donation_id", "don-1"); put("user_id", userId); put("user_email", "ahmad@example.test")
                // The list shows 250000 as "Rp 250.000", grouped with dots and joined to the
                // donation's name by " • ".
                put("donation_type", "sate_kambing"); put("donation_name", "Sate Kambing"); put("amount", 250000)
                put("order_id", "DONATION-1"); put("payment_status", "success")
            })
        }
        tapSetting("Riwayat Dukungan")
        waitForText("Sate Kambing • Rp 250.000")
        // The dialog's close icon closes it.
        app.onNodeWithContentDescription("Tutup").performClick()
        // Passes once no node shows the line any more, meaning the dialog is gone.
        app.waitUntil(15_000) { app.onAllNodes(hasText("Sate Kambing • Rp 250.000")).fetchSemanticsNodes().isEmpty() }
    }
}
