package com.valtevex.valtevex

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.navigation.Destination
import com.valtevex.valtevex.shared.model.AspectErrorData
import com.valtevex.valtevex.shared.model.AttendanceDayData
import com.valtevex.valtevex.shared.model.AttendanceTimeData
import com.valtevex.valtevex.shared.model.ReportData
import com.valtevex.valtevex.shared.model.ReportMetadata
import com.valtevex.valtevex.shared.model.StudentReportData
import com.valtevex.valtevex.testing.AppJobTest
import com.valtevex.valtevex.testing.appNavigationManager
import java.time.Duration
import java.time.LocalDate
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.supabase.Db

/**
 * The student jobs of an educator, from MainActivity in educator mode against the stand-ins. A
 * student is reached from the educator home as a user does: the dashboard search, its hit (the
 * student's progress), then the top bar's edit action (the student's info). The student list opens
 * through the app's own NavigationManager: ClassroomDetail offers no way to it (its students stat
 * opens the classroom's student sheet, ClassroomStudentsSearchBottomSheet, and the graph's
 * StudentList callbacks it gets go unused). Each test has its own student id, as the app caches a
 * student's detail by id.
 */
class StudentJobsTest : AppJobTest() {
    /** The educator (onboarded), a classroom of theirs and one student of it, KSID KS-[studentId]. */
    private fun educatorWithStudent(userId: String, classroomId: String, studentId: String) {
        Db.insert("educator_profiles", buildJsonObject {
            put("user_id", userId); put("educator_id", "edu-1"); put("full_name", "Ahmad Fauzi"); put("has_completed_onboarding", true)
        })
        Db.insert("classrooms", buildJsonObject {
            put("classroom_id", classroomId); put("name", "Kelas Al-Fatih"); put("description", ""); put("educator_id", "edu-1")
        })
        Db.insert("students", buildJsonObject {
            put("student_id", studentId); put("name", "Zaid Abdullah"); put("classroom_id", classroomId)
            put("ksid", "KS-$studentId"); put("address", "Jl. Melati 5")
        })
    }

    /** Lets the main looper's clock move on by 50 ms (the app's delays run). */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Waits for [text] while the main looper's clock moves on, so the app's delays (debounces) run. */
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

    /** From the home: search the student by name and open the hit (the student's progress). */
    private fun openStudentDetail() {
        waitShowing("Kelas Al-Fatih")
        app.onNode(hasSetTextAction()).performTextInput("Zaid")
        waitShowing("Zaid Abdullah")
        app.onNodeWithText("Zaid Abdullah").performClick()
        waitShowing("Riwayat Aktivitas")
    }

