/*
 * Runs the app's repositories for memorization, classrooms, attendance, reading guidance, search,
 * points, transfers and the AI assistant, all obtained from the app's Koin modules. Setup calls
 * StandIns.start() and starts Koin with a Robolectric activity. Each test seeds rows with
 * client.from(...).insert and reads results back through a repository. The assertions therefore
 * fix the aggregation rules: month and semester windows, points per entry, grade buckets and
 * result ordering. Teardown stops Koin and calls SupabaseStandIn.reset() after every test.
 */
package com.valtevex.valtevex.shared.repository

import androidx.activity.ComponentActivity
import com.valtevex.valtevex.shared.di.authModule
import com.valtevex.valtevex.shared.di.localImageModule
import com.valtevex.valtevex.shared.di.photoModule
import com.valtevex.valtevex.shared.di.studentTransferModule
import com.valtevex.valtevex.shared.di.platformAuthModule
import com.valtevex.valtevex.shared.di.supabaseModule
import com.valtevex.valtevex.shared.model.AIContext
import com.valtevex.valtevex.shared.model.AspectCategory
import com.valtevex.valtevex.shared.model.AspectScoreInput
import com.valtevex.valtevex.shared.model.CreateStudentAttendanceRequest
import com.valtevex.valtevex.shared.model.CreateReadingSessionRequest
import com.valtevex.valtevex.shared.model.ErrorMarkerInput
import com.valtevex.valtevex.shared.model.InsightType
import com.valtevex.valtevex.shared.model.MarkCoordinates
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.model.RecommendationActionType
import com.valtevex.valtevex.shared.model.SessionType
import com.valtevex.valtevex.shared.model.StudentTransferRequest
import com.valtevex.valtevex.shared.model.TransferDestinationType
import com.valtevex.valtevex.shared.model.TransferErrorReason
import com.valtevex.valtevex.shared.model.TransferOptions
import com.valtevex.valtevex.shared.model.WarningType
import com.valtevex.valtevex.testing.StandIns
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.supabase.Db
import stubs.supabase.SupabaseStandIn

