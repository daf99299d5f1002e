package com.valtevex.valtevex

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.navigation.Destination
import com.valtevex.valtevex.testing.AppJobTest
import com.valtevex.valtevex.testing.appNavigationManager
import java.time.Duration
import java.time.Instant
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.supabase.Db

/**
 * The classroom jobs of an educator, from MainActivity in educator mode against the stand-ins.
 * The home's jobs (list, search, warnings) are taps on the educator home. The classroom's settings
 * (info, delete, target, reminder thresholds, schedule, group) are reached by taps: the home's
 * classroom card, then ClassroomDetail's top-bar settings action. The student list opens through the
 * app's own NavigationManager: ClassroomDetail offers no way to it (its students stat opens the
 * classroom's student sheet, ClassroomStudentsSearchBottomSheet).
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

    /**
     * From the home: the classroom card opens ClassroomDetail, whose top bar's settings action (the
     * rightmost unlabelled icon, shown once the user is known as the classroom's educator) opens the
     * classroom's settings (ClassroomInfo).
     */
    private fun openClassroomInfo(classroomId: String, rows: (userId: String) -> Unit = {}) {
        startAs("Pengajar") { educatorWithClassroom(it, classroomId); rows(it) }
        waitShowing("Kelas Al-Fatih")
        // Its click action: on a small screen the card may lie below the visible part of the home.
        app.onAllNodes(hasText("Kelas Al-Fatih") and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        waitShowing("Halaqah pagi")
        val topBar = with(app.density) { 120.dp.toPx() }
        val unlabelled = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
        fun actions() = app.onAllNodes(unlabelled).fetchSemanticsNodes().filter { it.boundsInRoot.bottom < topBar }
        app.waitUntil(15_000) { tick(); actions().size >= 2 }
        val settings = actions().maxBy { it.boundsInRoot.right }
        app.onNode(SemanticsMatcher("top bar settings") { it.id == settings.id }).performClick()
        waitShowing("Pengaturan Kelas")
        waitShowing("Target Hafalan")
    }

    private fun waitForDescription(description: String) =
        app.waitUntil(15_000) { app.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty() }

    private fun classroom(id: String): (JsonObject) -> Boolean = { it["classroom_id"]?.jsonPrimitive?.content == id }

    /** A student of the classroom who joined [daysAgo] days ago. */
    private fun student(classroomId: String, studentId: String, name: String, daysAgo: Long = 0) {
        Db.insert("students", buildJsonObject {
            put("student_id", studentId); put("name", name); put("classroom_id", classroomId); put("ksid", "KS-$studentId")
            put("created_at", Instant.now().minus(Duration.ofDays(daysAgo)).toString())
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

    @Test fun homeListsMyClassroomsAndGroups() {
        startAs("Pengajar") { userId ->
            educatorWithClassroom(userId, "cls-home")
            Db.insert("groups", buildJsonObject { put("group_id", "grp-home"); put("group_name", "Rumah Quran") })
            Db.insert("group_members", buildJsonObject {
                put("group_id", "grp-home"); put("user_id", userId); put("educator_id", "edu-1"); put("role", "member")
                put("joined_at", "2026-01-05T08:00:00Z")
            })
        }
        waitShowing("Kelas Al-Fatih")
        waitShowing("Rumah Quran")
        waitShowing("1 Kelas")
    }

    @Test fun dashboardSearchFindsAStudentOfMyClassroom() {
        startAs("Pengajar") { educatorWithClassroom(it, "cls-search"); student("cls-search", "stu-search", "Zaid Abdullah") }
        waitShowing("Kelas Al-Fatih")
        app.onNode(hasSetTextAction()).performTextInput("zaid")
        waitShowing("Zaid Abdullah")
        app.onNodeWithText("Zaid Abdullah").performClick()
        waitShowing("Riwayat Aktivitas")
    }

    @Test fun studentsNeedingAttentionAreListedFromTheWarningsCard() {
        // No submission in the ten days since joining: past the classroom's 3-day threshold.
        startAs("Pengajar") { educatorWithClassroom(it, "cls-warn"); student("cls-warn", "stu-warn", "Zaid Abdullah", daysAgo = 10) }
        waitShowing("Kelas Al-Fatih")
        waitShowing("Peringatan")
        app.onNodeWithText("Peringatan").performClick()
        waitShowing("Siswa Perlu Perhatian (1)")
        waitShowing("Zaid Abdullah")
        waitShowing("10 hari")
    }

    // A dialog with a text field never gets idle under Robolectric when the screen has a width or
    // height qualifier (robolectric/robolectric#8460), so this test runs on the default screen.
    @Config(qualifiers = "en")
    @Test fun classroomInfoShowsTheClassroomAndDeletesIt() {
        openClassroomInfo("cls-info")
        app.onNodeWithText("Kelas Al-Fatih").assertExists()
        app.onNode(hasText("Hapus Kelas") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Hapus Kelas?")
        app.onNodeWithText("Hapus").performClick()
        // The delete waits for the classroom's name.
        waitForText("Konfirmasi Hapus Kelas")
        app.onNode(hasText("Hapus") and hasClickAction()).assertIsNotEnabled()
        app.onNode(hasSetTextAction()).performTextInput("Kelas Al-Fatih")
        app.onNode(hasText("Hapus") and hasClickAction()).performClick()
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
        // A limit above 30 days is not saved, and the screen says why.
        app.onAllNodes(hasSetTextAction())[0].performTextReplacement("45")
        app.onNodeWithText("Simpan").performClick()
        waitForText("Batas Setoran: 45 hari")
        app.onAllNodesWithText("Simpan").onLast().performClick()
        waitForText("Batas hari harus antara 1 sampai 30 hari.")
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
        // A second entry at the same hours and days is flagged with the first one named, one on the
        // weekend is not; the flagged entry is saved all the same.
        app.onNodeWithContentDescription("Tambah Jadwal").performClick()
        waitShowing("Jadwal Bentrok")
        waitShowing("• Ba'da Subuh - Senin")
        app.onNodeWithText("Akhir Pekan (Sab-Min)").performSemanticsAction(SemanticsActions.OnClick)
        app.waitUntil(15_000) { tick(); app.onAllNodes(hasText("Jadwal Bentrok")).fetchSemanticsNodes().isEmpty() }
        app.onNodeWithText("Hari Kerja (Sen-Jum)").performSemanticsAction(SemanticsActions.OnClick)
        waitShowing("Jadwal Bentrok")
        app.onNode(hasSetTextAction()).performTextReplacement("Dhuha")
        app.onNodeWithText("Simpan").performClick()
        waitForRow("classroom_schedules") { it["time_label"]?.jsonPrimitive?.content == "Dhuha" }
    }

    @Test fun scheduleAddedOnTheTimelineIsStoredForTheSelectedDay() {
        openClassroomInfo("cls-day")
        app.onNodeWithText("Jadwal Harian").performClick()
        waitForDescription("Tambah Jadwal")
        // The top bar's unlabelled action switches to the timeline, where Wednesday is picked.
        val switch = app.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)).fetchSemanticsNodes().minBy { it.boundsInRoot.top }
        app.onNode(SemanticsMatcher("timeline switch") { it.id == switch.id }).performClick()
        waitShowing("Rab")
        app.onNodeWithText("Rab").performClick()
        app.onNodeWithContentDescription("Tambah Jadwal").performClick()
        waitForText("Label Jadwal")
        app.onNode(hasSetTextAction()).performTextReplacement("Dhuha")
        app.onNodeWithText("Simpan").performClick()
        waitForRow("classroom_schedules") {
            it["time_label"]?.jsonPrimitive?.content == "Dhuha" && it["day_name"]?.jsonPrimitive?.content == "wednesday"
        }
    }

    @Test fun classroomOfAGroupSwitchesToTheGroupSchedule() {
        openClassroomInfo("cls-team") {
            Db.insert("groups", buildJsonObject { put("group_id", "grp-team"); put("group_name", "Rumah Quran") })
            Db.update("classrooms", classroom("cls-team"), buildJsonObject { put("group_id", "grp-team") })
        }
        app.onNodeWithText("Jadwal Harian").performClick()
        waitShowing("Gunakan Jadwal Grup")
        app.onNode(isToggleable()).performClick()
        waitForRow("classrooms") { classroom("cls-team")(it) && it["is_using_team_schedule"]?.jsonPrimitive?.content == "true" }
    }

    /** Opens the classroom's settings with the educator in group [groupId] as [role], then its join-group modal. */
    private fun openJoinGroupModal(classroomId: String, groupId: String, role: String) {
        openClassroomInfo(classroomId) { userId ->
            Db.insert("groups", buildJsonObject { put("group_id", groupId); put("group_name", "Rumah Quran") })
            Db.insert("group_members", buildJsonObject {
                put("group_id", groupId); put("user_id", userId); put("educator_id", "edu-1"); put("role", role)
                put("joined_at", "2026-01-05T08:00:00Z")
            })
        }
        app.onNodeWithText("Tidak tergabung dalam grup").performClick()
        waitShowing("Gabung ke Grup")
        waitShowing("Rumah Quran")
    }

    @Test fun groupAdminLinksTheClassroomToTheGroupDirectly() {
        openJoinGroupModal("cls-link", "grp-link", "admin")
        waitShowing("Admin")
        app.onNode(hasText("Rumah Quran") and hasClickAction()).performClick()
        waitForRow("classrooms") { classroom("cls-link")(it) && it["group_id"]?.jsonPrimitive?.content == "grp-link" }
        waitShowing("Berhasil bergabung dengan grup!")
    }

    @Test fun classroomIsLinkedToAGroupByAJoinRequest() {
        // The educator is a plain member of the group, so the link waits for the group admin's approval.
        openJoinGroupModal("cls-join", "grp-join", "member")
        app.onNode(hasText("Rumah Quran") and hasClickAction()).performClick()
        waitForRow("classroom_join_requests") {
            classroom("cls-join")(it) && it["group_id"]?.jsonPrimitive?.content == "grp-join"
        }
        waitShowing("Permintaan bergabung berhasil dikirim!")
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
