package com.valtevex.valtevex

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.valtevex.valtevex.navigation.Destination
import com.valtevex.valtevex.testing.AppJobTest
import com.valtevex.valtevex.testing.appNavigationManager
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.supabase.Db

/**
 * The classroom jobs of an educator, from MainActivity in educator mode against the stand-ins.
 * The educator home (ClassroomsGroups) is not in the build yet, so each test opens its first screen
 * through the app's own NavigationManager, as the home's classroom card would; from there on it taps.
 * Each test has its own classroom id, as the app keeps a view model per classroom id for the run.
 */
class ClassroomJobsTest : AppJobTest() {
    private fun educatorWithClassroom(userId: String, classroomId: String) {
        Db.insert("educator_profiles", buildJsonObject {
            put("user_id", userId); put("educator_id", "edu-1"); put("full_name", "Ahmad Fauzi"); put("has_completed_onboarding", true)
        })
        Db.insert("classrooms", buildJsonObject {
            put("classroom_id", classroomId); put("name", "Kelas Al-Fatih"); put("description", "Halaqah pagi"); put("educator_id", "edu-1")
        })
    }

    /** Opens [destination] once the start flow has gone on to the educator home (ClassroomsGroups). */
    private fun open(destination: Destination) {
        val navigation = app.runOnUiThread { app.activity.appNavigationManager() }
        app.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idle(); Destination.ClassroomsGroups in navigation.navigationHistory.value
        }
        app.runOnUiThread { navigation.navigateTo(destination) }
    }

    private fun openClassroomInfo(classroomId: String) {
        startAs("Pengajar") { educatorWithClassroom(it, classroomId) }
        open(Destination.ClassroomInfo(classroomId))
        waitForText("Kelas Al-Fatih")
    }

    private fun waitForDescription(description: String) =
        app.waitUntil(15_000) { app.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty() }

    private fun classroom(id: String): (JsonObject) -> Boolean = { it["classroom_id"]?.jsonPrimitive?.content == id }

    @Test fun classroomInfoShowsTheClassroomAndDeletesIt() {
        openClassroomInfo("cls-info")
        app.onNodeWithText("Halaqah pagi").assertExists()
        app.onNodeWithText("Hapus Kelas").performScrollTo().performClick()
        waitForText("Hapus Kelas?")
        app.onNodeWithText("Hapus").performClick()
        app.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); Db.rows("classrooms").none(classroom("cls-info")) }
    }

    @Test fun submissionTargetIsSavedOnTheClassroom() {
        openClassroomInfo("cls-target")
        app.onNodeWithText("Target Hafalan").performClick()
        waitForText("Target Poin Bulanan")
        app.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(100f) }
        app.onNodeWithText("Simpan").performClick()
        waitForText("Ubah target dari 0 ke 100 poin?")
        app.onAllNodesWithText("Simpan").onLast().performClick()
        waitForRow("classrooms") { classroom("cls-target")(it) && it["submission_target"]?.jsonPrimitive?.content == "100" }
    }

    @Test fun reminderThresholdsAreSavedOnTheClassroom() {
        openClassroomInfo("cls-reminder")
        app.onNodeWithText("Batas Pengingat").performClick()
        waitForText("Pengaturan Batas Hari")
        app.onAllNodes(hasSetTextAction())[0].performTextReplacement("5")
        app.onAllNodes(hasSetTextAction())[1].performTextReplacement("7")
        app.onNodeWithText("Simpan").performClick()
        waitForText("Batas Setoran: 5 hari")
        app.onAllNodesWithText("Simpan").onLast().performClick()
        waitForRow("classrooms") {
            classroom("cls-reminder")(it) && it["submission_day_threshold"]?.jsonPrimitive?.content == "5" &&
                it["attendance_day_threshold"]?.jsonPrimitive?.content == "7"
        }
    }

    @Test fun addedScheduleIsStoredAndListed() {
        openClassroomInfo("cls-schedule")
        app.onNodeWithText("Jadwal Harian").performClick()
        waitForDescription("Tambah Jadwal")
        app.onNodeWithContentDescription("Tambah Jadwal").performClick()
        waitForText("Label Jadwal")
        app.onNode(hasSetTextAction()).performTextReplacement("Ba'da Subuh")
        app.onNodeWithText("Simpan").performClick()
        waitForRow("classroom_schedules") {
            it["owner_id"]?.jsonPrimitive?.content == "cls-schedule" && it["time_label"]?.jsonPrimitive?.content == "Ba'da Subuh"
        }
        waitForText("Ba'da Subuh")
    }

    @Test fun addedStudentIsStoredAndListed() {
        startAs("Pengajar") { educatorWithClassroom(it, "cls-students") }
        open(Destination.StudentList("cls-students"))
        waitForDescription("Tambah Siswa")
        app.onNodeWithContentDescription("Tambah Siswa").performClick()
        waitForText("Tambah Siswa Baru")
        app.onAllNodes(hasSetTextAction())[0].performTextReplacement("Zaid Abdullah")
        app.onAllNodesWithText("Tambah Siswa").onLast().performClick()
        waitForRow("students") { it["classroom_id"]?.jsonPrimitive?.content == "cls-students" && it["name"]?.jsonPrimitive?.content == "Zaid Abdullah" }
        waitForText("Zaid Abdullah")
    }
}
