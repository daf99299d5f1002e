package com.valtevex.valtevex

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.valtevex.valtevex.navigation.Destination
import com.valtevex.valtevex.shared.model.AttendanceDayData
import com.valtevex.valtevex.shared.model.AttendanceTimeData
import com.valtevex.valtevex.shared.model.GroupClassroomAttendanceRankingData
import com.valtevex.valtevex.shared.model.GroupClassroomRankingData
import com.valtevex.valtevex.shared.model.GroupReportData
import com.valtevex.valtevex.shared.model.GroupStudentAttendanceRankingData
import com.valtevex.valtevex.shared.model.GroupStudentAttentionData
import com.valtevex.valtevex.shared.model.GroupStudentRankingData
import com.valtevex.valtevex.shared.model.ReportData
import com.valtevex.valtevex.shared.model.ReportMetadata
import com.valtevex.valtevex.testing.AppJobTest
import com.valtevex.valtevex.testing.appNavigationManager
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.File
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.supabase.Db

/**
 * The group jobs of an educator, from MainActivity in educator mode against the stand-ins.
 * The educator home lists the user's groups with the role it loaded; a group's card opens its
 * detail, whose settings button opens the group info, target card the target settings and
 * classroom count the classroom list and student count the student search with its filters. The group info lists an admin's settings entries (target,
 * reminder thresholds, schedule, notifications); a tap on a member opens their actions.
 * Each test has its own group id, as the app keeps a view model per group id for the run.
 */
class GroupJobsTest : AppJobTest() {
    private fun educatorProfile(userId: String, educatorId: String, name: String) =
        Db.insert("educator_profiles", buildJsonObject {
            put("user_id", userId); put("educator_id", educatorId); put("full_name", name); put("has_completed_onboarding", true)
        })

    private fun member(groupId: String, userId: String, educatorId: String, role: String) =
        Db.insert("group_members", buildJsonObject {
            put("group_id", groupId); put("user_id", userId); put("educator_id", educatorId); put("role", role)
            put("joined_at", "2026-01-05T08:00:00Z")
        })

    private fun educatorInGroup(userId: String, groupId: String, role: String) {
        educatorProfile(userId, "edu-1", "Ahmad Fauzi")
        Db.insert("groups", buildJsonObject {
            put("group_id", groupId); put("group_name", "Rumah Quran"); put("invitation_code", "RQ1234")
        })
        member(groupId, userId, "edu-1", role)
    }

    /** Another educator of the group: Umar Hasan, a plain member. */
    private fun umarInGroup(groupId: String) {
        educatorProfile("user-umar", "edu-2", "Umar Hasan")
        member(groupId, "user-umar", "edu-2", "member")
    }

    private fun tap(matcher: SemanticsMatcher) = app.onNode(matcher).performSemanticsAction(SemanticsActions.OnClick)

    private fun waitFor(matcher: SemanticsMatcher) =
        app.waitUntil(15_000) { app.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** The home's card of the group, once the home shows the user's role in it ("Admin" or "Anggota"). */
    private fun groupCard(role: String) = hasText("Rumah Quran") and hasText(role) and hasClickAction()

    /** From the home: the group's card opens the detail (its header counts the classrooms in "Ruang"). */
    private fun openGroupDetail(role: String) {
        waitFor(groupCard(role))
        tap(groupCard(role))
        waitForText("Ruang")
    }

    /** From the home: the group's detail, whose top-bar settings button opens the group info. */
    private fun openGroupInfo(role: String) {
        openGroupDetail(role)
        // The detail's top bar holds back, share and settings; settings is the rightmost.
        val inTopBar = { app.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.bottom <= 70f } }
        app.waitUntil(15_000) { inTopBar().size == 3 }
        val id = inTopBar().maxBy { it.boundsInRoot.left }.id
        app.onNode(SemanticsMatcher("settings button $id") { it.id == id }).performClick()
        waitForText("Keluar dari Grup")
    }

    /** Opens [destination] once the home shows the group with the user's role (the roles are loaded). */
    private fun open(role: String, destination: Destination) {
        waitFor(groupCard(role))
        app.runOnUiThread { app.activity.appNavigationManager().navigateTo(destination) }
    }

