package com.valtevex.valtevex

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.testing.AppJobTest
import java.time.Duration
import java.time.LocalDate
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.supabase.Db

/**
 * Managing a classroom and its students, from MainActivity in educator mode against the stand-ins:
 * editing the classroom from its settings, the classroom's student sheet (add, multi-select delete),
 * the attendance trend sheet, a student's active status and moving students to a classroom of
 * another group. Every screen is reached by taps from the educator home. Each test has its own ids,
 * as the app keeps view models per classroom and group id for the run.
 */
class ClassroomManagementJobsTest : AppJobTest() {
    private fun educator(userId: String) = Db.insert("educator_profiles", buildJsonObject {
        put("user_id", userId); put("educator_id", "edu-1"); put("full_name", "Ahmad Fauzi"); put("has_completed_onboarding", true)
    })

    private fun classroom(id: String, name: String = "Kelas Al-Fatih", groupId: String? = null) = Db.insert("classrooms", buildJsonObject {
        put("classroom_id", id); put("name", name); put("description", "Halaqah pagi"); put("educator_id", "edu-1")
        groupId?.let { put("group_id", it) }
    })

    private fun student(classroomId: String, id: String, name: String) = Db.insert("students", buildJsonObject {
        put("student_id", id); put("name", name); put("classroom_id", classroomId); put("ksid", "KS-$id"); put("status", "ACTIVE")
    })

    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Waits for [text] while the main looper's clock moves on, so the app's delays run. */
    private fun waitShowing(text: String) = try {
        app.waitUntil(15_000) { tick(); app.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: ComposeTimeoutException) {
        val texts = app.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        throw AssertionError("\"$text\" not shown; the screen shows $texts", e)
    }

    private fun waitFor(matcher: SemanticsMatcher) =
        app.waitUntil(15_000) { tick(); app.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private fun waitUntilStored(check: () -> Boolean) = app.waitUntil(15_000) { tick(); check() }

    private fun id(key: String, value: String): (JsonObject) -> Boolean = { it[key]?.jsonPrimitive?.content == value }

    /** Clickable icons without a label whose bottom lies above [below] dp (a top bar's actions). */
    private fun unlabelledIconsAbove(below: Int) = app.onAllNodes(
        hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription) and !hasSetTextAction()
    ).fetchSemanticsNodes().filter { it.boundsInRoot.bottom < with(app.density) { below.dp.toPx() } }

    private fun tapNode(id: Int) = app.onNode(SemanticsMatcher("node $id") { it.id == id }).performClick()

    /** From the home: the classroom's card opens its detail. */
    private fun openClassroom() {
        waitShowing("Kelas Al-Fatih")
        app.onAllNodes(hasText("Kelas Al-Fatih") and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        waitShowing("Halaqah pagi")
    }

    @Test fun classroomIsEditedFromItsSettingsButNotWithAnEmptyName() {
        startAs("Pengajar") { educator(it); classroom("cls-edit") }
        openClassroom()
        // The detail's top bar: share, then settings (shown once the user is known as the educator).
        app.waitUntil(15_000) { tick(); unlabelledIconsAbove(120).size >= 2 }
        tapNode(unlabelledIconsAbove(120).maxBy { it.boundsInRoot.right }.id)
        waitShowing("Pengaturan Kelas")
        // The settings' top bar: back ("Kembali") and the edit button.
        app.waitUntil(15_000) { tick(); unlabelledIconsAbove(120).isNotEmpty() }
        tapNode(unlabelledIconsAbove(120).single().id)
        waitShowing("Edit Kelas")
        val name = app.onAllNodes(hasSetTextAction())[0]
        name.performTextReplacement("")
        app.onNode(hasText("Simpan") and hasClickAction()).assertIsNotEnabled()
        name.performTextReplacement("Kelas Al-Fatih Pagi")
        app.onNode(hasText("Simpan") and hasClickAction()).assertIsEnabled().performClick()
        waitUntilStored { Db.rows("classrooms").any { id("classroom_id", "cls-edit")(it) && it["name"]?.jsonPrimitive?.content == "Kelas Al-Fatih Pagi" } }
        waitShowing("Kelas Al-Fatih Pagi")
    }

    // A dialog with a text field never gets idle under Robolectric when the screen has a width or
    // height qualifier (robolectric/robolectric#8460), so this test runs on the default screen.
    @Config(qualifiers = "en")
    @Test fun studentsAreAddedFromTheClassroomSheetAndDeletedTogether() {
        startAs("Pengajar") { educator(it); classroom("cls-sheet") }
        openClassroom()
        // The header's students stat opens the classroom's student sheet.
        app.onNodeWithText("0 Aktif").performClick()
        waitShowing("Belum ada siswa")
        for (name in listOf("Zaid Abdullah", "Umar Faruq")) {
            app.onNodeWithContentDescription("Tambah Siswa di Kelas Ini").performClick()
            waitShowing("Tambah Siswa Baru")
            app.onNode(hasSetTextAction() and hasText("Nama Siswa", substring = true)).performTextReplacement(name)
            app.onAllNodes(hasText("Tambah Siswa") and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick)
            waitUntilStored { Db.rows("students").any { id("classroom_id", "cls-sheet")(it) && it["name"]?.jsonPrimitive?.content == name } }
            waitShowing(name)
        }
        waitShowing("2 Siswa")
        app.onNodeWithContentDescription("Pilih Siswa").performClick()
        for (name in listOf("Zaid Abdullah", "Umar Faruq")) {
            app.onNode(hasText(name) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        }
        waitShowing("2 dipilih")
        app.onNodeWithContentDescription("Hapus Terpilih").performClick()
        waitShowing("Hapus 2 Siswa?")
        // Deleting waits for the typed word.
        app.onNode(hasText("Hapus") and hasClickAction()).assertIsNotEnabled()
        app.onNode(hasSetTextAction() and !hasText("Cari Siswa", substring = true)).performTextInput("hapus")
        app.onNode(hasText("Hapus") and hasClickAction()).performClick()
        waitUntilStored { Db.rows("students").none(id("classroom_id", "cls-sheet")) }
        waitShowing("Belum ada siswa")
    }

    @Test fun attendanceTrendSheetRanksTheStudentsOfTheSemester() {
        val today = LocalDate.now()
        startAs("Pengajar") { userId ->
            educator(userId); classroom("cls-trend")
            student("cls-trend", "cls-trend-zaid", "Zaid Abdullah"); student("cls-trend", "cls-trend-umar", "Umar Faruq")
            for ((who, day, type) in listOf(Triple("zaid", 0L, "PRESENT"), Triple("zaid", 1L, "PRESENT"),
                Triple("umar", 0L, "PRESENT"), Triple("umar", 1L, "SICK_LEAVE"))) {
                Db.insert("student_attendances", buildJsonObject {
                    put("attendance_id", "cls-trend-$who-$day"); put("owner_id", "cls-trend-$who"); put("is_present", type == "PRESENT")
                    put("attendance_type", type); put("attendance_date", today.withDayOfMonth(1).plusDays(day).toString())
                })
            }
            // The ranking is a premium analysis: the user pays, an active subscription until next month.
            activeSubscription(userId, "sub-cls-trend")
        }
        // The app reads the subscription when its activity is created: it is created anew, signed in.
        waitShowing("Kelas Al-Fatih")
        app.activityRule.scenario.recreate()
        openClassroom()
        app.onNodeWithContentDescription("Kehadiran").performClick()
        waitShowing("Tren Semester & Tahunan")
        app.onNode(hasText("Tren Semester & Tahunan") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        waitShowing("Tren Kehadiran")
        // The ranking's rows: name, sessions and months active, and the rate.
        waitFor(hasText("Zaid Abdullah") and hasText("2/2 sesi • 1 bln aktif", substring = true) and hasText("100%"))
        waitFor(hasText("Umar Faruq") and hasText("1/2 sesi • 1 bln aktif", substring = true) and hasText("50%"))
    }

    @Test fun studentIsSetInactiveFromItsInfo() {
        startAs("Pengajar") { educator(it); classroom("cls-status"); student("cls-status", "stu-status", "Zaid Abdullah") }
        // The student's progress from the dashboard search, then its info from the top bar's edit action.
        waitShowing("Kelas Al-Fatih")
        app.onNode(hasSetTextAction()).performTextInput("Zaid")
        waitShowing("Zaid Abdullah")
        app.onNodeWithText("Zaid Abdullah").performClick()
        waitShowing("Riwayat Aktivitas")
        tapNode(unlabelledIconsAbove(120).maxBy { it.boundsInRoot.right }.id)
        waitShowing("Status Siswa")
        waitShowing("Aktif")
        app.onNode(isToggleable()).performClick()
        waitUntilStored { Db.rows("students").any { id("student_id", "stu-status")(it) && it["status"]?.jsonPrimitive?.content == "INACTIVE" } }
        waitShowing("Tidak Aktif")
    }

    @Test fun studentsAreMovedToAClassroomOfAnotherGroup() {
        startAs("Pengajar") { userId ->
            educator(userId)
            for ((group, name, role) in listOf(Triple("grp-from", "Rumah Quran", "admin"), Triple("grp-to", "Rumah Tahfidz", "member"))) {
                Db.insert("groups", buildJsonObject { put("group_id", group); put("group_name", name) })
                Db.insert("group_members", buildJsonObject {
                    put("group_id", group); put("user_id", userId); put("educator_id", "edu-1"); put("role", role); put("joined_at", "2026-01-05T08:00:00Z")
                })
            }
            classroom("cls-from", groupId = "grp-from"); classroom("cls-to", "Kelas Umar", "grp-to")
            student("cls-from", "stu-move-1", "Zaid Abdullah"); student("cls-from", "stu-move-2", "Umar Faruq")
            student("cls-from", "stu-stay", "Bilal Rabah")
        }
        // From the home: the group's card, its detail's settings button (the rightmost of back, share and settings).
        val card = hasText("Rumah Quran") and hasText("Admin") and hasClickAction()
        waitFor(card)
        app.onNode(card).performSemanticsAction(SemanticsActions.OnClick)
        waitShowing("Ruang")
        val topBar = {
            app.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.bottom <= 70f && it.boundsInRoot.width > 0f }
        }
        app.waitUntil(15_000) { tick(); topBar().size == 3 }
        tapNode(topBar().maxBy { it.boundsInRoot.left }.id)
        waitShowing("Pindahkan Siswa")
        app.onNode(hasText("Pindahkan Siswa") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        waitShowing("Pilih Kelas Asal")
        app.onNode(hasText("Kelas Al-Fatih") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        waitShowing("Bilal Rabah")
        // No student picked: the modal does not go on.
        app.onNode(hasText("Lanjut (0)") and hasClickAction()).assertIsNotEnabled()
        for (name in listOf("Zaid Abdullah", "Umar Faruq")) {
            // The checkbox on the student's row.
            val row = app.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.center.y
            val box = app.onAllNodes(isToggleable()).fetchSemanticsNodes().minBy { kotlin.math.abs(it.boundsInRoot.center.y - row) }
            tapNode(box.id)
        }
        app.onNode(hasText("Lanjut (2)") and hasClickAction()).performClick()
        waitShowing("Kelas di grup lain")
        app.onNode(hasText("Kelas di grup lain") and hasClickAction()).performClick()
        waitShowing("Pilih grup...")
        app.onNode(hasText("Pilih grup...") and hasClickAction()).performClick()
        waitFor(hasText("Rumah Tahfidz") and hasClickAction())
        app.onNode(hasText("Rumah Tahfidz") and hasClickAction()).performClick()
        waitFor(hasText("Kelas Umar") and hasClickAction())
        app.onNode(hasText("Kelas Umar") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        app.onNode(hasText("Transfer Siswa") and hasClickAction()).performClick()
        waitShowing("Konfirmasi Perpindahan")
        waitFor(hasText("Ya, Pindahkan") and hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Disabled))
        app.onNode(hasText("Ya, Pindahkan") and hasClickAction()).performClick()
        waitUntilStored {
            Db.rows("students").count { it["classroom_id"]?.jsonPrimitive?.content == "cls-to" && it["group_id"]?.jsonPrimitive?.content == "grp-to" } == 2
        }
        Db.rows("students").single(id("student_id", "stu-stay")).let { check(it["classroom_id"]?.jsonPrimitive?.content == "cls-from") }
    }

}
