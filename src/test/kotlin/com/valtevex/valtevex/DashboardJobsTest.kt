/*
 * Runs the educator home in MainActivity under Robolectric, seeding the `Db` tables through the
 * lambda given to `startAs`, which receives the signed-in user's id. Each test then waits for
 * screen text, taps through the Compose tree and checks either what is shown or the rows written
 * back, read with `Db.rows` or `waitForRow`. `waitShowing` polls while it advances the main
 * looper, so the app's timed work runs during the wait. `zone` and `today` are fixed when the test
 * instance is built, so the dates written into rows and those the screens compare against agree.
 */
package com.valtevex.valtevex

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.Lifecycle
import com.google.firebase.messaging.FirebaseMessaging
import com.valtevex.valtevex.testing.AppJobTest
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.supabase.Db

/**
 * The educator home's other jobs, from MainActivity in educator mode against the stand-ins: today's
 * submissions and agenda, the campaign pop-up, the push token, editing an assignment, and the premium
 * gate of a free (unpaid) user. The educator has a classroom with Zaid Abdullah and Umar Faruq.
 */
class DashboardJobsTest : AppJobTest() {
    private val zone = ZoneId.systemDefault()
    /**
     * Local date in the system zone; seeded dates and instants are built from it so they fall on
     * the device's own day.
     */
    private val today = LocalDate.now(zone)

    /**
     * Gives a field's primitive content as text, or null when the key is absent, so numbers and
     * booleans compare as strings such as "7" or "true".
     */
    private fun JsonObject.text(key: String) = this[key]?.jsonPrimitive?.content

    /**
     * Student ids are prefixed with `classroomId`, e.g. "cls-today" gives "cls-today-zaid", which
     * the tests' other rows must reuse; the fixed "edu-1" ties the classroom to the profile.
     */
    private fun educatorWithStudents(userId: String, classroomId: String) {
        Db.insert("educator_profiles", buildJsonObject {
            put("user_id", userId); put("educator_id", "edu-1"); put("full_name", "Ahmad Fauzi"); put("has_completed_onboarding", true)
        })
        Db.insert("classrooms", buildJsonObject {
            put("classroom_id", classroomId); put("name", "Kelas Al-Fatih"); put("description", "Halaqah pagi"); put("educator_id", "edu-1")
            // Matches the two student rows inserted below.
            put("total_students", 2)
        })
        for ((id, name) in listOf("zaid" to "Zaid Abdullah", "umar" to "Umar Faruq")) Db.insert("students", buildJsonObject {
            put("student_id", "$classroomId-$id"); put("name", name); put("classroom_id", classroomId); put("status", "ACTIVE")
        })
    }

    /** Waits for [text] while the main looper's clock moves on, so the app's delays run. */
    private fun waitShowing(text: String) = app.waitUntil(15_000) {
        // Each poll advances the looper clock by 50 ms, so within the 15 s limit the app's delays
        // and debounces elapse; the text is matched as a substring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        app.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun todaysSubmissionsAreCountedAndListed() {
        startAs("Pengajar") { userId ->
            educatorWithStudents(userId, "cls-today")
            Db.insert("memorizations", buildJsonObject {
                put("memorization_id", "mem-today"); put("student_id", "cls-today-zaid"); put("category", "ziyadah")
                // One submission for the first student only, so the summary counts one of two.
                put("submission_entry", "page"); put("field", "1"); put("value", "5")
            })
        }
        waitShowing("1 dari 2 siswa sudah setor")
        // Tapping the summary opens the list of today's submissions, which must name the student
        // who submitted.
        app.onNodeWithText("1 dari 2 siswa sudah setor").performClick()
        waitShowing("1 setoran")
        app.onNodeWithText("Zaid Abdullah").assertExists()
    }

    @Test fun todaysAgendaShowsTheClassroomSession() {
        startAs("Pengajar") { userId ->
            educatorWithStudents(userId, "cls-agenda")
            Db.insert("classroom_schedules", buildJsonObject {
                // Lowercased weekday of today, e.g. a Tuesday gives "tuesday".
                put("schedule_id", "sch-agenda"); put("owner_id", "cls-agenda"); put("day_name", today.dayOfWeek.name.lowercase())
                put("time_label", "Ba'da Subuh"); put("is_active", true); put("is_recurring", false)
                // The window runs from 00:00:01 to 23:59:59 local time, converted to UTC instants,
                // so the one-off session covers today whatever the clock reads.
                put("start_time", today.atTime(0, 0, 1).atZone(zone).toInstant().toString())
                put("end_time", today.atTime(23, 59, 59).atZone(zone).toInstant().toString())
            })
        }
        waitShowing("Jadwal Kelas Hari Ini")
        waitShowing("Ba'da Subuh")
    }

