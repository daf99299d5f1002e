/*
 * UI tests of an educator's account flows. Each test signs in through startAs, seeds rows with
 * Db.insert inside the setup lambda, drives the screens by semantics matchers, and then checks
 * rows in Db and users in Auth. Covered are saving and rejecting profile edits, renaming from the
 * account page, deleting the account from Settings and from the account page, and migrating rows
 * found in v2_users. Steps wait for the next screen's text before acting, because a tap on a node
 * not yet composed fails at once.
 */
package com.valtevex.valtevex

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.valtevex.valtevex.testing.AppJobTest
import com.valtevex.valtevex.testing.StandIns
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.supabase.Auth
import stubs.supabase.Db

/**
 * The account jobs of an educator, from Settings: the educator home's top-bar avatar ("Educator
 * Profile") opens the Profile route (Settings).
 */
class AccountJobsTest : AppJobTest() {
    /**
     * Filled with the signed-in user's id by openSettings. mine and the deletion checks compare
     * against it, so a test reading it must call openSettings first.
     */
    private var me = ""

    /**
     * moreRows runs in the same setup lambda right after the educator profile insert, so a test
     * can seed more rows keyed by the same user id. By default it adds none.
     */
    private fun openSettings(moreRows: (String) -> Unit = {}) {
        startAs("Pengajar") { userId ->
            me = userId
            Db.insert("educator_profiles", buildJsonObject {
                put("user_id", userId); put("educator_id", "edu-1"); put("full_name", "Ahmad Fauzi"); put("has_completed_onboarding", true)
            })
            moreRows(userId)
        }
        waitForText("Selamat datang!")
        app.onNode(hasContentDescription("Educator Profile")).performClick()
        waitForText("Akun Pengguna")
    }

