/*
 * Drives MainActivity through `app` and the helpers it inherits from AppJobTest to check two ways
 * into the notification inbox: a push-notification intent handed to the running activity, and the
 * bell button in the home top bar. Each test seeds Db rows in the setup block passed to startAs.
 * It then waits for home text that shows those rows were loaded, and only then taps a notification
 * or opens the inbox. The inbox tests press an action button and poll Db until a row appears or
 * disappears, so success rests on stored data rather than on the screen. The tap tests reuse
 * parentRows from ParentJobsTest.kt.
 */
package com.valtevex.valtevex

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.valtevex.valtevex.testing.AppJobTest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubs.supabase.Db

/**
 * The notification jobs: a tap on a push notification, delivered to the running MainActivity, and the
 * inbox it opens; and the inbox opened from the educator home's top-bar bell (the second button from
 * the right, before the person button).
 */
class NotificationJobsTest : AppJobTest() {
    /** The tap's intent reaches the activity as a new intent, as when the app is already running. */
    private fun tapNotification(vararg extras: Pair<String, String>) {
        // The intent targets MainActivity and carries each pair as a string extra; with no pairs
        // it is delivered bare.
        val intent = Intent(app.activity, MainActivity::class.java)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        // onNewIntent is protected, so it is called by reflection, on the UI thread; the explicit
        // ClassParameter selects the Intent overload.
        app.runOnUiThread {
            ReflectionHelpers.callInstanceMethod<Unit>(app.activity, "onNewIntent", ClassParameter.from(Intent::class.java, intent))
        }
    }

    /**
     * The extras name stu-1, the student seeded by parentRows, so the KSID KS-1001 shown
     * afterwards comes from that row.
     */
    @Test fun tapOnAStudentNotificationOpensTheStudentInfo() {
        startAs("Orang Tua") { parentRows(it) }
        // Waiting for the classroom name first lets the dashboard finish loading before the intent
        // arrives, so startup does not race the navigation.
        waitForText("Kelas Al-Fatih")
        tapNotification("navigate_to" to "student", "data_student_id" to "stu-1")
        waitForText("KS-1001")
        app.onNodeWithText("KSID").assertExists()
    }

    @Test fun tapOnANotificationOpensTheInboxWithMyPendingRequest() {
        startAs("Orang Tua") { userId ->
            parentRows(userId)
            // The requester is the signed-in user, so the inbox lists this as the user's own
            // pending request.
            Db.insert("group_member_join_requests", buildJsonObject {
                put("request_id", "req-1"); put("group_id", "grp-1"); put("requested_by_user_id", userId); put("status", "pending")
            })
        }
        waitForText("Kelas Al-Fatih")
        // notification_type is sent along with navigate_to, but only the inbox title and the
        // pending label are checked.
        tapNotification("navigate_to" to "notifications", "notification_type" to "join_request")
        waitForText("Notifikasi")
        waitForText("Menunggu")
    }

    /**
     * Inserts an educator_profiles row marked as onboarded; it is used both for the signed-in
     * educator and for other educators who must appear by name.
     */
    private fun educatorProfile(userId: String, educatorId: String, name: String) =
        Db.insert("educator_profiles", buildJsonObject {
            put("user_id", userId); put("educator_id", educatorId); put("full_name", name); put("has_completed_onboarding", true)
        })