    @Test fun todaysAgendaOrdersDailySessionsByTheirTimeOfDay() {
        startAs("Pengajar") { userId ->
            educatorWithStudents(userId, "cls-order")
            // The evening session was created a week ago, the morning one today; both recur daily.
            for ((label, day, hour) in listOf(Triple("Ba'da Maghrib", today.minusDays(7), 18), Triple("Ba'da Subuh", today, 5))) {
                Db.insert("classroom_schedules", buildJsonObject {
                    // Ids come from the hour ("sch-18", "sch-5"); both rows share the weekday
                    // because they recur daily.
                    put("schedule_id", "sch-$hour"); put("owner_id", "cls-order"); put("day_name", "monday"); put("time_label", label)
                    put("is_active", true); put("is_recurring", true)
                    put("recurrence_pattern", buildJsonObject { put("type", "daily") })
                    // Each session lasts an hour: 18 to 19 in the evening, 5 to 6 in the morning.
                    put("start_time", day.atTime(hour, 0).atZone(zone).toInstant().toString())
                    put("end_time", day.atTime(hour + 1, 0).atZone(zone).toInstant().toString())
                })
            }
        }
        waitShowing("Ba'da Maghrib")
        fun top(label: String) = app.onNodeWithText(label).fetchSemanticsNode().boundsInRoot.top
        // A smaller top lies higher on screen, so the 05:00 session must come first even though
        // the 18:00 one was created earlier.
        assertTrue(top("Ba'da Subuh") < top("Ba'da Maghrib"))
    }

    /**
     * A dismissed show-once campaign does not return when the home is opened again (from Settings,
     * back): the next campaign shows instead, and its button click is stored on its view row.
     */
    @Test fun dismissedShowOnceCampaignDoesNotReturnAndAButtonClickIsStored() {
        startAs("Pengajar") { userId ->
            educatorWithStudents(userId, "cls-campaign")
            // Priority 2, show once per user; the test expects this campaign before the priority-1
            // one below.
            Db.insert("valtevex_campaign", buildJsonObject {
                put("id", 7); put("title", "Ramadhan Berkah"); put("description", "Target khatam bersama di bulan Ramadhan")
                put("image_link", ""); put("cta_text", "Ikut Sekarang"); put("is_active", true); put("priority", 2)
                put("target_audience", "all"); put("show_once_per_user", true)
            })
            // Not show-once, so it stays eligible after the first campaign is dismissed.
            Db.insert("valtevex_campaign", buildJsonObject {
                put("id", 8); put("title", "Pekan Murojaah"); put("description", "Murojaah juz 30 bersama")
                put("image_link", ""); put("cta_text", "Gabung"); put("is_active", true); put("priority", 1)
                put("target_audience", "all"); put("show_once_per_user", false)
            })
        }
        waitShowing("Ramadhan Berkah")
        app.onNodeWithText("Tutup").performClick()
        // The view row must record campaign 7 as dismissed before the test navigates away.
        waitForRow("campaign_user_views") { it.text("campaign_id") == "7" && it.text("dismissed") == "true" }
        // Waits for the pop-up to leave the tree so the avatar tap reaches the top bar.
        app.waitUntil(15_000) { app.onAllNodes(hasText("Ramadhan Berkah")).fetchSemanticsNodes().isEmpty() }
        // Settings (the top bar's avatar) and back: the home looks for a campaign again.
        app.onNode(hasContentDescription("Educator Profile")).performClick()
        waitShowing("Akun Pengguna")
        // Back is pressed on the UI thread, as `OnBackPressedDispatcher` requires.
        app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        waitShowing("Pekan Murojaah")
        // Checked only after the next campaign has shown, so the home has already looked again.
        app.onNodeWithText("Ramadhan Berkah").assertDoesNotExist()
        app.onNodeWithText("Gabung").performClick()
        // The button click must land on campaign 8's row as `clicked_cta`.
        waitForRow("campaign_user_views") { it.text("campaign_id") == "8" && it.text("clicked_cta") == "true" }
    }

    @Test fun pushTokenReachesFcmTokensAfterSignIn() {
        startAs("Pengajar") { educatorWithStudents(it, "cls-push") }
        waitShowing("Kelas Al-Fatih")
        // The app retries the token on every resume: the user leaves the app and comes back.
        app.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        app.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        // Reads the Task's result directly; `Task.getResult` throws unless the task has already
        // completed.
        val token = FirebaseMessaging.getInstance().token.result
        val userId = currentUserId()
        app.waitUntil(15_000) {
            // Longer 500 ms steps give the token upload time to reach the table.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Db.rows("fcm_tokens").any { it.text("user_id") == userId && it.text("token") == token }
        }
    }

