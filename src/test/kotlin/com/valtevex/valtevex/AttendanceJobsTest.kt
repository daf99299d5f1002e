package com.valtevex.valtevex

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.testing.AppJobTest
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.supabase.Db
import stubs.supabase.str

/**
 * The attendance jobs, from MainActivity in educator mode against the stand-ins, by taps from the
 * educator home: the quick actions' attendance editor for a classroom, today's group session card
 * (check-in, absence request), the group detail's sheet of today's sessions and, for a group admin,
 * the notifications inbox (absence review).
 * Each session is today's, open all day, so the card offers check-in whatever the hour.
 */
class AttendanceJobsTest : AppJobTest() {
    private val today = LocalDate.now()
    private val zone = ZoneId.systemDefault()

    private fun educator(userId: String, educatorId: String = "edu-1", name: String = "Ahmad Fauzi") =
        Db.insert("educator_profiles", buildJsonObject {
            put("user_id", userId); put("educator_id", educatorId); put("full_name", name); put("has_completed_onboarding", true)
        })

    /** Today's session of [ownerId] (a classroom or a group) in [table], from 00:00 to 23:59. */
    private fun session(table: String, scheduleId: String, ownerId: String, label: String) =
        Db.insert(table, buildJsonObject {
            put("schedule_id", scheduleId); put("owner_id", ownerId); put("day_name", today.dayOfWeek.name.lowercase())
            put("time_label", label); put("is_active", true); put("is_recurring", false)
            put("start_time", today.atTime(0, 0, 1).atZone(zone).toInstant().toString())
            put("end_time", today.atTime(23, 59, 59).atZone(zone).toInstant().toString())
        })

    /** The user is a [role] of the group "Rumah Quran", which has a session today. */
    private fun groupWithSessionToday(userId: String, groupId: String, role: String) {
        educator(userId)
        Db.insert("groups", buildJsonObject { put("group_id", groupId); put("group_name", "Rumah Quran") })
        Db.insert("group_members", buildJsonObject {
            put("member_id", "mem-$groupId"); put("group_id", groupId); put("user_id", userId); put("educator_id", "edu-1")
            put("role", role); put("joined_at", "2026-01-05T08:00:00Z")
        })
        session("group_schedules", "sch-$groupId", groupId, "Halaqah Pagi")
    }

    /** Educator [name] is a plain member [memberId] of [groupId]. */
    private fun member(groupId: String, memberId: String, userId: String, educatorId: String, name: String) {
        educator(userId, educatorId, name)
        Db.insert("group_members", buildJsonObject {
            put("member_id", memberId); put("group_id", groupId); put("user_id", userId); put("educator_id", educatorId)
            put("role", "member"); put("joined_at", "2026-01-05T08:00:00Z")
        })
    }

    /** Budi, a member of [groupId], is on sick leave from its session today. */
    private fun budiOnSickLeaveToday(groupId: String) {
        member(groupId, "mem-budi", "usr-budi", "edu-2", "Budi Santoso")
        Db.insert("member_attendances", buildJsonObject {
            put("attendance_id", "att-budi"); put("member_id", "mem-budi"); put("group_id", groupId)
            put("schedule_id", "sch-$groupId"); put("is_present", false); put("attendance_type", "SICK_LEAVE")
            put("attendance_date", today.toString())
        })
    }

