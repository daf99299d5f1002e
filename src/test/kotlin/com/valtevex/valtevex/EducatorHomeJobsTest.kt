package com.valtevex.valtevex

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import android.os.Looper
import androidx.core.content.FileProvider
import com.valtevex.valtevex.testing.AppJobTest
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.abs
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.supabase.Db

/**
 * The educator home's own jobs, from MainActivity in educator mode against the stand-ins: a classroom
 * made from the empty home, and the quick actions (assignment, submission, reading evaluation) and the
 * assignment list, reached by taps from the home.
 */
class EducatorHomeJobsTest : AppJobTest() {
    private fun educator(userId: String) = Db.insert("educator_profiles", buildJsonObject {
        put("user_id", userId); put("educator_id", "edu-1"); put("full_name", "Ahmad Fauzi"); put("has_completed_onboarding", true)
    })

    /** The educator with a classroom of two students (Zaid, Umar). */
    private fun educatorWithStudents(userId: String) {
        educator(userId)
        Db.insert("classrooms", buildJsonObject {
            put("classroom_id", "cls-home"); put("name", "Kelas Al-Fatih"); put("description", "Halaqah pagi"); put("educator_id", "edu-1")
        })
        for ((id, name) in listOf("stu-1" to "Zaid Abdullah", "stu-2" to "Umar Faruq")) Db.insert("students", buildJsonObject {
            put("student_id", id); put("name", name); put("classroom_id", "cls-home"); put("status", "ACTIVE")
        })
    }

    private fun JsonObject.text(key: String) = this[key]?.jsonPrimitive?.content

    /** The bottom-right button without text (the home's add button), other than [except]. */
    private fun addButton(except: Int? = null): SemanticsNode =
        app.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
            .fetchSemanticsNodes().filter { it.id != except }.maxBy { it.boundsInRoot.bottom + it.boundsInRoot.right }