    @Test fun editedAssignmentReachesTheStandIn() {
        startAs("Pengajar") { userId ->
            educatorWithStudents(userId, "cls-edit")
            Db.insert("assignments", buildJsonObject {
                put("assignment_id", "asg-edit"); put("title", "Ziyadah Halaman 5-6"); put("type", "ziyadah"); put("target_type", "pages")
                put("target_amount", 2); put("page_start", 5); put("page_end", 6); put("priority", "medium")
                put("due_date", today.plusDays(7).toString()); put("student_id", "cls-edit-zaid"); put("classroom_id", "cls-edit")
                // An active, medium-priority assignment for the first student, due in a week.
                put("created_by", userId); put("status", "active"); put("completion_percentage", 0)
            })
        }
        waitShowing("Tugas Aktif")
        app.onNodeWithText("Tugas Aktif").performClick()
        waitShowing("Zaid Abdullah")
        app.onNodeWithText("Zaid Abdullah").performClick()
        waitShowing("Edit Tugas")
        app.onNodeWithText("Edit Tugas").performClick()
        waitShowing("PRIORITAS")
        app.onNodeWithText("Tinggi").performClick()
        app.onNodeWithText("Simpan").performSemanticsAction(SemanticsActions.OnClick)
        // Case is ignored, so "high" or "HIGH" both pass.
        waitForRow("assignments") { it.text("assignment_id") == "asg-edit" && it.text("priority").equals("high", ignoreCase = true) }
    }

    @Test fun unpaidUserGetsTheUpgradePromptForTheReportShare() {
        startAs("Pengajar") { educatorWithStudents(it, "cls-gate") }
        waitShowing("Kelas Al-Fatih")
        // The classroom name can appear more than once, so the first match is tapped.
        app.onAllNodes(hasText("Kelas Al-Fatih")).onFirst().performClick()
        waitShowing("Halaqah pagi")
        // The top bar's actions (share, then settings) are the only clickable icons without a label.
        val unlabelled = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
        app.waitUntil(15_000) { app.onAllNodes(unlabelled).fetchSemanticsNodes().isNotEmpty() }
        val icons = app.onAllNodes(unlabelled).fetchSemanticsNodes()
        // Picks the highest icon, then the leftmost among equal tops: two icons at top 20 with
        // left 300 and 350 give the one at 300, taken to be share.
        val share = icons.indices.minWith(compareBy({ icons[it].boundsInRoot.top }, { icons[it].boundsInRoot.left }))
        // Indexes the same matcher's results again, relying on the node order matching the fetch
        // above.
        app.onAllNodes(unlabelled)[share].performClick()
        waitShowing("Bagikan Laporan PDF")
        // The billing stand-in answers unpaid: the share action is locked behind the premium gate.
        val lock = hasClickAction() and hasContentDescription("Premium Feature")
        app.waitUntil(15_000) { app.onAllNodes(lock).fetchSemanticsNodes().isNotEmpty() }
        // The lock is clicked through its semantics action rather than by touch.
        app.onAllNodes(lock).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        waitShowing("Fitur Premium")
        // The gate's dialog must carry the premium-only message.
        app.onNodeWithText("Fitur ini tersedia untuk pengguna Premium.").assertExists()
    }

    @Test fun pastReadingSessionsAreListed() {
        startAs("Pengajar") { userId ->
            educatorWithStudents(userId, "cls-history")
            Db.insert("reading_guidance_sessions", buildJsonObject {
                put("session_id", "rs-history"); put("student_id", "cls-history-zaid"); put("classroom_id", "cls-history")
                put("educator_id", "edu-1"); put("session_type", "tahsin"); put("session_date", today.toString())
                // Pages 3 to 7, which the history must show as a range.
                put("start_page", 3); put("end_page", 7)
            })
        }
        waitShowing("Kelas Al-Fatih")
        // The floating add button (bottom right, no text) opens the quick actions.
        val add = app.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
            .fetchSemanticsNodes().maxBy { it.boundsInRoot.bottom + it.boundsInRoot.right }.id
        // Matches by the captured semantics id, since the button has no text to find it by.
        app.onNode(SemanticsMatcher("add button") { it.id == add }).performClick()
        waitShowing("Aksi Cepat")
        app.onNodeWithText("Bimbingan Bacaan").performClick()
        waitShowing("Zaid Abdullah")
        app.onNodeWithText("Zaid Abdullah").performClick()
        // The live evaluation screen is open once its save button shows a count of zero.
        waitShowing("Simpan (0)")
        app.onNodeWithText("Riwayat").performClick()
        waitShowing("Riwayat Sesi")
        // The seeded session's pages must appear in the past-session list.
        waitShowing("Halaman 3-7")
    }
}
