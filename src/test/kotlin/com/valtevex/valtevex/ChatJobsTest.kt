package com.valtevex.valtevex

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.valtevex.valtevex.navigation.Destination
import com.valtevex.valtevex.testing.AppJobTest
import com.valtevex.valtevex.testing.appNavigationManager
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.supabase.Db

/**
 * The chat jobs of an educator in two groups. The educator home draws no chat entry (the app's
 * bottom bar, whose CHAT item opened the chat list, is not in the build), so the chat list is
 * opened through the app's own NavigationManager once the home shows the groups; from there on
 * the test taps. The chat list shows each group with its description, the home does not.
 */
class ChatJobsTest : AppJobTest() {
    private fun educatorInGroups(userId: String) {
        Db.insert("educator_profiles", buildJsonObject {
            put("user_id", userId); put("educator_id", "edu-1"); put("full_name", "Ahmad Fauzi"); put("has_completed_onboarding", true)
        })
        listOf(Triple("grp-chat-1", "Rumah Quran", "Halaqah dewasa"), Triple("grp-chat-2", "Halaqah Subuh", "Kajian ba'da subuh"))
            .forEach { (id, name, description) ->
                Db.insert("groups", buildJsonObject {
                    put("group_id", id); put("group_name", name); put("description", description); put("invitation_code", id.uppercase())
                })
                Db.insert("group_members", buildJsonObject {
                    put("group_id", id); put("user_id", userId); put("educator_id", "edu-1"); put("role", "member")
                    put("joined_at", "2026-01-05T08:00:00Z")
                })
            }
    }

    private fun waitFor(matcher: SemanticsMatcher) =
        app.waitUntil(15_000) { app.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private fun openChatList() {
        startAs("Pengajar") { educatorInGroups(it) }
        waitFor(hasText("Halaqah Subuh") and hasClickAction())
        app.runOnUiThread { app.activity.appNavigationManager().navigateTo(Destination.ChatList) }
        waitForText("Chats")
        waitFor(hasText("Kajian ba'da subuh") and hasClickAction())
    }

    @Test fun chatListShowsMyGroups() {
        openChatList()
        waitFor(hasText("Rumah Quran") and hasText("Halaqah dewasa") and hasClickAction())
        waitFor(hasText("Halaqah Subuh") and hasText("Kajian ba'da subuh") and hasClickAction())
    }

    @Test fun storedMessagesAreListedOldestFirst() {
        openChatList()
        listOf("Halaqah dimulai jam 5" to "2026-01-05T05:00:00Z", "Jangan lupa bawa mushaf" to "2026-01-05T06:00:00Z").forEach { (text, at) ->
            Db.insert("group_chat_messages", buildJsonObject {
                put("message_id", "msg-$at"); put("group_id", "grp-chat-2"); put("sender_id", "usr-2"); put("message_text", text)
                put("is_deleted", false); put("created_at", at)
            })
        }
        app.onNode(hasText("Kajian ba'da subuh") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Jangan lupa bawa mushaf")
        val top = { text: String -> app.onNode(hasText(text)).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(top("Halaqah dimulai jam 5") < top("Jangan lupa bawa mushaf"))
    }

    @Test fun anEditedMessageKeepsItsSender() {
        openChatList()
        Db.insert("educator_profiles", buildJsonObject { put("user_id", "usr-2"); put("educator_id", "edu-2"); put("full_name", "Budi Santoso") })
        Db.insert("group_chat_messages", buildJsonObject {
            put("message_id", "msg-1"); put("group_id", "grp-chat-2"); put("sender_id", "usr-2"); put("message_text", "Halaqah dimulai jam 5")
            put("is_deleted", false); put("created_at", "2026-01-05T05:00:00Z")
        })
        app.onNode(hasText("Kajian ba'da subuh") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Budi Santoso")
        // The edit is made again until the screen's channel, joined after the list loads, passes it on.
        app.waitUntil(15_000) {
            Db.update("group_chat_messages", { it["message_id"]?.jsonPrimitive?.content == "msg-1" },
                buildJsonObject { put("message_text", "Halaqah dimulai jam 6") })
            app.onAllNodes(hasText("Halaqah dimulai jam 6")).fetchSemanticsNodes().isNotEmpty()
        }
        waitForText("Budi Santoso")
    }

    @Test fun twoSentMessagesAreStoredAndShown() {
        openChatList()
        app.onNode(hasText("Kajian ba'da subuh") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        waitFor(hasContentDescription("Kirim"))
        // The second message goes out after the first is listed: the list keys rows by message id,
        // so a message listed twice (once on send, once by the realtime insert) breaks it.
        listOf("Assalamu'alaikum, halaqah dimulai jam 5", "Jangan lupa bawa mushaf").forEach { text ->
            app.onNode(hasSetTextAction()).performTextReplacement(text)
            app.onNode(hasContentDescription("Kirim")).performSemanticsAction(SemanticsActions.OnClick)
            waitForRow("group_chat_messages") {
                it["group_id"]?.jsonPrimitive?.content == "grp-chat-2" && it["message_text"]?.jsonPrimitive?.content == text
            }
            waitForText(text)
        }
    }
}
