package com.valtevex.valtevex

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.testing.AppJobTest
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.supabase.Db

/**
 * The group's analytics and the student report share, from MainActivity in educator mode against the
 * stand-ins: the educator taps the group's card on the home (EducatorDashboard) to open its detail, whose
 * points tab opens the semester/annual trend sheet, whose attendance tab shows the month's breakdown and
 * whose "Kehadiranku" tab (a group that requires its members' attendance) shows the member's own month;
 * the detail's settings button opens the group info with the admin's "Wajib Absen" switch. The student's
 * detail, found through the home's search, shares the student's KSID as text.
 * Each test has its own ids, as the app keeps a view model per group id for the run.
 */
class GroupAnalyticsJobsTest : AppJobTest() {
    /** The user, Ahmad Fauzi, is a [role] of the group "Rumah Quran". */
    private fun educatorInGroup(userId: String, groupId: String, role: String, attendanceRequired: Boolean = false) {
        Db.insert("educator_profiles", buildJsonObject {
            put("user_id", userId); put("educator_id", "edu-1"); put("full_name", "Ahmad Fauzi"); put("has_completed_onboarding", true)
        })
        Db.insert("groups", buildJsonObject { put("group_id", groupId); put("group_name", "Rumah Quran"); put("invitation_code", "RQ1234")
            put("member_attendance_required", attendanceRequired)
        })
        Db.insert("group_members", buildJsonObject {
            put("member_id", "mem-$groupId"); put("group_id", groupId); put("user_id", userId); put("educator_id", "edu-1"); put("role", role)
            put("joined_at", "2026-01-05T08:00:00Z")
        })
    }

    /** The group's classroom "Kelas Al-Fatih" with Zaid Abdullah and Umar Faruq (ids "<groupId>-zaid", "<groupId>-umar"). */
    private fun classroomOfGroup(groupId: String) {
        Db.insert("classrooms", buildJsonObject {
            put("classroom_id", "$groupId-cls"); put("name", "Kelas Al-Fatih"); put("description", ""); put("group_id", groupId)
            put("educator_id", "edu-1")
        })
        for ((id, name) in listOf("zaid" to "Zaid Abdullah", "umar" to "Umar Faruq")) {
            Db.insert("students", buildJsonObject {
                put("student_id", "$groupId-$id"); put("name", name); put("classroom_id", "$groupId-cls"); put("ksid", "KS-$groupId-$id")
            })
        }
    }

    /** Umar Hasan, another educator, is a member of [groupId] with one record a day from [month]'s first, of these [types]. */
    private fun umarInGroup(groupId: String, month: LocalDate, vararg types: String) {
        Db.insert("educator_profiles", buildJsonObject {
            put("user_id", "user-umar"); put("educator_id", "edu-2"); put("full_name", "Umar Hasan"); put("has_completed_onboarding", true)
        })
        Db.insert("group_members", buildJsonObject {
            put("member_id", "mem-umar-$groupId"); put("group_id", groupId); put("user_id", "user-umar"); put("educator_id", "edu-2")
            put("role", "member"); put("joined_at", "2026-01-05T08:00:00Z")
        })
        types.forEachIndexed { day, type ->
            Db.insert("member_attendances", buildJsonObject {
                put("attendance_id", "umar-$groupId-$day"); put("member_id", "mem-umar-$groupId"); put("group_id", groupId)
                put("is_present", type == "PRESENT"); put("attendance_type", type); put("attendance_date", month.plusDays(day.toLong()).toString())
            })
        }
    }

    /** The month's name as the app shows it ("Januari" …). */
    private fun monthName(month: LocalDate) = month.month.getDisplayName(TextStyle.FULL, Locale.forLanguageTag("id"))

    /**
     * Swipes the trend sheet's list (the sheet's only lazy list) up, half a page at a time, until
     * [text] shows, once its chart has loaded; inside the sheet only a swipe scrolls the list.
     */
    private fun scrollTrendSheetTo(text: String) {
        waitForText("Rata-rata poin")
        repeat(12) {
            if (app.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()) return
            app.onAllNodes(hasScrollToNodeAction()).onLast().performTouchInput { swipeUp(startY = centerY, endY = top, durationMillis = 800) }
            app.waitForIdle()
        }
        app.onAllNodes(hasText(text)).onFirst().assertExists()
    }

