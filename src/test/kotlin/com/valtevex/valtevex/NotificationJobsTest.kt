package com.valtevex.valtevex

import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import com.valtevex.valtevex.testing.AppJobTest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Test
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubs.supabase.Db

/** The notification jobs: a tap on a push notification, delivered to the running MainActivity, and the inbox it opens. */
class NotificationJobsTest : AppJobTest() {
    /** The tap's intent reaches the activity as a new intent, as when the app is already running. */
    private fun tapNotification(vararg extras: Pair<String, String>) {
        val intent = Intent(app.activity, MainActivity::class.java)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        app.runOnUiThread {
            ReflectionHelpers.callInstanceMethod<Unit>(app.activity, "onNewIntent", ClassParameter.from(Intent::class.java, intent))
        }
    }

    @Test fun tapOnAStudentNotificationOpensTheStudentInfo() {
        startAs("Orang Tua") { parentRows(it) }
        waitForText("Kelas Al-Fatih")
        tapNotification("navigate_to" to "student", "data_student_id" to "stu-1")
        waitForText("KS-1001")
        app.onNodeWithText("KSID").assertExists()
    }

    @Test fun tapOnANotificationOpensTheInboxWithMyPendingRequest() {
        startAs("Orang Tua") { userId ->
            parentRows(userId)
            Db.insert("group_member_join_requests", buildJsonObject {
                put("request_id", "req-1"); put("group_id", "grp-1"); put("requested_by_user_id", userId); put("status", "pending")
            })
        }
        waitForText("Kelas Al-Fatih")
        tapNotification("navigate_to" to "notifications", "notification_type" to "join_request")
        waitForText("Notifikasi")
        waitForText("Menunggu")
    }
}