    /** From the home, the admin's group and its floating button open the attendance sheet. */
    private fun openAdminAttendanceSheet() {
        waitShowing("Rumah Quran")
        app.onNode(hasText("Rumah Quran") and hasText("Admin") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        waitShowing("Ruang")
        app.onNode(hasContentDescription("Kelola Absensi") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Lets the main looper's clock move on by 50 ms (the app's delays run). */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Waits for [text] while the main looper's clock moves on, so the app's delays run. */
    private fun waitShowing(text: String) = try {
        app.waitUntil(15_000) {
            tick()
            app.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
    } catch (e: ComposeTimeoutException) {
        val texts = app.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        throw AssertionError("\"$text\" not shown; the screen shows $texts", e)
    }

    private fun waitForStored(table: String, match: (JsonObject) -> Boolean) =
        app.waitUntil(15_000) { tick(); Db.rows(table).any(match) }

    /** The home's icon-only buttons (no text, no field) on screen, top to bottom then left to right. */
    private fun iconButtons(): List<SemanticsNodeInteraction> {
        val screen = app.onRoot().fetchSemanticsNode().size.height
        return app.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and !hasSetTextAction())
            .fetchSemanticsNodes().filter { it.boundsInRoot.bottom <= screen }
            .sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))
            .map { node -> app.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }) }
    }

    /** The top bar's notifications bell: the last but one of its actions (the profile comes last). */
    private fun tapNotificationsBell() {
        val topBar = with(app.density) { 120.dp.toPx() }
        val actions = iconButtons().filter { it.fetchSemanticsNode().boundsInRoot.bottom < topBar }
        actions[actions.size - 2].performClick()
    }

    private fun col(row: JsonObject, name: String) = row[name]?.jsonPrimitive?.content

    @Test fun classroomAttendanceIsRecordedFromTheQuickActions() {
        startAs("Pengajar") { userId ->
            educator(userId)
            Db.insert("classrooms", buildJsonObject { put("classroom_id", "cls-att"); put("name", "Kelas Al-Fatih"); put("description", ""); put("educator_id", "edu-1") })
            Db.insert("students", buildJsonObject { put("student_id", "stu-att"); put("name", "Zaid Abdullah"); put("classroom_id", "cls-att") })
            session("classroom_schedules", "sch-att", "cls-att", "Ba'da Subuh")
        }
        waitShowing("Kelas Al-Fatih")
        // The floating action button: the lowest icon-only button.
        iconButtons().last().performClick()
        waitShowing("Aksi Cepat")
        app.onNodeWithText("Kehadiran").performClick()
        waitShowing("Absensi Kelas Al-Fatih")
        waitShowing("Belum diabsen")
        app.onNodeWithText("H").performClick()
        waitForStored("student_attendances") {
            col(it, "owner_id") == "stu-att" && col(it, "schedule_id") == "sch-att" && col(it, "is_present") == "true"
        }
        waitShowing("Hadir")
    }

    @Test fun memberChecksInToTodaysGroupSession() {
        startAs("Pengajar") { groupWithSessionToday(it, "grp-checkin", "member") }
        waitShowing("Perlu Absen")
        app.onNodeWithText("Check-in").performSemanticsAction(SemanticsActions.OnClick)
        waitForStored("member_attendances") {
            col(it, "schedule_id") == "sch-grp-checkin" && col(it, "group_id") == "grp-checkin" && col(it, "is_present") == "true" &&
                col(it, "member_id") == "mem-grp-checkin" && it.str("attendance_id") != null
        }
        homeShowsTheSessionDone()
    }

    /** The home's agenda counts today's session as done: no "Perlu Absen", no second check-in. */
    private fun homeShowsTheSessionDone() {
        waitShowing("1 jadwal telah diabsen")
        app.onNodeWithText("Absensi Hari Ini").assertExists()
        app.onNodeWithText("Perlu Absen").assertDoesNotExist()
        app.onNodeWithText("Check-in").assertDoesNotExist()
    }

    // A dialog with a text field never gets idle under Robolectric when the screen has a width or
    // height qualifier (robolectric/robolectric#8460), so this test runs on the default screen.
    @Config(qualifiers = "en")
    @Test fun memberRequestsAbsenceForTodaysGroupSession() {
        startAs("Pengajar") { groupWithSessionToday(it, "grp-absence", "member") }
        waitShowing("Perlu Absen")
        app.onNodeWithText("Izin").performSemanticsAction(SemanticsActions.OnClick)
        waitShowing("Ajukan Izin Tidak Hadir")
        app.onNode(hasSetTextAction() and hasText("Alasan", substring = true)).performTextInput("Demam sejak semalam")
        app.onNode(hasText("Kirim") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        waitForStored("absence_permission_requests") {
            col(it, "schedule_id") == "sch-grp-absence" && col(it, "reason") == "Demam sejak semalam" &&
                col(it, "absence_type") == "sick_leave" && col(it, "absence_date") == today.toString()
        }
        // Sent, the request closes itself (after its confirmation); a failed one stays open with the error.
        app.waitUntil(15_000) { tick(); app.onAllNodes(hasText("Ajukan Izin Tidak Hadir")).fetchSemanticsNodes().isEmpty() }
        homeShowsTheSessionDone()
    }

    @Test fun memberSeesTodaysSessionsOfTheGroup() {
        startAs("Pengajar") { userId ->
            groupWithSessionToday(userId, "grp-today", "member")
            // The group requires its members' attendance; the member was present at today's session.
            Db.update("groups", { col(it, "group_id") == "grp-today" }, buildJsonObject { put("member_attendance_required", true) })
            Db.insert("member_attendances", buildJsonObject {
                put("attendance_id", "att-grp-today"); put("member_id", "mem-grp-today"); put("group_id", "grp-today")
                put("schedule_id", "sch-grp-today"); put("is_present", true); put("attendance_type", "PRESENT")
                put("attendance_date", today.toString())
            })
        }
        // The group's card on the home opens its detail, whose attendance button opens today's sessions.
        waitShowing("Rumah Quran")
        app.onNode(hasText("Rumah Quran") and hasText("Anggota") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        val todayButton = hasContentDescription("Absensi Hari Ini") and hasClickAction()
        app.waitUntil(15_000) { tick(); app.onAllNodes(todayButton).fetchSemanticsNodes().isNotEmpty() }
        app.onNode(todayButton).performSemanticsAction(SemanticsActions.OnClick)
        waitShowing("1 jadwal")
        waitShowing("PRESENT")
        app.onNodeWithText("0:00 – 23:59").assertExists()
    }

    @Test fun adminRecordsTheMembersAttendanceOfTodaysFirstSession() {
        startAs("Pengajar") { userId ->
            groupWithSessionToday(userId, "grp-manage", "admin")
            Db.update("groups", { col(it, "group_id") == "grp-manage" }, buildJsonObject { put("member_attendance_required", true) })
            budiOnSickLeaveToday("grp-manage")
            member("grp-manage", "mem-citra", "usr-citra", "edu-3", "Citra Lestari")
        }
        openAdminAttendanceSheet()
        waitShowing("Kelola Kehadiran")
        // Today's one active session is selected at once, and the members' records of it are shown.
        waitShowing("Halaqah Pagi")
        waitShowing("Izin Sakit")
        // Two members in a row: each saved record closes the member's form, back to the list.
        for ((name, memberId) in listOf("Ahmad Fauzi" to "mem-grp-manage", "Citra Lestari" to "mem-citra")) {
            app.onNode(hasText(name) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
            waitShowing("Status Kehadiran")
            app.onNode(hasText("Hadir") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
            app.onNode(hasText("Simpan") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
            waitForStored("member_attendances") { col(it, "member_id") == memberId && it.str("attendance_id") != null }
            app.waitUntil(15_000) { tick(); app.onAllNodes(hasText("Status Kehadiran")).fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test fun adminSeesNoRecordOfTheDayBeforeInTheSameSession() {
        startAs("Pengajar") { userId ->
            groupWithSessionToday(userId, "grp-days", "admin")
            Db.update("groups", { col(it, "group_id") == "grp-days" }, buildJsonObject { put("member_attendance_required", true) })
            // A daily session: the day before has the same first session.
            Db.update("group_schedules", { col(it, "schedule_id") == "sch-grp-days" }, buildJsonObject {
                put("is_recurring", true); put("recurrence_pattern", buildJsonObject { put("type", "daily") })
            })
            budiOnSickLeaveToday("grp-days")
        }
        openAdminAttendanceSheet()
        waitShowing("Izin Sakit")
        // The arrow left of the date goes to the day before, where neither member has a record.
        val date = app.onNodeWithText(today.toString()).fetchSemanticsNode()
        val back = date.parent!!.children.let { it[it.indexOfFirst { n -> n.id == date.id } - 1] }
        app.onNode(SemanticsMatcher("day back") { it.id == back.id }).performSemanticsAction(SemanticsActions.OnClick)
        waitShowing(today.minusDays(1).toString())
        app.waitUntil(15_000) { tick(); app.onAllNodes(hasText("Belum diabsen")).fetchSemanticsNodes().size == 2 }
    }

    @Test fun adminApprovesAMembersAbsenceRequest() {
        startAs("Pengajar") { userId ->
            groupWithSessionToday(userId, "grp-review", "admin")
            member("grp-review", "mem-budi", "usr-budi", "edu-2", "Budi Santoso")
            Db.insert("absence_permission_requests", buildJsonObject {
                put("request_id", "req-review"); put("member_id", "mem-budi"); put("group_id", "grp-review")
                put("schedule_id", "sch-grp-review"); put("absence_date", today.toString()); put("absence_type", "sick_leave")
                put("reason", "Demam sejak semalam"); put("status", "pending")
            })
        }
        waitShowing("Rumah Quran")
        tapNotificationsBell()
        waitShowing("Notifikasi")
        waitShowing("Demam sejak semalam")
        app.onNodeWithText("Setujui").performClick()
        waitForStored("absence_permission_requests") { col(it, "request_id") == "req-review" && col(it, "status") == "approved" }
    }
}