/** Classroom analytics, warnings and AI insights, read through the app's repositories from rows in the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsStandInTest {
    private lateinit var koin: Koin
    /**
     * A getter, so every use looks the client up again in the current Koin container; it works
     * only between startKoin in setUp and stopKoin in tearDown.
     */
    private val client get() = koin.get<SupabaseClient>()

    @Before fun setUp() {
        StandIns.start()
        // platformAuthModule takes this activity itself, while androidContext takes its
        // application context.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        koin = startKoin {
            androidContext(activity.applicationContext)
            modules(authModule, supabaseModule, platformAuthModule(activity), photoModule, localImageModule, studentTransferModule)
        }.koin
    }

    @After fun tearDown() {
        // supabase-kt loads the stored session in the background, through Koin: let it finish before Koin stops.
        runBlocking { client.auth.awaitInitialization() }
        stopKoin()
        SupabaseStandIn.reset()
    }

    /**
     * Shared fixture: classroom c1 of educator e1, with submission target 5 and a 3-day submission
     * threshold, holding students s1 Zaid and s2 Umar.
     */
    private suspend fun classroomWithZaidAndUmar() {
        client.from("classrooms").insert(buildJsonObject {
            put("classroom_id", "c1"); put("name", "Kelas Al-Fatihah"); put("description", "Pagi"); put("educator_id", "e1")
            put("submission_target", 5); put("submission_day_threshold", 3)
        })
        for ((id, name) in listOf("s1" to "Zaid", "s2" to "Umar")) {
            client.from("students").insert(buildJsonObject { put("student_id", id); put("name", name); put("classroom_id", "c1") })
        }
    }

    private suspend fun memorization(student: String, category: String, entry: String, grade: String, at: String) {
        client.from("memorizations").insert(buildJsonObject {
            // nanoTime gives each row its own id, so repeated calls within one test add separate
            // rows.
            put("memorization_id", "m-${System.nanoTime()}"); put("student_id", student); put("category", category)
            put("submission_entry", entry); put("field", "1"); put("value", "1")
            // The same grade goes into both score columns, so each row has a single grade for the
            // grade counts.
            put("reciting_score", grade); put("memorizing_score", grade); put("created_at", at)
        })
    }

    @Test fun classroomBreakdownCountsThePeriodsMemorizations() = runBlocking {
        classroomWithZaidAndUmar()
        repeat(3) { memorization("s1", "ziyadah", "page", "A", "2026-03-10T08:00:00Z") }
        memorization("s1", "murojaah", "juz", "B", "2026-03-12T08:00:00Z")
        memorization("s2", "murojaah", "page", "C", "2026-03-15T08:00:00Z")
        memorization("s2", "ziyadah", "page", "A", "2026-02-15T08:00:00Z")

        // Only March 2026 counts, so Umar's February row is left out. Ziyadah then holds Zaid's
        // three March pages, worth 6 points, 2 each.
        val breakdown = koin.get<MemorizationRepository>().getClassroomBreakdown("c1", 2026, 3).getOrThrow()

        assertEquals(3, breakdown.ziyadah.totalPages)
        assertEquals(6f, breakdown.ziyadah.totalPoints)
        assertEquals("Zaid", breakdown.ziyadah.topStudentName)
        // Zaid's murojaah juz counts as 20 pages and Umar's murojaah page as 1, giving 21.
        assertEquals(21, breakdown.murojaah.totalPages)
        assertEquals(1, breakdown.murojaah.totalJuz)
        // These are the grades of the four March rows; D is expected with 0 rather than left out
        // of the map.
        assertEquals(mapOf("A" to 3, "B" to 1, "C" to 1, "D" to 0), breakdown.quality.gradeDistribution)
        assertEquals(1, breakdown.targetAchievement.studentsAchieved)
        // One of the two students reaches the target, hence 50 percent.
        assertEquals(50f, breakdown.targetAchievement.achievementPercentage)
    }

    @Test fun failedMemorizationLookupGivesNoErrorCount() = runBlocking {
        // No memorization m1 exists, and the lookup is expected to fail rather than return a
        // count.
        assertTrue(koin.get<MemorizationRepository>().getErrorCountForMemorization("m1").isFailure)
    }

    @Test fun studentWithoutSubmissionPastTheThresholdIsWarned() = runBlocking {
        classroomWithZaidAndUmar()
        memorization("s1", "ziyadah", "page", "A", Instant.now().minus(10, ChronoUnit.DAYS).toString())
        memorization("s2", "ziyadah", "page", "A", Instant.now().toString())

        // Zaid's last entry is 10 days old, past the classroom's 3-day threshold, and Umar
        // submitted today, so only Zaid is warned.
        val warnings = koin.get<ClassroomRepository>().getStudentWarnings("c1").getOrThrow()

        assertEquals(listOf("Zaid"), warnings.map { it.studentName })
        assertEquals(WarningType.SUBMISSION, warnings.single().warningType)
        assertEquals(10, warnings.single().daysSince)
    }

    @Test fun dashboardInsightsNameTheStudentsNeedingAttention() = runBlocking {
        classroomWithZaidAndUmar()
        memorization("s1", "ziyadah", "page", "A", Instant.now().minus(10, ChronoUnit.DAYS).toString())
        memorization("s2", "ziyadah", "page", "A", Instant.now().toString())

        // Uses the same data as the warning test; the attention insight and the single
        // recommendation are expected to name Zaid only.
        val response = koin.get<AIAssistantRepository>().getDashboardInsights(AIContext("e1", listOf("c1"), emptyList())).getOrThrow()

        val attention = response.insights.single { it.type == InsightType.STUDENT_ATTENTION }
        assertTrue(attention.description, attention.description.contains("Zaid"))
        val recommendation = response.recommendations.single()
        assertEquals(RecommendationActionType.RECORD_MEMORIZATION, recommendation.actionType)
        assertTrue(recommendation.description.contains("Zaid") && !recommendation.description.contains("Umar"))
    }

    @Test fun groupTopPerformersRankTheGroupsStudentsAcrossClassrooms() = runBlocking {
        classroomWithZaidAndUmar()
        // Putting c1 and the new c2 under group g1 makes the ranking span classrooms.
        client.from("classrooms").update(buildJsonObject { put("group_id", "g1") }) { filter { eq("classroom_id", "c1") } }
        client.from("classrooms").insert(buildJsonObject { put("classroom_id", "c2"); put("name", "Kelas An-Nas"); put("group_id", "g1") })
        client.from("students").insert(buildJsonObject { put("student_id", "s3"); put("name", "Bilal"); put("classroom_id", "c2") })
        memorization("s1", "murojaah", "page", "B", "2026-03-10T08:00:00Z")
        memorization("s3", "ziyadah", "juz", "A", "2026-03-11T08:00:00Z")
        memorization("s2", "ziyadah", "page", "A", "2026-03-12T08:00:00Z")

        // Covers March 2026 with at most 10 students. Bilal's grade-A ziyadah juz gives 20 points
        // and puts him first, ahead of Umar's grade-A ziyadah page and Zaid's grade-B murojaah
        // page.
        val top = koin.get<MemorizationRepository>().getGroupTopPerformersV2("g1", 2026, 3, 10).getOrThrow()

        assertEquals(listOf("Bilal", "Umar", "Zaid"), top.map { it.studentName })
        assertEquals("Kelas An-Nas", top.first().classroomName)
        assertEquals(20f, top.first().totalPoints)
    }

    @Test fun transferMovesTheFoundStudentsAndReportsTheMissingOnes() = runBlocking {
        classroomWithZaidAndUmar()
        client.from("classrooms").insert(buildJsonObject { put("classroom_id", "c2"); put("name", "Kelas An-Nas"); put("description", "Sore"); put("group_id", "g2") })

        // Of the two ids, s1 exists and "gone" does not. One student moves to c2 in group g2, and
        // the missing id comes back as a STUDENT_NOT_FOUND error instead of failing the whole
        // call. DIFFERENT_GROUP is expected to make isGroupTransfer true.
        val result = koin.get<StudentTransferRepository>().transferStudents(StudentTransferRequest(listOf("s1", "gone"), "c1", "",
            "c2", "g2", TransferDestinationType.DIFFERENT_GROUP, transferOptions = TransferOptions(), initiatedBy = "u1")).getOrThrow()

        assertEquals(1, result.transferredCount)
        assertEquals(listOf(TransferErrorReason.STUDENT_NOT_FOUND), result.errors.map { it.reason })
        assertTrue(result.isGroupTransfer)
        // Umar alone is left in c1 once Zaid has moved.
        assertEquals(listOf("Umar"), koin.get<StudentRepository>().getStudentsByClassroom("c1").getOrThrow().map { it.name })
    }

    @Test fun attendanceBreakdownRatesEachStudentsSessions() = runBlocking {
        classroomWithZaidAndUmar()
        // Zaid is present on 2 and 3 March; Umar is present on the 2nd and on sick leave on the
        // 3rd.
        for ((student, day, present) in listOf(Triple("s1", 2, true), Triple("s1", 3, true), Triple("s2", 2, true), Triple("s2", 3, false))) {
            client.from("student_attendances").insert(buildJsonObject {
                put("attendance_id", "a-$student-$day"); put("owner_id", student); put("is_present", present)
                put("attendance_type", if (present) "PRESENT" else "SICK_LEAVE"); put("attendance_date", "2026-03-0$day")
            })
        }

        val breakdown = koin.get<AttendanceRepository>().getClassroomAttendanceBreakdown("c1", 2026, 3).getOrThrow()

        // Rates of 100 and 50 percent average 75. Only Zaid is perfect and ranks first, and the
        // one sick-leave day is counted.
        assertEquals(75f, breakdown.overview.averageAttendanceRate)
        assertEquals(1, breakdown.overview.perfectAttendanceStudents)
        assertEquals(listOf("Zaid", "Umar"), breakdown.topPerformers.map { it.studentName })
        assertEquals(1, breakdown.absenceBreakdown?.totalSickLeave)
    }

    /** A mark of [student] for 2 March 2026 at noon, with a fresh id, as the attendance editor sends it. */
    private fun markOn2March(student: String, type: String, schedule: String?) = CreateStudentAttendanceRequest(
        attendance_id = UUID.randomUUID().toString(), owner_id = student, is_present = type == "present", attendance_type = type,
        schedule_id = schedule, attendance_date = "2026-03-02",
        created_at = kotlin.time.Instant.parse(LocalDate.of(2026, 3, 2).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toString()))

    @Test fun secondMarkOfTheDayWithoutScheduleUpdatesTheFirst() = runBlocking {
        val repository = koin.get<AttendanceRepository>()
        // Both marks share student s1, 2 March and no schedule, so the second write must replace
        // the first and leave one row.
        repository.upsertStudentAttendance(markOn2March("s1", "present", null)).getOrThrow()
        repository.upsertStudentAttendance(markOn2March("s1", "sick_leave", null)).getOrThrow()

        assertEquals(listOf("sick_leave"), Db.rows("student_attendances").map { it["attendance_type"]?.jsonPrimitive?.content })
    }

    @Test fun observedAttendancesAreTheStudentsOwn() = runBlocking {
        val repository = koin.get<AttendanceRepository>()
        // s2's mark goes in first, and observing s1 must leave it out.
        repository.upsertStudentAttendance(markOn2March("s2", "present", "sch1")).getOrThrow()
        repository.upsertStudentAttendance(markOn2March("s1", "present", "sch1")).getOrThrow()

        assertEquals(listOf("s1"), repository.observeStudentAttendances("s1").first().map { it.ownerId })
    }

    @Test fun readingAnalyticsCountTheErrorMarksOfTheSessions() = runBlocking {
        classroomWithZaidAndUmar()
        // Scores of 95 and 65 average 80 and fall into grade A and grade D once each.
        for ((session, student, score) in listOf(Triple("r1", "s1", 95), Triple("r2", "s2", 65))) {
            client.from("reading_guidance_sessions").insert(buildJsonObject {
                put("session_id", session); put("student_id", student); put("classroom_id", "c1"); put("overall_score", score)
            })
        }
        // The three aspect marks on r2 count as errors. r1's mark has no aspect and is a bookmark,
        // so it is left out of totalErrors.
        for ((session, aspect) in listOf("r2" to "TAJWID", "r2" to "TAJWID", "r2" to "MAKHRAJ", "r1" to null)) {
            client.from("quran_mark_annotations").insert(buildJsonObject {
                put("session_id", session); put("aspect_category", aspect); put("is_bookmark", aspect == null); put("page_number", 2)
            })
        }

        val analytics = koin.get<ReadingGuidanceRepository>().getUnifiedClassroomReadingAnalytics("c1", null, null).getOrThrow()

        assertEquals(3, analytics.totalErrors)
        // Aspect keys are expected in lowercase, although the rows store TAJWID and MAKHRAJ.
        assertEquals(setOf("tajwid", "makhraj"), analytics.aspectBreakdown.keys)
        assertEquals(2, analytics.aspectBreakdown.getValue("tajwid").count)
        assertEquals(80f, analytics.averageScore)
        assertEquals(1, analytics.gradeACount)
        assertEquals(1, analytics.gradeDCount)
    }

    @Test fun sessionsOfTheAskedMonthAreListed() = runBlocking {
        // r0 falls in 2025 and r2 in April, so March 2026 gives r1 alone.
        for ((session, date) in listOf("r0" to "2025-12-30", "r1" to "2026-03-10", "r2" to "2026-04-02")) {
            client.from("reading_guidance_sessions").insert(buildJsonObject {
                put("session_id", session); put("student_id", "s1"); put("educator_id", "e1"); put("session_type", "tahsin"); put("session_date", date)
            })
        }

        val repository = koin.get<ReadingGuidanceRepository>()

        assertEquals(listOf("r1"), repository.getStudentSessions("s1", 2026, 3).getOrThrow().map { it.sessionId })
        // With month null the whole year is listed, newest session first.
        assertEquals(listOf("r2", "r1"), repository.getStudentSessions("s1", 2026, null).getOrThrow().map { it.sessionId })
    }

    @Test fun aspectScoresAndErrorMarkersOfANewSessionAreStored() = runBlocking {
        // The new session carries one aspect score and one error marker, each written to its own
        // table.
        koin.get<ReadingGuidanceRepository>().createSession(CreateReadingSessionRequest(studentId = "s1", educatorId = "e1",
            sessionType = SessionType.TAHSIN, aspectScores = listOf(AspectScoreInput(AspectCategory.AHKAMUL_MAD, 80f, listOf("mad thobi'i"))),
            errorMarkers = listOf(ErrorMarkerInput(1, 2, errorType = AspectCategory.AHKAMUL_MAD)))).getOrThrow()

        // The aspect category is stored in lowercase, and the marker's second argument lands in
        // ayat_number.
        assertEquals("ahkamul_mad", Db.rows("reading_aspect_scores").single()["aspect_category"]?.jsonPrimitive?.content)
        assertEquals("2", Db.rows("reading_error_markers").single()["ayat_number"]?.jsonPrimitive?.content)
    }

    @Test fun savedBookmarkIsFoundForItsEvaluation() = runBlocking {
        val repository = koin.get<ReadingGuidanceRepository>()
        repository.saveBookmark(QuranMarkAnnotation(evaluationId = "r1", pageNumber = 5, aspectCategory = null,
            coordinates = MarkCoordinates(0.1f, 0.1f, 0.2f, 0.2f), isBookmark = true, createdBy = "u1")).getOrThrow()

        // The bookmark is found again by the evaluationId it was saved with.
        assertEquals(5, repository.getBookmark("r1").getOrThrow()?.pageNumber)
    }

    @Test fun updatedTeacherNotesAndTargetReplaceTheSavedOnes() = runBlocking {
        val repository = koin.get<ReadingGuidanceRepository>()
        val session = repository.createSession(CreateReadingSessionRequest(studentId = "s1", educatorId = "e1",
            sessionType = SessionType.TAHSIN, teacherNotes = "Lancar", nextTarget = "Halaman 3", aspectScores = emptyList())).getOrThrow()

        // The notes go to strengths_notes and the target to focus_areas_next_session as a
        // one-element array, replacing the values set at creation.
        repository.updateSession(session.sessionId, teacherNotes = "Perbaiki mad", nextTarget = "Halaman 4").getOrThrow()

        val row = Db.rows("reading_guidance_sessions").single()
        assertEquals("Perbaiki mad", row["strengths_notes"]?.jsonPrimitive?.content)
        assertEquals(listOf("Halaman 4"), row["focus_areas_next_session"]?.jsonArray?.map { it.jsonPrimitive.content })
    }

    @Test fun dashboardSearchFindsTheStudentsOfMyClassroomsOnly() = runBlocking {
        classroomWithZaidAndUmar()
        // Maps user u1 to educator e1, whose classroom c1 the search is expected to stay within.
        client.from("educator_profiles").insert(buildJsonObject { put("educator_id", "e1"); put("user_id", "u1"); put("full_name", "Ahmad Fauzi") })
        client.from("classrooms").insert(buildJsonObject { put("classroom_id", "c9"); put("name", "Kelas Lain"); put("description", ""); put("educator_id", "e9") })
        client.from("students").insert(buildJsonObject { put("student_id", "s9"); put("name", "Zainab"); put("classroom_id", "c9") })

        // "za" matches both Zaid and Zainab. Zainab is in classroom c9 of educator e9, so only
        // Zaid comes back, with his classroom name as context.
        val results = koin.get<SearchRepository>().searchDashboard("u1", "za").getOrThrow()

        assertEquals(listOf("Zaid"), results.map { it.resultName })
        assertEquals("Kelas Al-Fatihah", results.single().contextName)
    }

    @Test fun studentSemesterPointsAddUpTheMonths() = runBlocking {
        classroomWithZaidAndUmar()
        memorization("s1", "ziyadah", "page", "A", "2026-02-10T08:00:00Z")
        memorization("s1", "murojaah", "juz", "B", "2026-03-12T08:00:00Z")
        memorization("s1", "ziyadah", "page", "A", "2026-08-01T08:00:00Z")

        // Semester 1 of 2026 takes the February and March rows but not August's. That gives 22
        // points over 2 months, with March, the month of the juz entry, highest.
        val semester = koin.get<StudentPointsRepository>().getStudentPointsSemester("s1", 2026, 1).getOrThrow()

        assertEquals(22f, semester.totalPoints)
        assertEquals(2, semester.monthCount)
        assertEquals("Mar", semester.highestMonth)
        assertEquals(1, semester.totalMurojaahJuz)
    }
}
