/*
 * Checks the parent side: MainActivity started as "Orang Tua" reads the Db tables seeded by
 * parentRows and memorizations. The tests follow the dashboard totals and history, linking a child
 * by KSID, removing a child and switching between children. parentRows builds the parent, group,
 * classroom and student that NotificationJobsTest also uses, optionally without the
 * parent_students link. Writes are verified in Db, through a new parent_students row or an emptied
 * table, and reads through on-screen text.
 */
package com.valtevex.valtevex

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtevex.valtevex.testing.AppJobTest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.supabase.Db

/** A parent profile, and a student (KSID KS-1001) in a classroom of a group, linked to the parent when [linked]. */
internal fun parentRows(userId: String, linked: Boolean = true) {
    // The parent profile is keyed by the signed-in user id, while the educator uses the fixed user
    // id edu-1, which cls-1 names as its educator_id.
    Db.insert("parent_profiles", buildJsonObject { put("user_id", userId); put("full_name", "Ahmad Fauzi") })
    Db.insert("educator_profiles", buildJsonObject { put("user_id", "edu-1"); put("full_name", "Ustadz Hasan") })
    Db.insert("groups", buildJsonObject { put("group_id", "grp-1"); put("group_name", "Rumah Quran") })
    Db.insert("classrooms", buildJsonObject {
        put("classroom_id", "cls-1"); put("name", "Kelas Al-Fatih"); put("educator_id", "edu-1"); put("group_id", "grp-1")
    })
    Db.insert("students", buildJsonObject {
        put("student_id", "stu-1"); put("name", "Zaid Abdullah"); put("ksid", "KS-1001"); put("classroom_id", "cls-1")
    })
    // With linked = false the parent starts with no child, which the KSID linking test relies on.
    if (linked) Db.insert("parent_students", buildJsonObject { put("parent_id", userId); put("student_id", "stu-1"); put("is_primary", true) })
}

/** This month's submissions of the student: a ziyadah page (page 5 of juz 1) and a murojaah juz. */
private fun memorizations() {
    // Values are stored as strings: for a page entry, field holds the juz and value the page (juz
    // 1, page 5); for a juz entry both hold the juz number.
    Db.insert("memorizations", buildJsonObject {
        put("student_id", "stu-1"); put("category", "ziyadah"); put("submission_entry", "page"); put("field", "1"); put("value", "5")
    })
    Db.insert("memorizations", buildJsonObject {
        put("student_id", "stu-1"); put("category", "murojaah"); put("submission_entry", "juz"); put("field", "30"); put("value", "30")
    })
}

/** The parent dashboard jobs, from MainActivity in parent mode ("Orang Tua") against the stand-ins. */
class ParentJobsTest : AppJobTest() {
    @Test fun linkedChildDashboardShowsClassroomAndMonthPoints() {
        startAs("Orang Tua") { parentRows(it); memorizations() }
        waitForText("Kelas Al-Fatih")
        // The group name reaches the dashboard through the classroom's group_id, cls-1 → grp-1.
        app.onNodeWithText("Rumah Quran").assertExists()
        // 2 points for the ziyadah page, 20 for the murojaah juz.
        waitForText("Total poin yang diperoleh adalah 22")
    }

    @Test fun childActivityHistoryListsStoredSubmissions() {
        startAs("Orang Tua") { parentRows(it); memorizations() }
        waitForText("Riwayat Aktivitas")
        waitForText("Ziyadah pada Halaman ke 5 Juz 1")
        // The murojaah entry is matched as a substring of its node's text rather than as the whole
        // text.
        app.onNodeWithText("Murojaah Juz 30", substring = true).assertExists()
    }

    @Test fun linkingAChildByKsidStoresTheLinkAndShowsTheChild() {
        startAs("Orang Tua") { parentRows(it, linked = false) }
        waitForText("Selamat Datang!")
        app.onNodeWithText("Tambah Siswa").performClick()
        waitForText("Cari Siswa")
        // The search screen is expected to have exactly one text field; onNode fails if several
        // nodes match.
        app.onNode(hasSetTextAction()).performTextInput("KS-1001")
        app.onNodeWithText("Cari Siswa").performClick()
        // The result reads "classroom • group", which shows that the search resolved KS-1001 to
        // cls-1 and grp-1.
        waitForText("Kelas Al-Fatih • Rumah Quran")
        app.onNodeWithText("Tambahkan").performClick()
        // The id is read after startAs so the expected parent_id is the signed-in account's.
        val parent = currentUserId()
        waitForRow("parent_students") { it["parent_id"]?.jsonPrimitive?.content == parent && it["student_id"]?.jsonPrimitive?.content == "stu-1" }
        waitForText("Riwayat Aktivitas")
    }

    /** Opens the top bar's child switcher (the round button with the selected child's initial). */
    private fun openSwitcher(initial: String) {
        // Waits up to 15 seconds for a clickable node whose text is the initial; a second match
        // would make onNode fail.
        app.waitUntil(15_000) { app.onAllNodes(hasText(initial) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        app.onNode(hasText(initial) and hasClickAction()).performClick()
    }

    @Test fun removingTheLinkedChildDropsTheLink() {
        startAs("Orang Tua") { parentRows(it) }
        waitForText("Kelas Al-Fatih")
        // Z is the initial of Zaid Abdullah, the one linked student.
        openSwitcher("Z")
        app.onNodeWithContentDescription("Hapus siswa").performClick()
        waitForText("Hapus Siswa?")
        app.onNodeWithText("Hapus").performClick()
        waitForText("Selamat Datang!")
        // Removing the only link must leave parent_students empty, matching the no-child home
        // awaited above.
        assertTrue(Db.rows("parent_students").isEmpty())
    }

    @Test fun switchingTheChildShowsTheOtherChild() {
        startAs("Orang Tua") { userId ->
            parentRows(userId)
            // Unlike cls-1, cls-2 has no group_id.
            Db.insert("classrooms", buildJsonObject { put("classroom_id", "cls-2"); put("name", "Kelas An-Nur"); put("educator_id", "edu-1") })
            Db.insert("students", buildJsonObject {
                put("student_id", "stu-2"); put("name", "Siti Aminah"); put("ksid", "KS-1002"); put("classroom_id", "cls-2")
            })
            // stu-2 is linked with is_primary false, and the test expects the first view to show
            // Zaid's classroom.
            Db.insert("parent_students", buildJsonObject { put("parent_id", userId); put("student_id", "stu-2"); put("is_primary", false) })
        }
        waitForText("Kelas Al-Fatih")
        openSwitcher("Z")
        waitForText("Siti Aminah")
        app.onNodeWithText("Siti Aminah").performClick()
        waitForText("Kelas An-Nur")
        // After switching, the switcher button shows S, Siti Aminah's initial.
        app.onNode(hasText("S") and hasClickAction()).assertExists()
    }
}
