package com.valtevex.valtevex

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.valtevex.valtevex.shared.model.ReportData
import com.valtevex.valtevex.shared.share.AndroidPdfGenerator
import com.valtevex.valtevex.testing.AppJobTest
import java.io.File
import java.io.OutputStream
import java.time.LocalDate
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import stubs.supabase.Db

/**
 * The classroom detail jobs of an educator, from MainActivity in educator mode against the stand-ins:
 * the educator taps the classroom card on the home (EducatorDashboard) and reads the detail's tabs.
 * Each test has its own ids, as the app keeps a view model per classroom id for the run.
 * The classroom has two students, Zaid Abdullah and Umar Faruq (ids "<classroomId>-zaid", "<classroomId>-umar").
 */
class ClassroomDetailJobsTest : AppJobTest() {
    private fun educatorWithClassroom(userId: String, classroomId: String) {
        Db.insert("educator_profiles", buildJsonObject {
            put("user_id", userId); put("educator_id", "edu-1"); put("full_name", "Ahmad Fauzi"); put("has_completed_onboarding", true)
        })
        Db.insert("classrooms", buildJsonObject {
            put("classroom_id", classroomId); put("name", "Kelas Al-Fatih"); put("description", "Halaqah pagi"); put("educator_id", "edu-1")
        })
        for ((id, name) in listOf("zaid" to "Zaid Abdullah", "umar" to "Umar Faruq")) {
            Db.insert("students", buildJsonObject { put("student_id", "$classroomId-$id"); put("name", name); put("classroom_id", classroomId) })
        }
    }

    /** This month's submissions: Zaid a ziyadah page (2 points) and a murojaah juz (20), Umar a murojaah page (1). */
    private fun memorizations(classroomId: String) {
        for ((student, category, entry) in listOf(Triple("zaid", "ziyadah", "page"), Triple("zaid", "murojaah", "juz"), Triple("umar", "murojaah", "page"))) {
            Db.insert("memorizations", buildJsonObject {
                put("memorization_id", "$classroomId-$student-$category"); put("student_id", "$classroomId-$student")
                put("category", category); put("submission_entry", entry)
                put("field", if (entry == "juz") "30" else "1"); put("value", if (entry == "juz") "30" else "5")
            })
        }
    }

    /** Signs in as the classroom's educator with [rows] in, and opens the classroom from the home by its card. */
    private fun openClassroomFromHome(classroomId: String, rows: (userId: String) -> Unit = {}) {
        startAs("Pengajar") { educatorWithClassroom(it, classroomId); rows(it) }
        openClassroomCard()
    }

    private fun openClassroomCard() {
        waitForText("Kelas Al-Fatih")
        app.onAllNodes(hasText("Kelas Al-Fatih")).onFirst().performClick()
        waitForText("Halaqah pagi")
    }

    private fun openTab(description: String) = app.onNodeWithContentDescription(description).performClick()

    @Test fun pointsTabShowsTheClassroomLeaderboardAndOpensAStudent() {
        openClassroomFromHome("cls-points") { memorizations("cls-points") }
        waitForText("2 Aktif")
        waitForText("Ziyadah: 2 poin • Murojaah: 20 poin")
        app.onNodeWithText("Murojaah: 1 poin").assertExists()
        // A tap on a student of the leaderboard opens the student's detail.
        app.onNode(hasClickAction() and hasText("Ziyadah: 2 poin • Murojaah: 20 poin")).performSemanticsAction(SemanticsActions.OnClick)
        // The student's detail lists the student's own submissions.
        waitForText("Ziyadah pada Halaman ke 5 Juz 1")
        app.onNodeWithText("Zaid Abdullah", substring = true).assertExists()
    }

    @Test fun attendanceTabShowsTheMonthsSessions() {
        val month = LocalDate.now().withDayOfMonth(1)
        openClassroomFromHome("cls-attendance") {
            for ((student, day, type) in listOf(Triple("zaid", 0L, "PRESENT"), Triple("zaid", 1L, "PRESENT"),
                Triple("umar", 0L, "PRESENT"), Triple("umar", 1L, "SICK_LEAVE"))) {
                Db.insert("student_attendances", buildJsonObject {
                    put("attendance_id", "cls-attendance-$student-$day"); put("owner_id", "cls-attendance-$student")
                    put("is_present", type == "PRESENT"); put("attendance_type", type); put("attendance_date", month.plusDays(day).toString())
                })
            }
        }
        openTab("Kehadiran")
        waitForText("3/4 sesi • 2 siswa")
        app.onNodeWithText("1 Sakit • 0 Izin • 0 Alfa").assertExists()
        app.onNodeWithText("1/2 sesi").assertExists()
        // The ranking's info button explains how it is computed.
        app.onNodeWithContentDescription("Info Perhitungan Peringkat").performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Cara Perhitungan Peringkat")
    }