    private fun group(id: String): (JsonObject) -> Boolean = { it["group_id"]?.jsonPrimitive?.content == id }

    private fun waitUntilStored(check: () -> Boolean) =
        app.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); check() }

    @Test fun joinAGroupByInvitationCode() {
        var me = ""
        startAs("Pengajar") { userId ->
            me = userId
            educatorProfile(userId, "edu-1", "Ahmad Fauzi")
            Db.insert("groups", buildJsonObject {
                put("group_id", "grp-join"); put("group_name", "Rumah Quran"); put("description", "Halaqah dewasa")
                put("invitation_code", "RQ7788")
            })
        }
        waitForText("Selamat datang!")
        tap(hasText("Gabung Grup") and hasClickAction())
        waitForText("Kode undangan")
        app.onNode(hasSetTextAction()).performTextReplacement(" rq7788 ")
        tap(hasText("Lanjut") and hasClickAction())
        waitForText("Halaqah dewasa")
        waitFor(hasText("Kirim") and hasClickAction())
        tap(hasText("Kirim") and hasClickAction())
        waitForRow("group_member_join_requests") { group("grp-join")(it) && it["requested_by_user_id"]?.jsonPrimitive?.content == me }
    }

    @Test fun adminApprovesAMemberJoinRequest() {
        startAs("Pengajar") { userId ->
            educatorInGroup(userId, "grp-approve", "admin")
            educatorProfile("user-umar", "edu-2", "Umar Hasan")
            Db.insert("group_member_join_requests", buildJsonObject {
                put("request_id", "req-umar"); put("group_id", "grp-approve"); put("requested_by_user_id", "user-umar")
                put("status", "pending"); put("message", "Saya ingin bergabung")
            })
        }
        openGroupInfo("Admin")
        waitForText("Saya ingin bergabung")
        tap(hasText("Setujui") and hasClickAction())
        waitForRow("group_members") {
            group("grp-approve")(it) && it["user_id"]?.jsonPrimitive?.content == "user-umar" && it["role"]?.jsonPrimitive?.content == "member"
        }
        waitUntilStored { Db.rows("group_member_join_requests").none { it["request_id"]?.jsonPrimitive?.content == "req-umar" } }
    }

    /** A tap on Umar's row opens his actions; [action] is tapped and its confirmation closed. */
    private fun onUmar(action: String) {
        waitFor(hasText("Umar Hasan") and hasClickAction())
        tap(hasText("Umar Hasan") and hasClickAction())
        waitForText(action)
        tap(hasText(action, substring = true) and hasClickAction())
        waitForText("Berhasil")
        app.onNodeWithText("OK").performClick()
    }

    @Test fun adminPromotesThenDemotesAMember() {
        startAs("Pengajar") { educatorInGroup(it, "grp-promote", "admin"); umarInGroup("grp-promote") }
        openGroupInfo("Admin")
        onUmar("Promote to Admin")
        waitForRow("group_members") { it["user_id"]?.jsonPrimitive?.content == "user-umar" && it["role"]?.jsonPrimitive?.content == "admin" }
        // Now an admin, he is offered the demotion.
        onUmar("Demote to Member")
        waitForRow("group_members") { it["user_id"]?.jsonPrimitive?.content == "user-umar" && it["role"]?.jsonPrimitive?.content == "member" }
    }

    @Test fun adminRemovesAMember() {
        startAs("Pengajar") { educatorInGroup(it, "grp-remove", "admin"); umarInGroup("grp-remove") }
        openGroupInfo("Admin")
        onUmar("Remove & Blacklist")
        waitUntilStored { Db.rows("group_members").none { group("grp-remove")(it) && it["user_id"]?.jsonPrimitive?.content == "user-umar" } }
        assertTrue(Db.rows("group_members").any(group("grp-remove")))
    }

    // A dialog with a text field never gets idle under Robolectric when the screen has a width or
    // height qualifier (robolectric/robolectric#8460), so this test runs on the default screen, where
    // the group info is opened as the detail's settings button opens it.
    @Config(qualifiers = "en")
    @Test fun adminDeletesTheGroupWithItsClassrooms() {
        startAs("Pengajar") { educatorInGroup(it, "grp-delete", "admin") }
        open("Admin", Destination.GroupInfo("grp-delete"))
        waitForText("Keluar dari Grup")
        // A classroom of the group, with a student: the delete takes them along.
        Db.insert("classrooms", buildJsonObject {
            put("classroom_id", "cls-del"); put("name", "Kelas Umar"); put("description", ""); put("group_id", "grp-delete")
            put("educator_id", "edu-1")
        })
        Db.insert("students", buildJsonObject { put("student_id", "stu-del"); put("name", "Zaid"); put("classroom_id", "cls-del") })
        tap(hasText("Hapus Grup") and hasClickAction())
        waitForText("Apakah Anda yakin ingin menghapus grup ini?")
        app.onNodeWithText("Hapus").performClick()
        waitForText("akan dihapus permanen")
        app.onNode(hasSetTextAction()).performTextReplacement("Rumah Quran")
        app.onNodeWithText("Hapus").performClick()
        waitUntilStored { Db.rows("groups").none(group("grp-delete")) }
        assertTrue(Db.rows("classrooms").none(group("grp-delete")) && Db.rows("group_members").none(group("grp-delete")))
        assertTrue(Db.rows("students").none { it["student_id"]?.jsonPrimitive?.content == "stu-del" })
    }

    @Test fun memberLeavesTheGroupFromGroupInfo() {
        startAs("Pengajar") { educatorInGroup(it, "grp-leave", "member") }
        openGroupInfo("Anggota")
        tap(hasText("Keluar dari Grup") and hasClickAction())
        waitForText("Apakah Anda yakin ingin keluar dari grup ini?")
        app.onNodeWithText("Keluar").performClick()
        waitUntilStored { Db.rows("group_members").none(group("grp-leave")) }
    }

    @Test fun groupSubmissionTargetIsSaved() {
        startAs("Pengajar") { educatorInGroup(it, "grp-target", "admin") }
        openGroupDetail("Admin")
        // An admin's target card opens the target settings.
        waitFor(hasText("Pencapaian Target") and hasClickAction())
        tap(hasText("Pencapaian Target") and hasClickAction())
        waitForText("Target Poin Bulanan")
        app.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(60f) }
        app.onNodeWithText("Simpan").performClick()
        waitForText("ke 60 poin?")
        app.onAllNodesWithText("Simpan").onLast().performClick()
        waitForRow("groups") { group("grp-target")(it) && it["submission_point_target"]?.jsonPrimitive?.content == "60" }
    }

    @Test fun groupReminderThresholdsAreSaved() {
        startAs("Pengajar") { educatorInGroup(it, "grp-threshold", "admin") }
        openGroupInfo("Admin")
        tap(hasText("Batas Pengingat") and hasClickAction())
        app.waitUntil(15_000) { app.onAllNodes(hasSetTextAction() and hasText("3")).fetchSemanticsNodes().size == 2 }
        // A limit above 30 days is not saved: the confirmation closes and the screen stays, saying why.
        app.onNode(hasSetTextAction() and hasText("Hari tidak hadir")).performTextReplacement("31")
        app.onNodeWithText("Simpan").performClick()
        waitForText("Simpan Pengaturan")
        app.onAllNodesWithText("Simpan").onLast().performClick()
        app.waitUntil(15_000) { app.onAllNodesWithText("Simpan Pengaturan").fetchSemanticsNodes().isEmpty() }
        waitForText("Batas hari harus antara 1 sampai 30 hari.")
        assertTrue(Db.rows("groups").none { it["attendance_day_threshold"]?.jsonPrimitive?.content == "31" })
        app.onNode(hasSetTextAction() and hasText("Hari tidak hadir")).performTextReplacement("5")
        app.onNode(hasSetTextAction() and hasText("Hari tidak menyetor")).performTextReplacement("7")
        app.onNodeWithText("Simpan").performClick()
        waitForText("Simpan Pengaturan")
        app.onAllNodesWithText("Simpan").onLast().performClick()
        waitForRow("groups") {
            group("grp-threshold")(it) && it["attendance_day_threshold"]?.jsonPrimitive?.content == "5" &&
                it["submission_day_threshold"]?.jsonPrimitive?.content == "7"
        }
    }

    @Test fun adminAddsAGroupSchedule() {
        startAs("Pengajar") { educatorInGroup(it, "grp-schedule", "admin") }
        openGroupInfo("Admin")
        tap(hasText("Jadwal Harian") and hasClickAction())
        waitFor(hasContentDescription("Tambah Jadwal"))
        app.onNodeWithContentDescription("Tambah Jadwal").performClick()
        waitForText("Label Jadwal")
        app.onNode(hasSetTextAction()).performTextReplacement("Ba'da Maghrib")
        app.onNodeWithText("Simpan").performClick()
        waitForRow("group_schedules") {
            it["owner_id"]?.jsonPrimitive?.content == "grp-schedule" && it["time_label"]?.jsonPrimitive?.content == "Ba'da Maghrib"
        }
        waitForText("Ba'da Maghrib")
        // A second one at the same hours is flagged with the group's first one named.
        app.onNodeWithContentDescription("Tambah Jadwal").performClick()
        waitForText("• Ba'da Maghrib")
    }

    @Test fun adminDeletesAClassroomOfTheGroup() {
        startAs("Pengajar") { educatorInGroup(it, "grp-classrooms", "admin") }
        waitFor(groupCard("Admin"))
        Db.insert("classrooms", buildJsonObject {
            put("classroom_id", "cls-grp"); put("name", "Kelas Umar"); put("description", ""); put("group_id", "grp-classrooms")
            put("educator_id", "edu-1")
        })
        // The detail's classroom count opens the group's classroom list.
        openGroupDetail("Admin")
        waitFor(hasText("1 Ruang") and hasClickAction())
        tap(hasText("1 Ruang") and hasClickAction())
        waitFor(hasText("Kelas Umar") and hasText("0 Siswa") and hasClickAction())
        tap(hasText("Kelas Umar") and hasText("0 Siswa") and hasClickAction())
        waitForText("Hapus Kelas")
        app.onNodeWithText("Hapus Kelas").performClick()
        waitForText("Hapus Kelas Permanen?")
        app.onNodeWithText("Hapus").performClick()
        waitUntilStored { Db.rows("classrooms").none { it["classroom_id"]?.jsonPrimitive?.content == "cls-grp" } }
    }

    @Test fun groupStudentSearchFiltersByGender() {
        startAs("Pengajar") { userId ->
            educatorInGroup(userId, "grp-search", "admin")
            Db.insert("classrooms", buildJsonObject {
                put("classroom_id", "grp-search-cls"); put("name", "Kelas Al-Fatih"); put("description", ""); put("group_id", "grp-search")
                put("educator_id", "edu-1")
            })
            for ((id, name, gender) in listOf(Triple("zaid", "Zaid Abdullah", "MALE"), Triple("aisyah", "Aisyah Putri", "FEMALE"))) {
                Db.insert("students", buildJsonObject {
                    put("student_id", "grp-search-$id"); put("name", name); put("gender", gender)
                    put("classroom_id", "grp-search-cls"); put("group_id", "grp-search")
                })
            }
        }
        openGroupDetail("Admin")
        // The header's student count opens the search, listing the students.
        tap(hasText("Aktif") and hasClickAction())
        waitForText("Zaid Abdullah")
        waitForText("Aisyah Putri")
        // The filter button opens the filters; "Perempuan" keeps the girls only.
        tap(hasContentDescription("Filter") and hasClickAction())
        waitFor(hasText("Perempuan", substring = true) and hasClickAction())
        tap(hasText("Perempuan", substring = true) and hasClickAction())
        app.waitUntil(15_000) { app.onAllNodes(hasText("Zaid Abdullah")).fetchSemanticsNodes().isEmpty() }
        app.onNodeWithText("Aisyah Putri").assertExists()
    }

    @Test fun adminOpensTheGroupNotifications() {
        startAs("Pengajar") { userId ->
            educatorInGroup(userId, "grp-notif", "admin")
            // A classroom asks to join: the group info lists only member requests, the notifications both.
            Db.insert("classrooms", buildJsonObject {
                put("classroom_id", "cls-req"); put("name", "Kelas Umar"); put("description", ""); put("educator_id", "edu-2")
            })
            Db.insert("classroom_join_requests", buildJsonObject {
                put("request_id", "req-cls"); put("classroom_id", "cls-req"); put("group_id", "grp-notif")
                put("requested_by_user_id", "user-umar"); put("status", "pending"); put("message", "Kelas kami ingin bergabung")
            })
        }
        openGroupInfo("Admin")
        tap(hasText("Notifikasi Grup") and hasClickAction())
        waitForText("Kelas kami ingin bergabung")
    }

    /** From the group's detail: the top bar's share button opens the report sheet. */
    private fun openShareSheet() {
        // The detail's top bar holds back, share and settings; share is in the middle. Nodes not yet
        // placed (of zero size) sit at the top too.
        val inTopBar = {
            app.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.bottom <= 70f && it.boundsInRoot.width > 0f }
        }
        app.waitUntil(15_000) { inTopBar().size == 3 }
        val id = inTopBar().sortedBy { it.boundsInRoot.left }[1].id
        app.onNode(SemanticsMatcher("share button $id") { it.id == id }).performClick()
        waitForText("Bagikan Laporan PDF")
    }

    /** Taps the sheet's share button once its data has loaded; returns the send intent the chooser offers. */
    private fun shareAsPdf(): Intent {
        waitFor(hasText("Bagikan sebagai PDF") and hasClickAction() and isEnabled())
        app.onNodeWithText("Bagikan sebagai PDF").performClick()
        val started = shadowOf(app.activity.application)
        val seen = mutableListOf<Intent>()
        app.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            seen += generateSequence { started.nextStartedActivity }; seen.any { it.action == Intent.ACTION_CHOOSER }
        }
        @Suppress("DEPRECATION")
        return seen.first { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    }

    @Config(shadows = [PdfDocumentStandIn::class])
    @Test fun groupReportIsSharedAsPdf() {
        startAs("Pengajar") { educatorInGroup(it, "grp-share", "admin") }
        openGroupDetail("Admin")
        openShareSheet()
        val send = shareAsPdf()
        assertEquals("application/pdf", send.type)
        assertTrue(File(app.activity.cacheDir, "shared_reports/laporan_grup_rumah_quran.pdf").length() > 0)
    }

    @Config(shadows = [PdfDocumentStandIn::class])
    @Test fun semesterGroupReportRanksTheSemestersStudents() {
        // Zaid's ziyadah page in the second month of the previous semester, a month that is never the current one.
        val today = LocalDate.now()
        val (previous, day) = if (today.monthValue <= 6) "Semester 2 ${today.year - 1}" to LocalDate.of(today.year - 1, 8, 10)
            else "Semester 1 ${today.year}" to LocalDate.of(today.year, 2, 10)
        startAs("Pengajar") {
            educatorInGroup(it, "grp-semester", "admin")
            Db.insert("classrooms", buildJsonObject {
                put("classroom_id", "grp-semester-cls"); put("name", "Kelas Al-Fatih"); put("group_id", "grp-semester"); put("educator_id", "edu-1")
            })
            Db.insert("students", buildJsonObject { put("student_id", "grp-semester-zaid"); put("name", "Zaid Abdullah"); put("classroom_id", "grp-semester-cls") })
            Db.insert("memorizations", buildJsonObject {
                put("memorization_id", "grp-semester-zaid-ziyadah"); put("student_id", "grp-semester-zaid"); put("category", "ziyadah")
                put("submission_entry", "page"); put("field", "1"); put("value", "5"); put("created_at", "${day}T08:00:00Z")
            })
        }
        openGroupDetail("Admin")
        openShareSheet()
        tap(hasText("Semester") and hasClickAction())
        // The period's arrows are the unlabelled buttons on the semester label's row; the left one goes back.
        val current = if (today.monthValue <= 6) "Semester 1 ${today.year}" else "Semester 2 ${today.year}"
        waitForText(current)
        val label = app.onNodeWithText(current).fetchSemanticsNode()
        val arrows = app.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)).fetchSemanticsNodes()
            .filter { it.root == label.root && it.boundsInRoot.center.y in label.boundsInRoot.top..label.boundsInRoot.bottom }
        val back = arrows.minBy { it.boundsInRoot.left }.id
        app.onNode(SemanticsMatcher("previous semester $back") { it.id == back }).performClick()
        waitForText(previous)
        PdfDocumentStandIn.textsDrawn.clear()
        shareAsPdf()
        // The report's "Top 20 Siswa (Poin)" ranks the semester's students: Zaid is in it.
        assertTrue(PdfDocumentStandIn.textsDrawn.any { it.first == "Zaid Abdullah" })
    }

    @Config(shadows = [PdfDocumentStandIn::class])
    @Test fun groupReportRowsStayAboveThePageFooter() {
        val names = (1..20).map { "Santri $it" }
        val classes = (1..10).map { "Kelas $it" }
        val days = listOf("Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu").map { AttendanceDayData(it, 10, 12, 83.0) }
        val sessions = listOf("Subuh", "Dhuha", "Ashar", "Maghrib", "Isya").map { AttendanceTimeData(it, 10, 12, 83.0) }
        val byPoints = GroupReportData(
            ReportMetadata("Laporan Grup", "Rumah Quran", "1 Juli 2026", "Juli 2026"), "Rumah Quran", null, 20, 10,
            totalPoints = 0, averagePoints = 0.0, averageAttendanceRate = 0.0,
            topStudentsPoints = names.mapIndexed { i, name -> GroupStudentRankingData(i + 1, "s$i", name, "Kelas A", 100 - i) },
        )
        // Each report starts one list low on a page, where it runs on past the page's bottom:
        val reports = listOf(
            // 20 students by points, from the middle of page 1
            byPoints,
            // ten classrooms by points, moved low on page 1 by a target
            byPoints.copy(targetPoints = 100, classroomPointsRanking = classes.mapIndexed { i, name -> GroupClassroomRankingData(i + 1, "c$i", name, 2, 50, 25.0) }),
            // 20 students by attendance, from the middle of page 2
            byPoints.copy(topStudentsAttendance = names.mapIndexed { i, name -> GroupStudentAttendanceRankingData(i + 1, "s$i", name, "Kelas A", 10, 12, 83.0) }),
            // ten classrooms by attendance, under the seven days
            byPoints.copy(dayPatterns = days,
                classroomAttendanceRanking = classes.mapIndexed { i, name -> GroupClassroomAttendanceRankingData(i + 1, "c$i", name, 2, 12, 10, 83.0) }),
            // the seven days, under three sessions
            byPoints.copy(highestAttendanceStudentName = "Santri 1", sessionPatterns = sessions.take(3), dayPatterns = days),
            // five sessions, under 19 students by points
            byPoints.copy(targetPoints = 100, classroomPointsRanking = listOf(GroupClassroomRankingData(1, "c0", "Kelas 1", 2, 50, 25.0)),
                topStudentsPoints = byPoints.topStudentsPoints.take(19), sessionPatterns = sessions),
            // five students needing attention, from below the middle of page 2
            byPoints.copy(highestAttendanceStudentName = "Santri 1",
                studentsNeedingAttention = names.take(5).map { GroupStudentAttentionData(it, "Kelas A", 1, listOf("low_points")) }),
        )
        val rowTexts = names + classes + days.map { it.dayName } + sessions.map { it.timeLabel }
        // Each row's text sits above the 50pt band kept for the footer of an 842pt page.
        assertEquals(emptyList<Any>(), PdfDocumentStandIn.rowsBelowTheFooter(reports.map { ReportData.Group(it) }, rowTexts))
    }
}