    private fun tap(matcher: SemanticsMatcher) = app.onAllNodes(matcher).onFirst().performSemanticsAction(SemanticsActions.OnClick)

    private fun waitFor(matcher: SemanticsMatcher) =
        app.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); app.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** From the home: the group's card (once it shows the user's [role]) opens the detail. */
    private fun openGroupDetail(role: String) {
        val card = hasText("Rumah Quran") and hasText(role) and hasClickAction()
        waitFor(card)
        tap(card)
        waitForText("Ruang")
    }

    @Test fun groupPointTrendSheetRanksTheSemestersStudents() {
        startAs("Pengajar") { userId ->
            educatorInGroup(userId, "grp-trend", "admin")
            classroomOfGroup("grp-trend")
            // This month: Zaid a ziyadah page (2 points) and a murojaah juz (20), Umar a murojaah page (1).
            for ((student, category, entry) in listOf(Triple("zaid", "ziyadah", "page"), Triple("zaid", "murojaah", "juz"), Triple("umar", "murojaah", "page"))) {
                Db.insert("memorizations", buildJsonObject {
                    put("memorization_id", "grp-trend-$student-$category"); put("student_id", "grp-trend-$student")
                    put("category", category); put("submission_entry", entry)
                    put("field", if (entry == "juz") "30" else "1"); put("value", if (entry == "juz") "30" else "5")
                })
            }
        }
        openGroupDetail("Admin")
        // The points tab's button below its classroom cards opens the trend sheet.
        val trend = hasText("Tren Semester & Tahunan") and hasClickAction()
        waitFor(trend)
        tap(trend)
        waitForText("Tren Poin Hafalan Grup")
        // The sheet's ranking of the semester's students: both of them.
        waitForText("Top 2")
    }

    @Test fun groupAttendanceTabShowsTheMonthPerClassroomAndTheTrend() {
        val month = LocalDate.now().withDayOfMonth(1)
        startAs("Pengajar") { userId ->
            educatorInGroup(userId, "grp-att", "admin")
            classroomOfGroup("grp-att")
            for ((student, day, type) in listOf(Triple("zaid", 0L, "PRESENT"), Triple("zaid", 1L, "PRESENT"),
                Triple("umar", 0L, "PRESENT"), Triple("umar", 1L, "SICK_LEAVE"))) {
                Db.insert("student_attendances", buildJsonObject {
                    put("attendance_id", "grp-att-$student-$day"); put("owner_id", "grp-att-$student")
                    put("is_present", type == "PRESENT"); put("attendance_type", type); put("attendance_date", month.plusDays(day).toString())
                })
            }
        }
        openGroupDetail("Admin")
        val tab = hasText("Kehadiran") and hasClickAction()
        waitFor(tab)
        tap(tab)
        waitForText("Peringkat Per Kelas")
        waitForText("2 siswa • 3/4 sesi")
        app.onNodeWithText("Kelas Al-Fatih").assertExists()
        // The tab's button below the rankings opens the semester's trend: its sessions and classroom ranking.
        val trend = hasText("Tren Semester & Tahunan") and hasClickAction()
        waitFor(trend)
        tap(trend)
        waitForText("Tren Kehadiran Grup")
        // The month picker shows this month's rate over the group's sessions: 3 of 4 attended.
        scrollTrendSheetTo("${monthName(month)}: 75.0% kehadiran")
    }

    @Test fun premiumAdminDrillsIntoTheGroupsSessionAttendance() {
        val month = LocalDate.now().withDayOfMonth(1)
        startAs("Pengajar") { userId ->
            educatorInGroup(userId, "grp-drill", "admin")
            classroomOfGroup("grp-drill")
            // The 07:00 session: both attended twice; the 16:00 session: Zaid attended, Umar was sick.
            for (row in listOf("zaid 0 07:00 PRESENT", "zaid 1 07:00 PRESENT", "umar 0 07:00 PRESENT", "umar 1 07:00 PRESENT",
                "zaid 2 16:00 PRESENT", "umar 2 16:00 SICK_LEAVE")) {
                val (student, day, label, type) = row.split(" ")
                Db.insert("student_attendances", buildJsonObject {
                    put("attendance_id", "grp-drill-$student-$day"); put("owner_id", "grp-drill-$student"); put("time_label", label)
                    put("is_present", type == "PRESENT"); put("attendance_type", type); put("attendance_date", month.plusDays(day.toLong()).toString())
                })
            }
            // The patterns and their drill-downs are premium: the user pays.
            activeSubscription(userId, "sub-grp-drill")
        }
        // The app reads the subscription when its activity is created, as on reopening it.
        waitFor(hasText("Rumah Quran"))
        app.activityRule.scenario.recreate()
        openGroupDetail("Admin")
        waitFor(hasText("Kehadiran") and hasClickAction())
        tap(hasText("Kehadiran") and hasClickAction())
        waitFor(hasText("Tren Semester & Tahunan") and hasClickAction())
        tap(hasText("Tren Semester & Tahunan") and hasClickAction())
        scrollTrendSheetTo("${monthName(month)}: 83.3% kehadiran")
        // Down the sheet's list to the per-session drill-down; its 16:00 chip tells that session.
        scrollTrendSheetTo("Detail per Sesi")
        tap(hasText("16:00") and hasClickAction())
        waitForText("16:00: hadir 1 dari 2 sesi")
        app.onNodeWithText("Tingkat kehadiran 50.0%").assertExists()
    }

    @Test fun memberSeesTheirOwnAttendanceOfTheMonth() {
        val month = LocalDate.now().withDayOfMonth(1)
        startAs("Pengajar") { userId ->
            // The group requires its members' attendance, so its detail opens on "Kehadiranku".
            educatorInGroup(userId, "grp-mine", "member", attendanceRequired = true)
            for ((day, type) in listOf(0L to "PRESENT", 1L to "PRESENT", 2L to "PRESENT", 3L to "SICK_LEAVE")) {
                Db.insert("member_attendances", buildJsonObject {
                    put("attendance_id", "grp-mine-$day"); put("member_id", "mem-grp-mine"); put("group_id", "grp-mine")
                    put("is_present", type == "PRESENT"); put("attendance_type", type); put("attendance_date", month.plusDays(day).toString())
                })
            }
        }
        openGroupDetail("Anggota")
        waitForText("Kehadiran Saya")
        waitForText("3 dari 4 sesi")
        app.onNodeWithText("75%").assertExists()
    }

    @Test fun memberOpensTheirAttendanceTrend() {
        val month = LocalDate.now().withDayOfMonth(1)
        startAs("Pengajar") { userId ->
            educatorInGroup(userId, "grp-my-trend", "member", attendanceRequired = true)
            for ((day, type) in listOf(0L to "PRESENT", 1L to "SICK_LEAVE")) {
                Db.insert("member_attendances", buildJsonObject {
                    put("attendance_id", "grp-my-trend-$day"); put("member_id", "mem-grp-my-trend"); put("group_id", "grp-my-trend")
                    put("is_present", type == "PRESENT"); put("attendance_type", type); put("attendance_date", month.plusDays(day).toString())
                })
            }
        }
        openGroupDetail("Anggota")
        waitFor(hasText("Lihat Tren Lengkap") and hasClickAction())
        tap(hasText("Lihat Tren Lengkap") and hasClickAction())
        // The semester's trend: its overview first.
        waitForText("Tren Kehadiran Saya")
        waitForText("Hadir 1 • Tidak hadir 1 • Total 2 sesi")
    }

    @Test fun adminOpensAMembersAttendanceTrend() {
        val month = LocalDate.now().withDayOfMonth(1)
        startAs("Pengajar") { userId ->
            educatorInGroup(userId, "grp-members", "admin", attendanceRequired = true)
            umarInGroup("grp-members", month, "PRESENT", "PRESENT", "SICK_LEAVE")
        }
        openGroupDetail("Admin")
        // The admin's "Kehadiranku" tab opens the members' attendance of the month, ranked.
        waitFor(hasText("Kehadiran Anggota") and hasClickAction())
        tap(hasText("Kehadiran Anggota") and hasClickAction())
        waitFor(hasText("Umar Hasan") and hasText("2 hadir • 1 tidak hadir") and hasClickAction())
        tap(hasText("Umar Hasan") and hasText("2 hadir • 1 tidak hadir") and hasClickAction())
        // His trend: the semester's sessions and his records of them.
        waitForText("Hadir 2 • Tidak hadir 1 • Total 3 sesi")
        waitForText("Riwayat Kehadiran (3)")
    }

    @Test fun adminOpensTheMembersTrendAndAMemberFromIt() {
        val month = LocalDate.now().withDayOfMonth(1)
        startAs("Pengajar") { userId ->
            educatorInGroup(userId, "grp-members-trend", "admin", attendanceRequired = true)
            umarInGroup("grp-members-trend", month, "PRESENT", "SICK_LEAVE")
        }
        openGroupDetail("Admin")
        // The members' trend of the semester: the sessions by kind and the members ranked.
        waitFor(hasText("Tren Kehadiran Anggota") and hasClickAction())
        tap(hasText("Tren Kehadiran Anggota") and hasClickAction())
        waitForText("Peringkat Anggota")
        waitFor(hasText("Umar Hasan") and hasText("1 hadir • 1 tidak hadir") and hasClickAction())
        tap(hasText("Umar Hasan") and hasText("1 hadir • 1 tidak hadir") and hasClickAction())
        waitForText("Hadir 1 • Tidak hadir 1 • Total 2 sesi")
    }

    @Test fun adminRequiresAttendanceOfTheGroupsMembers() {
        startAs("Pengajar") { educatorInGroup(it, "grp-required", "admin") }
        openGroupDetail("Admin")
        // The detail's top bar holds back, share and settings; settings is the rightmost.
        val inTopBar = { app.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.bottom <= 70f } }
        app.waitUntil(15_000) { inTopBar().size == 3 }
        val id = inTopBar().maxBy { it.boundsInRoot.left }.id
        app.onNode(SemanticsMatcher("settings button $id") { it.id == id }).performClick()
        waitForText("Wajib Absen")
        tap(SemanticsMatcher.keyIsDefined(SemanticsProperties.ToggleableState))
        waitForRow("groups") {
            it["group_id"]?.jsonPrimitive?.content == "grp-required" && it["member_attendance_required"]?.jsonPrimitive?.content == "true"
        }
    }

    @Test fun studentKsidIsSharedAsText() {
        startAs("Pengajar") { userId ->
            Db.insert("educator_profiles", buildJsonObject {
                put("user_id", userId); put("educator_id", "edu-1"); put("full_name", "Ahmad Fauzi"); put("has_completed_onboarding", true)
            })
            Db.insert("classrooms", buildJsonObject {
                put("classroom_id", "cls-share-text"); put("name", "Kelas Al-Fatih"); put("description", ""); put("educator_id", "edu-1")
            })
            Db.insert("students", buildJsonObject {
                put("student_id", "stu-share-text"); put("name", "Zaid Abdullah"); put("classroom_id", "cls-share-text"); put("ksid", "KS-7788")
            })
        }
        // From the home: search the student by name and open the hit (the student's progress).
        waitFor(hasText("Kelas Al-Fatih"))
        app.onNode(hasSetTextAction()).performTextInput("Zaid")
        waitFor(hasText("Zaid Abdullah"))
        app.onNodeWithText("Zaid Abdullah").performClick()
        waitFor(hasText("Riwayat Aktivitas"))
        // The top bar's actions: back, share, edit; share is the second from the right.
        val topBar = with(app.density) { 120.dp.toPx() }
        val actions = app.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and !hasSetTextAction())
            .fetchSemanticsNodes().filter { it.boundsInRoot.bottom < topBar }.sortedByDescending { it.boundsInRoot.right }
        val share = actions[1].id
        app.onNode(SemanticsMatcher("top bar share") { it.id == share }).performClick()
        waitFor(hasText("Bagikan KSID"))
        app.onNodeWithText("Bagikan KSID").performClick()
        waitFor(hasText("Bagikan") and hasClickAction())
        tap(hasText("Bagikan") and hasClickAction())
        val started = shadowOf(app.activity.application)
        val seen = mutableListOf<Intent>()
        app.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idle()
            seen += generateSequence { started.nextStartedActivity }; seen.any { it.action == Intent.ACTION_CHOOSER }
        }
        @Suppress("DEPRECATION")
        val send = seen.first { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("KSID Zaid Abdullah: KS-7788"))
    }
}