    private fun tap(node: SemanticsNode) = app.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }).performClick()

    /** From the home with classrooms: the add button opens the quick actions, and [action] its student picker. */
    private fun quickActionForZaid(action: String) {
        waitForText("Kelas Al-Fatih")
        tap(addButton())
        waitForText("Aksi Cepat")
        app.onNodeWithText(action).performClick()
        waitForText("Pilih Siswa")
        waitForText("Zaid Abdullah")
        app.onNodeWithText("Zaid Abdullah").performClick()
    }

    /** FileProvider keeps each authority's roots for the whole run, but each test has its own data directory. */
    @Before fun forgetFileProviderRoots() {
        val roots = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>
        synchronized(roots) { roots.clear() }
    }

    @Test fun classroomCreatedFromTheEmptyHomeIsStoredAndListed() {
        startAs("Pengajar") { educator(it) }
        waitForText("Selamat datang!")
        app.onNodeWithText("Buat Kelas").performClick()
        waitForText("Buat Kelas Baru")
        app.onAllNodes(hasSetTextAction())[0].performTextReplacement("Kelas Al-Fatih")
        app.onAllNodesWithText("Buat Kelas").onLast().performClick()
        waitForRow("classrooms") { it.text("name") == "Kelas Al-Fatih" && it.text("educator_id") == "edu-1" }
        // The home reloads its classrooms and leaves the empty state: one classroom counted, and listed.
        waitForText("1 Kelas")
        app.onNodeWithText("Kelas Al-Fatih").assertExists()
    }

    @Test fun assignmentCreatedFromTheQuickActionsReachesTheStandIn() {
        startAs("Pengajar") { educatorWithStudents(it) }
        quickActionForZaid("Buat Tugas Hafalan")
        waitForText("Untuk: Zaid Abdullah")
        // Target: page 1, picked in the selection dialog.
        app.onNodeWithText("0 halaman").performClick()
        waitForText("Juz 1 - Halaman 1")
        app.onAllNodesWithText("Halaman 1").onLast().performClick()
        app.onNodeWithText("Selesai").performClick()
        waitForText("1 halaman")
        // Due in two days, picked on the date picker (only dates from tomorrow can be picked).
        val today = LocalDate.now(); val due = today.plusDays(2)
        app.onNodeWithText("Pilih tanggal").performClick()
        if (due.month != today.month) {
            app.waitUntil(15_000) { app.onAllNodes(hasContentDescription("Change to next month")).fetchSemanticsNodes().isNotEmpty() }
            app.onNodeWithContentDescription("Change to next month").performClick()
        }
        val day = due.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US))
        waitForText(day)
        app.onNode(hasText(day, substring = true) and hasClickAction()).performClick()
        app.onNodeWithText("Pilih").performClick()
        waitForText(due.toString())
        app.onNodeWithText("Buat Tugas").performClick()
        waitForRow("assignments") {
            it.text("student_id") == "stu-1" && it.text("target_type") == "pages" && it.text("page_start") == "1" &&
                it.text("due_date") == due.toString()
        }
        // The new assignment is in the home's assignment list.
        waitForText("Tugas Aktif")
        app.onNodeWithText("Tugas Aktif").performClick()
        waitForText("Daftar Tugas Hafalan")
        waitForText("Zaid Abdullah")
    }

    @Test fun myAssignmentsAreListedMarkedDoneAndDeleted() {
        startAs("Pengajar") { userId ->
            educatorWithStudents(userId)
            for ((id, student) in listOf("asg-1" to "stu-1", "asg-2" to "stu-2")) Db.insert("assignments", buildJsonObject {
                put("assignment_id", id); put("title", "Ziyadah Halaman 5-6"); put("type", "ziyadah"); put("target_type", "pages")
                put("target_amount", 2); put("page_start", 5); put("page_end", 6); put("priority", "medium")
                put("due_date", LocalDate.now().plusDays(7).toString()); put("student_id", student); put("classroom_id", "cls-home")
                put("created_by", userId); put("status", "active"); put("completion_percentage", 0)
            })
        }
        waitForText("Kelas Al-Fatih")
        app.onNodeWithText("Tugas Aktif").performClick()
        waitForText("Daftar Tugas Hafalan")
        waitForText("Umar Faruq")
        // Zaid's assignment: marked done.
        app.onNodeWithText("Zaid Abdullah").performClick()
        waitForText("Tandai Selesai")
        app.onNodeWithText("Tandai Selesai").performClick()
        waitForRow("assignments") { it.text("assignment_id") == "asg-1" && it.text("status") == "completed" }
        // Umar's assignment: deleted, once the list has loaded again.
        waitForText("Umar Faruq")
        app.onNodeWithText("Umar Faruq").performClick()
        waitForText("Hapus Tugas")
        app.onNodeWithText("Hapus Tugas").performClick()
        waitForText("Hapus Tugas?")
        app.onNodeWithText("Hapus").performClick()
        app.waitUntil(15_000) {
            app.onAllNodes(hasText("Umar Faruq")).fetchSemanticsNodes().isEmpty() && Db.rows("assignments").none { it.text("assignment_id") == "asg-2" }
        }
        assertEquals(listOf("asg-1"), Db.rows("assignments").map { it.text("assignment_id") })
    }

    /** The home's assignment list with one assignment of [status] for Zaid, due in [dueInDays] days. */
    private fun openAssignmentListWith(status: String, dueInDays: Long, completedAt: String? = null) {
        startAs("Pengajar") { userId ->
            educatorWithStudents(userId)
            Db.insert("assignments", buildJsonObject {
                put("assignment_id", "asg-1"); put("title", "Ziyadah Halaman 5-6"); put("type", "ziyadah"); put("target_type", "pages")
                put("target_amount", 2); put("page_start", 5); put("page_end", 6); put("priority", "medium")
                put("due_date", LocalDate.now().plusDays(dueInDays).toString()); put("student_id", "stu-1"); put("classroom_id", "cls-home")
                put("created_by", userId); put("status", status); put("completion_percentage", 0); put("completed_at", completedAt)
            })
        }
        waitForText("Kelas Al-Fatih")
        app.onNodeWithText("Tugas Aktif").performClick()
        waitForText("Daftar Tugas Hafalan")
        waitForText("Zaid Abdullah")
    }

    @Test fun assignmentDueSoonShowsItsStatusBadge() {
        openAssignmentListWith("active", dueInDays = 2)
        waitForText("Segera Jatuh Tempo")
    }

    @Test fun completedAssignmentWithAShortCompletionDateIsListed() {
        openAssignmentListWith("completed", dueInDays = 7, completedAt = "2025-6-1")
        waitForText("Selesai dikerjakan pada 2025-6-1")
    }

    /**
     * Opens the submission form for Zaid from the home's quick actions; returns the form's bottom-bar
     * buttons without text, left to right (history, add/close), told apart from the home's add button
     * under the form.
     */
    private fun openSubmissionFormForZaid(): () -> List<SemanticsNode> {
        waitForText("Kelas Al-Fatih")
        val homeAdd = addButton().id
        quickActionForZaid("Catat Hafalan")
        app.waitUntil(15_000) { app.onAllNodes(hasText("Pilih Siswa")).fetchSemanticsNodes().isEmpty() }
        return {
            val add = addButton(except = homeAdd)
            app.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
                .filter { it.id != homeAdd && abs(it.boundsInRoot.center.y - add.boundsInRoot.center.y) < 8f }
                .sortedBy { it.boundsInRoot.right }
        }
    }

    @Test fun submissionRecordedThroughTheFormIsStored() {
        startAs("Pengajar") { educatorWithStudents(it) }
        val barButtons = openSubmissionFormForZaid()
        // The add button opens the editor: ziyadah, per page; page 1 is picked in the selection dialog.
        tap(barButtons().last())
        waitForText("0 Halaman")
        app.onNodeWithText("0 Halaman").performClick()
        waitForText("Pilih Per Halaman")
        app.onAllNodesWithText("Halaman 1").onLast().performClick()
        app.onNodeWithText("Selesai").performClick()
        waitForText("1 Halaman")
        app.onAllNodesWithText("Simpan").onFirst().performClick()
        waitForRow("memorizations") {
            it.text("student_id") == "stu-1" && it.text("category") == "ziyadah" && it.text("submission_entry") == "page" &&
                it.text("field") == "1" && it.text("value") == "1"
        }
    }

    @Test fun submissionHistoryListsAndDeletesASubmission() {
        startAs("Pengajar") { userId ->
            educatorWithStudents(userId)
            Db.insert("memorizations", buildJsonObject {
                put("memorization_id", "mem-1"); put("student_id", "stu-1"); put("category", "ziyadah"); put("submission_entry", "page")
                put("field", "1"); put("value", "5"); put("reciting_score", "A"); put("memorizing_score", "A")
                put("created_at", java.time.Instant.now().minus(Duration.ofDays(28)).toString())
            })
        }
        val barButtons = openSubmissionFormForZaid()
        tap(barButtons().let { it[it.size - 2] })
        waitForText("Riwayat Setoran")
        waitForText("Halaman ke 5 Juz 1")
        // 28 days ago is still counted in weeks: it makes no whole month.
        waitForText("4 minggu yang lalu")
        app.onNodeWithText("Hapus").performClick()
        waitForText("Konfirmasi Hapus")
        app.onAllNodesWithText("Hapus").onLast().performClick()
        app.waitUntil(15_000) {
            app.onAllNodes(hasText("Halaman ke 5 Juz 1", substring = true)).fetchSemanticsNodes().isEmpty() &&
                Db.rows("memorizations").none { it.text("memorization_id") == "mem-1" }
        }
    }

    @Test fun readingSessionSavedFromTheLiveEvaluationIsStored() {
        startAs("Pengajar") { educatorWithStudents(it) }
        quickActionForZaid("Bimbingan Bacaan")
        waitForText("Simpan (0)")
        app.onNodeWithText("Simpan (0)").performClick()
        waitForText("Simpan Sesi")
        app.onAllNodesWithText("Simpan").onLast().performClick()
        waitForRow("reading_guidance_sessions") {
            it.text("student_id") == "stu-1" && it.text("classroom_id") == "cls-home" && it.text("educator_id") == "edu-1"
        }
    }

    /** The home's search bar: one letter asks for more, a name finds the student, and a hit opens it. */
    @Test fun homeSearchFindsAndOpensAStudent() {
        // The search waits 300 ms after typing: the main looper's clock moves on while waiting.
        val waitShowing = { text: String ->
            app.waitUntil(15_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                app.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
            }
        }
        startAs("Pengajar") { educatorWithStudents(it) }
        waitForText("Kelas Al-Fatih")
        app.onNode(hasSetTextAction()).performTextInput("z")
        waitShowing("Ketik minimal 2 karakter untuk mencari")
        app.onNode(hasSetTextAction()).performTextInput("aid")
        waitShowing("Zaid Abdullah")
        app.onNodeWithText("Umar Faruq").assertDoesNotExist()
        app.onNodeWithText("Zaid Abdullah").performClick()
        waitForText("Riwayat Aktivitas")
    }

    @Test fun homeChatButtonOpensTheGroupChats() {
        startAs("Pengajar") { educatorWithStudents(it) }
        waitForText("Kelas Al-Fatih")
        // The top bar: avatar, upgrade, notifications and, rightmost, the chats.
        val inTopBar = { app.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.bottom <= 70f } }
        app.waitUntil(15_000) { inTopBar().size >= 4 }
        tap(inTopBar().maxBy { it.boundsInRoot.right })
        waitForText("Belum ada percakapan")
    }
}