    /** From the student's progress: the top bar's last action (edit) opens the student's info. */
    private fun openStudentInfo() {
        openStudentDetail()
        val topBar = with(app.density) { 120.dp.toPx() }
        val actions = app.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and !hasSetTextAction())
            .fetchSemanticsNodes().filter { it.boundsInRoot.bottom < topBar }
        val edit = actions.maxBy { it.boundsInRoot.right }
        app.onNode(SemanticsMatcher("top bar edit") { it.id == edit.id }).performClick()
        waitShowing("Info Siswa")
        waitShowing("Nama Lengkap")
    }

    private fun student(id: String): (JsonObject) -> Boolean = { it["student_id"]?.jsonPrimitive?.content == id }

    @Test fun classroomStudentsAreListedAndFilteredByStatus() {
        startAs("Pengajar") {
            educatorWithStudent(it, "cls-list", "stu-list-1")
            Db.insert("students", buildJsonObject {
                put("student_id", "stu-list-2"); put("name", "Umar Faruq"); put("classroom_id", "cls-list"); put("status", "GRADUATED")
            })
        }
        waitShowing("Kelas Al-Fatih")
        val navigation = app.runOnUiThread { app.activity.appNavigationManager() }
        app.runOnUiThread { navigation.navigateTo(Destination.StudentList("cls-list")) }
        waitShowing("2 dari 2 siswa")
        waitShowing("Zaid Abdullah")
        app.onNodeWithContentDescription("Filter").performClick()
        app.onNodeWithText("Lulus").performClick()
        waitShowing("1 dari 2 siswa")
        app.onNodeWithText("Umar Faruq").assertExists()
        app.onNodeWithText("Zaid Abdullah").assertDoesNotExist()
    }

    @Test fun studentListOfAClassroomThatFailsToLoadShowsTheErrorAndRetries() {
        startAs("Pengajar") { educatorWithStudent(it, "cls-list-fail", "stu-list-fail") }
        waitShowing("Kelas Al-Fatih")
        val navigation = app.runOnUiThread { app.activity.appNavigationManager() }
        // A classroom the stand-in does not hold: its fetch fails.
        app.runOnUiThread { navigation.navigateTo(Destination.StudentList("cls-not-stored")) }
        waitShowing("Gagal memuat daftar siswa")
        Db.insert("classrooms", buildJsonObject {
            put("classroom_id", "cls-not-stored"); put("name", "Kelas An-Nur"); put("description", ""); put("educator_id", "edu-1")
        })
        app.onNodeWithText("Coba Lagi").performClick()
        waitShowing("Belum ada siswa")
    }

    @Test fun studentProgressShowsTheMonthPoints() {
        startAs("Pengajar") {
            educatorWithStudent(it, "cls-progress", "stu-progress")
            Db.insert("memorizations", buildJsonObject {
                put("student_id", "stu-progress"); put("category", "ziyadah"); put("submission_entry", "page"); put("field", "1"); put("value", "5")
            })
            // The month's attendance tally, as the database keeps it from the attendance records.
            val month = LocalDate.now()
            Db.insert("student_attendance_log", buildJsonObject {
                put("student_id", "stu-progress"); put("year", month.year); put("month", month.monthValue)
                put("total_present", 4); put("total_absent", 1)
            })
        }
        openStudentDetail()
        // 2 points for the ziyadah page.
        waitShowing("Total poin yang diperoleh adalah 2 poin")
        app.onNodeWithText("Lihat Selengkapnya").performClick()
        waitShowing("Analisa Detail")
        // The sheet's attendance segment (the screen behind it has an activity filter of that name).
        app.onAllNodes(hasText("Kehadiran") and hasClickAction()).onLast().performClick()
        waitShowing("Siswa hadir di 4 dari 5 sesi")
    }

    /** The detail's analysis sheet, on its [segment] ("Poin" is the first), and the trend sheet of it. */
    private fun openTrendSheet(segment: String?) {
        openStudentDetail()
        waitShowing("Total poin yang diperoleh")
        app.onNodeWithText("Lihat Selengkapnya").performSemanticsAction(SemanticsActions.OnClick)
        waitShowing("Analisa Detail")
        if (segment != null) app.onAllNodes(hasText(segment) and hasClickAction()).onLast().performClick()
        waitShowing("Tren Semester & Tahunan")
        app.onNodeWithText("Tren Semester & Tahunan").performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test fun pointTrendShowsTheSemesterPoints() {
        startAs("Pengajar") {
            educatorWithStudent(it, "cls-point-trend", "stu-point-trend")
            activeSubscription(it, "sub-point-trend")
            Db.insert("memorizations", buildJsonObject {
                put("student_id", "stu-point-trend"); put("category", "ziyadah"); put("submission_entry", "page"); put("field", "1"); put("value", "5")
            })
        }
        openTrendSheet(null)
        waitShowing("Rata-rata per Bulan")
    }

    @Test fun attendanceTrendLoadsThePreviousSemester() {
        val now = LocalDate.now()
        val semester = if (now.monthValue <= 6) 1 else 2
        // The semester before the current one (the first of this year after the second), and a day in it.
        val (prevYear, prevSemester) = if (semester == 2) now.year to 1 else now.year - 1 to 2
        val day = LocalDate.of(prevYear, if (prevSemester == 1) 3 else 9, 10)
        startAs("Pengajar") {
            educatorWithStudent(it, "cls-att-trend", "stu-att-trend")
            activeSubscription(it, "sub-att-trend")
            Db.insert("student_attendance_log", buildJsonObject {
                put("student_id", "stu-att-trend"); put("year", now.year); put("month", now.monthValue)
                put("total_present", 1); put("total_absent", 0)
            })
            for (i in 0..2) Db.insert("student_attendances", buildJsonObject {
                put("attendance_id", "att-trend-$i"); put("owner_id", "stu-att-trend"); put("is_present", i < 2)
                put("attendance_type", if (i < 2) "PRESENT" else "SICK_LEAVE"); put("attendance_date", day.plusDays(i.toLong()).toString())
            })
        }
        openTrendSheet("Kehadiran")
        waitShowing("Semester $semester ${now.year}")
        waitShowing("Belum ada data")
        // The left arrow beside the semester's name.
        app.onAllNodes(hasClickAction() and hasAnySibling(hasText("Semester $semester ${now.year}"))).onFirst()
            .performSemanticsAction(SemanticsActions.OnClick)
        waitShowing("Semester $prevSemester $prevYear")
        waitShowing("Bulan Terbaik")
    }

    @Test fun studentInfoShowsTheBiodata() {
        startAs("Pengajar") { educatorWithStudent(it, "cls-info", "stu-info") }
        openStudentInfo()
        waitShowing("KS-stu-info")
        app.onNodeWithText("Jl. Melati 5").assertExists()
        app.onNodeWithText("Zaid Abdullah").assertExists()
    }

    @Test fun editedStudentNameIsStoredAndShown() {
        startAs("Pengajar") { educatorWithStudent(it, "cls-edit", "stu-edit") }
        openStudentInfo()
        app.onNodeWithContentDescription("Edit Student").performClick()
        waitShowing("Edit Profil Siswa")
        app.onNode(hasSetTextAction() and hasText("Zaid Abdullah")).performTextReplacement("Zaid bin Abdullah")
        app.onNodeWithText("Simpan").performClick()
        waitForStored("students") { student("stu-edit")(it) && it["name"]?.jsonPrimitive?.content == "Zaid bin Abdullah" }
        waitShowing("Zaid bin Abdullah")
    }

    // A dialog with a text field never gets idle under Robolectric when the screen has a width or
    // height qualifier (robolectric/robolectric#8460), so this test runs on the default screen.
    @Config(qualifiers = "en")
    @Test fun deletedStudentIsRemovedAfterTypedConfirmation() {
        startAs("Pengajar") { educatorWithStudent(it, "cls-delete", "stu-delete") }
        openStudentInfo()
        app.onNodeWithText("Hapus Siswa").performSemanticsAction(SemanticsActions.OnClick)
        waitShowing("Hapus Siswa?")
        app.onNodeWithText("Hapus").performClick()
        waitShowing("Konfirmasi Hapus")
        app.onNode(hasSetTextAction()).performTextInput("Zaid Abdullah")
        app.onNodeWithText("Hapus Permanen").performClick()
        app.waitUntil(15_000) { tick(); Db.rows("students").none(student("stu-delete")) }
    }

    @Test fun completedJuzIsStoredAndCounted() {
        startAs("Pengajar") { educatorWithStudent(it, "cls-juz", "stu-juz") }
        openStudentInfo()
        app.onNode(hasClickAction() and hasAnySibling(hasText("Total Hafalan"))).performClick()
        waitShowing("0 / 30 Juz")
        app.onNodeWithText("Juz 1").performClick()
        app.onNodeWithText("Mark as completed").performClick()
        waitForStored("completed_ziyadah") { student("stu-juz")(it) && it["juz"]?.jsonPrimitive?.content == "1" }
        waitShowing("1 / 30 Juz")
    }

    @Config(shadows = [PdfDocumentStandIn::class])
    @Test fun studentReportRowsStayAboveThePageFooter() {
        val days = listOf("Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu").map { AttendanceDayData(it, 10, 12, 83.0) }
        val times = listOf("Subuh", "Dhuha", "Ashar", "Maghrib").map { AttendanceTimeData(it, 10, 12, 83.0) }
        val aspects = listOf("Makhraj", "Tajwid", "Kelancaran", "Harakat", "Waqaf").map { AspectErrorData(it, 2, 20.0) }
        val student = StudentReportData(
            ReportMetadata("Laporan Siswa", "Zaid Abdullah", "1 Juli 2026", "Juli 2026"), "KS-1", "Zaid Abdullah", "Kelas Al-Fatih", "Rumah Quran",
            status = "active", totalJuz = 1, monthlyPoints = 0, pointsTarget = null, pointsChange = null,
            attendancePresent = 70, attendanceTotal = 84, attendanceRate = 83.0,
            readingSessions = 4, readingErrors = 10, topErrorAspect = "Tajwid", activeAssignments = 0, overdueAssignments = 0,
        )
        // Each report starts one list low on page 1, where it runs on past the page's bottom:
        val reports = listOf(
            // the seven days and four session times, under the attendance summary
            student.copy(attendanceByDay = days, attendanceByTime = times),
            // five error aspects, under the attendance summary
            student.copy(aspectErrors = aspects),
        )
        val rowTexts = days.map { it.dayName } + "WAKTU SESI" + times.map { it.timeLabel } + aspects.map { "• ${it.aspectName}: 2 kesalahan (20%)" }
        // Each row's text sits above the 50pt band kept for the footer of an 842pt page.
        assertEquals(emptyList<Any>(), PdfDocumentStandIn.rowsBelowTheFooter(reports.map { ReportData.Student(it) }, rowTexts))
    }
}
