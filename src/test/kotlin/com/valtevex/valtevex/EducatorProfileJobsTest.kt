package com.valtevex.valtevex

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.valtevex.valtevex.testing.AppJobTest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.supabase.Db

/**
 * Another educator's profile, from MainActivity in educator mode: the group info lists the
 * members, a member's ⋮ sheet offers "Lihat profil", which opens that educator's profile, read-only.
 */
class EducatorProfileJobsTest : AppJobTest() {
    private fun tap(matcher: SemanticsMatcher) = app.onNode(matcher).performSemanticsAction(SemanticsActions.OnClick)

    private fun waitFor(matcher: SemanticsMatcher) =
        app.waitUntil(15_000) { app.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private fun inTopBar() = app.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.bottom <= 70f }

    @Test fun groupMembersProfileOpensReadOnly() {
        startAs("Pengajar") { userId ->
            Db.insert("educator_profiles", buildJsonObject {
                put("user_id", userId); put("educator_id", "edu-1"); put("full_name", "Ahmad Fauzi"); put("has_completed_onboarding", true)
            })
            Db.insert("educator_profiles", buildJsonObject {
                put("user_id", "user-umar"); put("educator_id", "edu-2"); put("full_name", "Umar Hasan")
                put("about", "Hafiz 30 juz, mengajar tahfidz sejak 2010"); put("teaching_duration_years", 14)
            })
            Db.insert("groups", buildJsonObject { put("group_id", "grp-view"); put("group_name", "Rumah Quran"); put("invitation_code", "RQ1234") })
            for ((user, educator, role) in listOf(Triple(userId, "edu-1", "admin"), Triple("user-umar", "edu-2", "member"))) {
                Db.insert("group_members", buildJsonObject {
                    put("group_id", "grp-view"); put("user_id", user); put("educator_id", educator); put("role", role)
                    put("joined_at", "2026-01-05T08:00:00Z")
                })
            }
        }
        // Home → the group's detail → its settings button (the top bar's rightmost of back, share, settings) → group info.
        val groupCard = hasText("Rumah Quran") and hasText("Admin") and hasClickAction()
        waitFor(groupCard)
        tap(groupCard)
        waitForText("Ruang")
        app.waitUntil(15_000) { inTopBar().size == 3 }
        val settings = inTopBar().maxBy { it.boundsInRoot.left }.id
        app.onNode(SemanticsMatcher("settings $settings") { it.id == settings }).performClick()
        // The ⋮ button of Umar's row opens his member sheet.
        val umarsActions = hasClickAction() and hasAnyAncestor(hasText("Umar Hasan") and hasClickAction())
        waitFor(umarsActions)
        tap(umarsActions)
        waitForText("Lihat profil")
        tap(hasText("Lihat profil") and hasClickAction())
        waitForText("Hafiz 30 juz, mengajar tahfidz sejak 2010")
        // Someone else's profile has no edit button: the top bar holds only back.
        app.waitUntil(15_000) { inTopBar().isNotEmpty() }
        assertEquals(1, inTopBar().size)
    }
}