    /** Taps the rightmost button of the top bar, once the number of buttons there satisfies [count]. */
    private fun tapTopBarButton(count: (Int) -> Boolean) {
        // Nodes scrolled out of view have empty bounds at the origin: they are left out.
        val inTopBar = {
            app.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.bottom <= 70f && !it.boundsInRoot.isEmpty }
        }
        // Only clickable nodes whose bottom edge is at most 70 px in root coordinates count as
        // top-bar buttons. The wait of up to 15 s covers buttons that appear late, such as edit
        // once the profile has loaded.
        app.waitUntil(15_000) { count(inTopBar().size) }
        // maxBy takes the greatest left edge, which is the rightmost button. It throws on an empty
        // list, which can only happen if count accepts zero.
        val id = inTopBar().maxBy { it.boundsInRoot.left }.id
        app.onNode(SemanticsMatcher("top bar button $id") { it.id == id }).performClick()
    }

    /**
     * Sends the OnClick semantics action instead of a touch. onNode fails unless the matcher finds
     * exactly one node.
     */
    private fun tap(matcher: SemanticsMatcher) = app.onNode(matcher).performSemanticsAction(SemanticsActions.OnClick)

    private fun mine(table: String) = Db.rows(table).filter { it["user_id"]?.jsonPrimitive?.content == me }

    @Test fun editedEducatorProfileIsSaved() {
        openSettings()
        tap(hasText("Profil Pengajar") and hasClickAction())
        waitForText("Educator Profile")
        // Back and the edit button, once the profile has loaded; edit is the rightmost.
        tapTopBarButton { it == 2 }
        // Both fields must exist before they are indexed, or the [1] lookup would fail. Field 0
        // gets the name and field 1 the about text, by their order on screen.
        app.waitUntil(15_000) { app.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size >= 2 }
        app.onAllNodes(hasSetTextAction())[0].performTextReplacement("Ahmad Fauzi Rahman")
        app.onAllNodes(hasSetTextAction())[1].performTextReplacement("Pengajar tahfidz sejak 2015")
        // While editing: back, cancel and save; save is the rightmost.
        tapTopBarButton { it == 3 }
        // The test passes once waitForRow accepts a row of this user with both new values.
        waitForRow("educator_profiles") {
            it["user_id"]?.jsonPrimitive?.content == me && it["full_name"]?.jsonPrimitive?.content == "Ahmad Fauzi Rahman" &&
                it["about"]?.jsonPrimitive?.content == "Pengajar tahfidz sejak 2015"
        }
    }

    @Test fun educatorProfileWithAShortDescriptionIsNotSaved() {
        openSettings()
        tap(hasText("Profil Pengajar") and hasClickAction())
        waitForText("Educator Profile")
        tapTopBarButton { it == 2 }
        app.waitUntil(15_000) { app.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size >= 2 }
        // The new about text has 8 characters, under the 10 named in the awaited error text, so
        // saving must be refused.
        app.onAllNodes(hasSetTextAction())[1].performTextReplacement("Pengajar")
        tapTopBarButton { it == 3 }
        waitForText("Tentang Anda minimal 10 karakter atau kosongkan")
        // The seeded profile has no about value, so a row of this user holding the short text
        // could only come from a save.
        assertTrue(mine("educator_profiles").none { it["about"]?.jsonPrimitive?.content == "Pengajar" })
    }

    /**
     * The join request is keyed by requested_by_user_id, not user_id, so mine() cannot see it. The
     * separate filter below checks that deletion also clears rows linked through that column.
     */
    @Test fun deletedAccountLeavesNoRowsAndSignsOut() {
        openSettings { userId ->
            Db.insert("group_member_join_requests", buildJsonObject {
                put("request_id", "req-del"); put("group_id", "grp-x"); put("requested_by_user_id", userId); put("status", "pending")
            })
        }
        tap(hasText("Hapus Akun") and hasClickAction())
        waitForText("Hapus Akun Permanen?")
        // The dialog's toggle must be set and "HAPUS" typed before its "Hapus Akun" button is
        // tapped. hasAnyAncestor(isDialog()) keeps each matcher off the Settings button of the
        // same text behind the dialog, which would otherwise make onNode match two nodes.
        tap(isToggleable() and hasAnyAncestor(isDialog()))
        app.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))[0].performTextReplacement("HAPUS")
        tap(hasText("Hapus Akun") and hasClickAction() and hasAnyAncestor(isDialog()))
        waitForText("Sign in with Google")
        assertTrue(mine("educator_profiles").isEmpty())
        assertTrue(Db.rows("group_member_join_requests").none { it["requested_by_user_id"]?.jsonPrimitive?.content == me })
        assertTrue(Auth.users.values.none { it.id == me })
    }

    /** The account page's name is saved to the account and the educator profile alike. */
    @Test fun nameEditedOnTheAccountPageIsSyncedToTheProfile() {
        openSettings()
        tap(hasText("Pengajar") and hasClickAction())
        waitForText("User account")
        // Once no "Pengaturan" text is left, the one text field found next belongs to the account
        // page, so onNode(hasSetTextAction()) matches a single node.
        app.waitUntil(15_000) { app.onAllNodes(hasText("Pengaturan")).fetchSemanticsNodes().isEmpty() }
        app.onNode(hasSetTextAction()).performTextReplacement("Ahmad Fauzi Hasan")
        tap(hasText("Simpan Nama") and hasClickAction())
        waitForText("Profil berhasil diperbarui di semua mode!")
        waitForRow("educator_profiles") { it["user_id"]?.jsonPrimitive?.content == me && it["full_name"]?.jsonPrimitive?.content == "Ahmad Fauzi Hasan" }
    }

    @Test fun accountDeletedFromTheAccountPageLandsOnLogin() {
        openSettings()
        tap(hasText("Pengajar") and hasClickAction())
        // The account page has replaced Settings ("Pengaturan") on screen.
        waitForText("User account")
        app.waitUntil(15_000) { app.onAllNodes(hasText("Pengaturan")).fetchSemanticsNodes().isEmpty() }
        tap(hasText("Hapus Akun") and hasClickAction())
        waitForText("Hapus Akun Permanen?")
        tap(isToggleable() and hasAnyAncestor(isDialog()))
        app.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))[0].performTextReplacement("HAPUS")
        tap(hasText("Hapus Akun") and hasClickAction() and hasAnyAncestor(isDialog()))
        waitForText("Sign in with Google")
        assertTrue(Auth.users.values.none { it.id == me })
    }

    /** A user with data in the old app is sent to the migration by the start flow, before the home. */
    @Test fun dataFromTheOldAppIsMigrated() {
        startAs("Pengajar") { userId ->
            Db.insert("educator_profiles", buildJsonObject {
                put("user_id", userId); put("educator_id", "edu-1"); put("full_name", "Ahmad Fauzi"); put("has_completed_onboarding", true)
            })
            // The old app's data of this e-mail, as the migrate-v2-data function fetches it.
            Db.insert("v2_users", buildJsonObject {
                put("email", StandIns.GOOGLE_EMAIL); put("old_user_id", "v2-user-1")
                // The memorization points at the second student's old id, so the later check can
                // show it moved to that student's new student_id.
                putJsonObject("data") {
                    putJsonArray("students") {
                        add(buildJsonObject { put("old_student_id", "v2-s1"); put("full_name", "Budi Santoso") })
                        add(buildJsonObject { put("old_student_id", "v2-s2"); put("full_name", "Siti Aminah") })
                    }
                    putJsonArray("memorizations") {
                        add(buildJsonObject {
                            put("memorization_id", "v2-m1"); put("old_student_id", "v2-s2"); put("category", "ziyadah")
                            put("field", "78"); put("value", "1"); put("created_at", "2025-03-01T07:00:00Z")
                        })
                    }
                }
            })
        }
        waitForText("Migrasi Data")
        // Both "Lanjutkan" taps wait for the button first, so a screen still loading does not make
        // the tap fail on a missing node.
        app.waitUntil(15_000) { app.onAllNodes(hasText("Lanjutkan") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        tap(hasText("Lanjutkan") and hasClickAction())
        app.waitUntil(15_000) { app.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        app.onNode(hasSetTextAction()).performTextReplacement("Ahmad Fauzi")
        tap(hasText("Lanjutkan") and hasClickAction())
        waitForText("Nama Kelas")
        app.onNode(hasSetTextAction()).performTextReplacement("Kelas Pindahan")
        tap(hasText("Mulai Migrasi") and hasClickAction())
        waitForText("Migrasi selesai!")
        // single throws unless exactly one classroom has the typed name, so a duplicate made by a
        // repeated migration fails the test.
        val classroom = Db.rows("classrooms").single { it["name"]?.jsonPrimitive?.content == "Kelas Pindahan" }["classroom_id"]
        val students = Db.rows("students").filter { it["classroom_id"] == classroom }
        // Names are compared as sets, so order is ignored, and a duplicate student row with one of
        // the two names would still pass.
        assertTrue(students.map { it["name"]?.jsonPrimitive?.content }.toSet() == setOf("Budi Santoso", "Siti Aminah"))
        val siti = students.single { it["name"]?.jsonPrimitive?.content == "Siti Aminah" }["student_id"]
        assertTrue(Db.rows("memorizations").any { it["student_id"] == siti && it["field"]?.jsonPrimitive?.content == "78" })
        assertTrue(Db.rows("migration_logs").any {
            it["old_user_id"]?.jsonPrimitive?.content == "v2-user-1" && it["migration_status"]?.jsonPrimitive?.content == "completed" &&
                it["new_user_id"]?.jsonPrimitive?.content == currentUserId()
        })
    }
}