    /**
     * Polls for up to 15 seconds until at least one node matches; waitUntil fails the test on
     * timeout.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        app.waitUntil(15_000) { app.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** The home's top-bar bell: the top bar holds the upgrade star, the bell and the person button. */
    private fun openInboxFromHome() {
        // A clickable node counts as being in the top bar when its bottom edge lies within 70 px
        // of the root's top; the lambda re-reads the tree on each call.
        val inTopBar = { app.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.bottom <= 70f } }
        // All three top-bar buttons must be present, because the bell is found by its position
        // among them.
        app.waitUntil(15_000) { inTopBar().size >= 3 }
        // Sorted left to right, [star, bell, person] gives size 3, so index 3 - 2 = 1 is the bell;
        // an extra button further left would still leave the bell at size - 2.
        val id = inTopBar().sortedBy { it.boundsInRoot.left }.let { it[it.size - 2] }.id
        // The node is matched by its semantics id, since the bell was found by position and not by
        // text or description.
        app.onNode(SemanticsMatcher("bell $id") { it.id == id }).performClick()
        waitForText("Notifikasi")
    }

    /**
     * The signed-in educator is admin of grp-inbox, and user-umar, a second educator, has a
     * pending request to join it.
     */
    @Test fun adminApprovesAJoinRequestFromTheInbox() {
        startAs("Pengajar") { userId ->
            educatorProfile(userId, "edu-1", "Ahmad Fauzi")
            Db.insert("groups", buildJsonObject { put("group_id", "grp-inbox"); put("group_name", "Rumah Quran"); put("invitation_code", "RQ5555") })
            Db.insert("group_members", buildJsonObject {
                put("group_id", "grp-inbox"); put("user_id", userId); put("educator_id", "edu-1"); put("role", "admin")
                put("joined_at", "2026-01-05T08:00:00Z")
            })
            educatorProfile("user-umar", "edu-2", "Umar Hasan")
            Db.insert("group_member_join_requests", buildJsonObject {
                put("request_id", "req-inbox"); put("group_id", "grp-inbox"); put("requested_by_user_id", "user-umar"); put("status", "pending")
            })
        }
        // The home shows the role once the user's groups (and roles) are loaded.
        waitFor(hasText("Rumah Quran") and hasText("Admin") and hasClickAction())
        openInboxFromHome()
        waitFor(hasText("Setujui") and hasClickAction())
        // performSemanticsAction runs the node's OnClick handler directly rather than injecting a
        // touch.
        app.onNode(hasText("Setujui") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        // Approval is judged by a new group_members row for user-umar in grp-inbox; the request
        // row's status is not checked.
        waitForRow("group_members") {
            it["group_id"]?.jsonPrimitive?.content == "grp-inbox" && it["user_id"]?.jsonPrimitive?.content == "user-umar"
        }
    }

    /**
     * The user has no group_members row for grp-wait, only a pending join request, so the inbox
     * offers to cancel it.
     */
    @Test fun memberCancelsTheirJoinRequestFromTheInbox() {
        startAs("Pengajar") { userId ->
            educatorProfile(userId, "edu-1", "Ahmad Fauzi")
            Db.insert("groups", buildJsonObject { put("group_id", "grp-wait"); put("group_name", "Rumah Quran"); put("invitation_code", "RQ6666") })
            Db.insert("group_member_join_requests", buildJsonObject {
                put("request_id", "req-mine"); put("group_id", "grp-wait"); put("requested_by_user_id", userId); put("status", "pending")
            })
        }
        // The home greeting is awaited instead of a group name because the user belongs to no
        // group.
        waitForText("Selamat datang!")
        openInboxFromHome()
        waitFor(hasText("Batalkan Permintaan") and hasClickAction())
        app.onNode(hasText("Batalkan Permintaan") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        // The main looper is idled inside each poll so work posted by the cancel runs before Db is
        // read; success means the request row is deleted, not just marked.
        app.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idle()
            Db.rows("group_member_join_requests").none { it["request_id"]?.jsonPrimitive?.content == "req-mine" }
        }
    }

    /**
     * The absence request points at the member row, the group and the schedule, which together
     * supply the card's group name, session label and date.
     */
    @Test fun memberCancelsTheirAbsenceRequestFromTheInbox() {
        startAs("Pengajar") { userId ->
            educatorProfile(userId, "edu-1", "Ahmad Fauzi")
            Db.insert("groups", buildJsonObject { put("group_id", "grp-izin"); put("group_name", "Rumah Quran"); put("invitation_code", "RQ7777") })
            Db.insert("group_members", buildJsonObject {
                put("member_id", "mem-izin"); put("group_id", "grp-izin"); put("user_id", userId); put("educator_id", "edu-1")
                put("role", "member"); put("joined_at", "2026-01-05T08:00:00Z")
            })
            Db.insert("group_schedules", buildJsonObject {
                put("schedule_id", "sch-izin"); put("owner_id", "grp-izin"); put("time_label", "Halaqah Pagi"); put("day_name", "monday")
            })
            Db.insert("absence_permission_requests", buildJsonObject {
                put("request_id", "req-izin"); put("member_id", "mem-izin"); put("group_id", "grp-izin"); put("schedule_id", "sch-izin")
                put("absence_date", "2026-03-02"); put("absence_type", "sick_leave"); put("reason", "Demam sejak semalam"); put("status", "pending")
            })
        }
        waitForText("Rumah Quran")
        openInboxFromHome()
        // The card names the group, the session and the day.
        waitForText("Rumah Quran • Halaqah Pagi • 2026-03-02")
        app.onNode(hasText("Batalkan Permintaan") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        app.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idle()
            Db.rows("absence_permission_requests").none { it["request_id"]?.jsonPrimitive?.content == "req-izin" }
        }
    }

    /**
     * The pending request asks to bring the educator's own classroom cls-mine into grp-kelas.
     */
    @Test fun educatorCancelsTheirClassroomJoinRequestFromTheInbox() {
        startAs("Pengajar") { userId ->
            educatorProfile(userId, "edu-1", "Ahmad Fauzi")
            Db.insert("groups", buildJsonObject { put("group_id", "grp-kelas"); put("group_name", "Rumah Quran"); put("invitation_code", "RQ8888") })
            Db.insert("classrooms", buildJsonObject {
                put("classroom_id", "cls-mine"); put("name", "Kelas Al-Fatih"); put("description", ""); put("educator_id", "edu-1")
            })
            Db.insert("classroom_join_requests", buildJsonObject {
                put("request_id", "req-kelas"); put("classroom_id", "cls-mine"); put("group_id", "grp-kelas")
                put("requested_by_user_id", userId); put("status", "pending")
            })
        }
        waitForText("Kelas Al-Fatih")
        openInboxFromHome()
        // The card pairs the classroom name with the target group name, both taken from the seeded
        // rows.
        waitForText("Kelas Al-Fatih → Rumah Quran")
        app.onNode(hasText("Batalkan Permintaan") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        app.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idle()
            Db.rows("classroom_join_requests").none { it["request_id"]?.jsonPrimitive?.content == "req-kelas" }
        }
    }
}
