package com.valtevex.valtevex

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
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
 * The group jobs of an educator, from MainActivity in educator mode against the stand-ins.
 * The educator home (ClassroomsGroups) is not in the build yet, so each test opens its first screen
 * through the app's own NavigationManager, as the home's group card and the group detail would.
 * An admin's role comes from the user's group list, which the home loads; until it lands, the
 * admin tests open the group chats list (ChatList) first, which loads that list the same way.
 * Each test has its own group id, as the app keeps a view model per group id for the run.
 */
class GroupJobsTest : AppJobTest() {
    private fun educatorInGroup(userId: String, groupId: String, role: String) {
        Db.insert("educator_profiles", buildJsonObject {
            put("user_id", userId); put("educator_id", "edu-1"); put("full_name", "Ahmad Fauzi"); put("has_completed_onboarding", true)
        })
        Db.insert("groups", buildJsonObject {
            put("group_id", groupId); put("group_name", "Rumah Quran"); put("invitation_code", "RQ1234")
        })
        Db.insert("group_members", buildJsonObject {
            put("group_id", groupId); put("user_id", userId); put("educator_id", "edu-1"); put("role", role)
            put("joined_at", "2026-01-05T08:00:00Z")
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

    /** Signs in as the group's admin and lets the app load the user's groups (with roles). */
    private fun startAsAdmin(groupId: String) {
        startAs("Pengajar") { educatorInGroup(it, groupId, "admin") }
        open(Destination.ChatList)
        waitForText("Rumah Quran")
    }

    private fun group(id: String): (JsonObject) -> Boolean = { it["group_id"]?.jsonPrimitive?.content == id }

    @Test fun memberLeavesTheGroupFromGroupInfo() {
        startAs("Pengajar") { educatorInGroup(it, "grp-leave", "member") }
        open(Destination.GroupInfo("grp-leave"))
        waitForText("Rumah Quran")
        app.onNodeWithText("Keluar dari Grup").performScrollTo().performClick()
        waitForText("Apakah Anda yakin ingin keluar dari grup ini?")
        app.onNodeWithText("Keluar").performClick()
        app.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); Db.rows("group_members").none(group("grp-leave")) }
    }

    @Test fun groupSubmissionTargetIsSaved() {
        startAs("Pengajar") { educatorInGroup(it, "grp-target", "admin") }
        open(Destination.GroupTargetSettings("grp-target", 0))
        waitForText("Target Poin Bulanan")
        app.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(60f) }
        app.onNodeWithText("Simpan").performClick()
        waitForText("Ubah target dari 0 ke 60 poin?")
        app.onAllNodesWithText("Simpan").onLast().performClick()
        waitForRow("groups") { group("grp-target")(it) && it["submission_point_target"]?.jsonPrimitive?.content == "60" }
    }

    @Test fun groupReminderThresholdsAreSaved() {
        startAs("Pengajar") { educatorInGroup(it, "grp-threshold", "admin") }
        open(Destination.GroupThresholdSettings("grp-threshold", "Rumah Quran"))
        app.waitUntil(15_000) { app.onAllNodes(hasSetTextAction() and hasText("3")).fetchSemanticsNodes().size == 2 }
        app.onNode(hasSetTextAction() and hasText("Hari tidak hadir")).performTextReplacement("5")
        app.onNode(hasSetTextAction() and hasText("Hari tidak menyetor")).performTextReplacement("7")
        app.onNodeWithText("Simpan").performClick()
        waitForRow("groups") {
            group("grp-threshold")(it) && it["attendance_day_threshold"]?.jsonPrimitive?.content == "5" &&
                it["submission_day_threshold"]?.jsonPrimitive?.content == "7"
        }
    }

    @Test fun adminAddsAGroupSchedule() {
        startAsAdmin("grp-schedule")
        open(Destination.GroupSchedule("grp-schedule"))
        app.waitUntil(15_000) { app.onAllNodes(hasContentDescription("Tambah Jadwal")).fetchSemanticsNodes().isNotEmpty() }
        app.onNodeWithContentDescription("Tambah Jadwal").performClick()
        waitForText("Label Jadwal")
        app.onNode(hasSetTextAction()).performTextReplacement("Ba'da Maghrib")
        app.onNodeWithText("Simpan").performClick()
        waitForRow("group_schedules") {
            it["owner_id"]?.jsonPrimitive?.content == "grp-schedule" && it["time_label"]?.jsonPrimitive?.content == "Ba'da Maghrib"
        }
        waitForText("Ba'da Maghrib")
    }

    @Test fun adminDeletesAClassroomOfTheGroup() {
        startAsAdmin("grp-classrooms")
        Db.insert("classrooms", buildJsonObject {
            put("classroom_id", "cls-grp"); put("name", "Kelas Umar"); put("description", ""); put("group_id", "grp-classrooms")
            put("educator_id", "edu-1")
        })
        open(Destination.GroupClassroomsList("grp-classrooms"))
        waitForText("Kelas Umar")
        app.onNodeWithText("Kelas Umar").performClick()
        waitForText("Hapus Kelas")
        app.onNodeWithText("Hapus Kelas").performClick()
        waitForText("Hapus Kelas Permanen?")
        app.onNodeWithText("Hapus").performClick()
        app.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); Db.rows("classrooms").none { it["classroom_id"]?.jsonPrimitive?.content == "cls-grp" } }
    }
}