    @Test fun readingTabShowsTheSessionsScores() {
        openClassroomFromHome("cls-reading") {
            for ((session, student, score) in listOf(Triple("rs-1", "zaid", 95), Triple("rs-2", "umar", 65))) {
                Db.insert("reading_guidance_sessions", buildJsonObject {
                    put("session_id", session); put("student_id", "cls-reading-$student"); put("classroom_id", "cls-reading"); put("overall_score", score)
                })
            }
            for (aspect in listOf("TAJWID", "TAJWID", "MAKHRAJ")) {
                Db.insert("quran_mark_annotations", buildJsonObject {
                    put("session_id", "rs-2"); put("aspect_category", aspect); put("is_bookmark", false); put("page_number", 2)
                })
            }
        }
        openTab("Sesi Bacaan")
        waitForText("80 (B)")
        app.onNodeWithText("2 dari 2 siswa dievaluasi • 3 kesalahan").assertExists()
    }

    @Config(shadows = [PdfDocumentStandIn::class])
    @Test fun premiumUserSharesTheClassroomReportAsPdf() {
        startAs("Pengajar") { userId ->
            educatorWithClassroom(userId, "cls-share")
            memorizations("cls-share")
            // The user already pays: an active premium subscription until next month.
            activeSubscription(userId, "sub-cls-share")
        }
        // The app reads the subscription when its activity is created: it is created anew (as on reopening
        // or turning the phone), signed in.
        waitForText("Kelas Al-Fatih")
        app.activityRule.scenario.recreate()
        openClassroomCard()
        waitForText("Ziyadah: 2 poin • Murojaah: 20 poin")
        // The top bar's actions (share, then settings) are the only clickable icons without a label.
        val unlabelled = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
        val icons = app.onAllNodes(unlabelled).fetchSemanticsNodes()
        val share = icons.indices.minWith(compareBy({ icons[it].boundsInRoot.top }, { icons[it].boundsInRoot.left }))
        app.onAllNodes(unlabelled)[share].performClick()
        waitForText("Bagikan Laporan PDF")
        app.waitUntil(15_000) { app.onAllNodes(hasText("Bagikan sebagai PDF")).fetchSemanticsNodes().isNotEmpty() }
        // A real tap: a locked (unpaid) gate would take it and offer the upgrade instead.
        app.onNodeWithText("Bagikan sebagai PDF").performClick()
        val started = shadowOf(app.activity.application)
        val seen = mutableListOf<Intent>()
        app.waitUntil(30_000) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            seen += generateSequence { started.nextStartedActivity }; seen.any { it.action == Intent.ACTION_CHOOSER }
        }
        @Suppress("DEPRECATION")
        val send = seen.first { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.valtevex.valtevex.fileprovider", uri.authority)
        val pdf = File(app.activity.cacheDir, "shared_reports/laporan_kelas_kelas_al_fatih.pdf")
        assertTrue(pdf.length() > 0)
        assertTrue(PdfDocumentStandIn.pagesDrawn > 0)
    }
}

/**
 * Android's PDF writer (android.graphics.pdf.PdfDocument) has no native side under Robolectric, so a new
 * document reads as closed. This host stand-in lets the app draw each page on a bitmap of the page's size
 * and writes a PDF header with the number of pages drawn. It keeps each text drawn with its baseline's y.
 */
@Implements(PdfDocument::class)
internal class PdfDocumentStandIn {
    @RealObject private lateinit var document: PdfDocument

    @Implementation protected fun nativeCreateDocument(): Long = 1L
    @Implementation protected fun nativeFinishPage(document: Long) { pagesDrawn++ }
    @Implementation protected fun nativeClose(document: Long) {}
    @Implementation protected fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) =
        out.write("%PDF-1.4\n% $pagesDrawn pages drawn under Robolectric\n%%EOF\n".toByteArray())

    @Implementation protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        val canvas = object : Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                textsDrawn += text to y
                super.drawText(text, x, y, paint)
            }
        }
        val page = PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }.newInstance(canvas, info)
        ReflectionHelpers.setField(document, "mCurrentPage", page)
        return page
    }

    companion object {
        var pagesDrawn = 0
        val textsDrawn = mutableListOf<Pair<String, Float>>()

        /**
         * Draws each report and gives, with the report's index, each of [rowTexts] drawn below the 50pt band
         * kept for the footer of an 842pt page; each report must draw at least one of them.
         */
        fun rowsBelowTheFooter(reports: List<ReportData>, rowTexts: List<String>) = reports.flatMapIndexed { report, data ->
            textsDrawn.clear()
            AndroidPdfGenerator().generatePdf(data)
            assertTrue(textsDrawn.any { it.first in rowTexts })
            textsDrawn.filter { it.first in rowTexts && it.second > 792f }.map { report to it }
        }
    }
}
