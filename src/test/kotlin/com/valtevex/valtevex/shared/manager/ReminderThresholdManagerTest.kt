/*
 * Checks ReminderThresholdManager's per-classroom day limits for attendance and submission
 * reminders. The limits are kept through SharedPreferencesSettings on the "valtevex_settings"
 * preferences of the Robolectric application context. Setup empties that file before each test, so
 * every test starts from the defaults.
 */
package com.valtevex.valtevex.shared.manager

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.russhwolf.settings.SharedPreferencesSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReminderThresholdManagerTest {
    private lateinit var manager: ReminderThresholdManager

    @Before fun setUp() {
        val prefs = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("valtevex_settings", Context.MODE_PRIVATE)
        // commit writes synchronously, so the clear is done before the manager is built on the
        // same preferences.
        prefs.edit().clear().commit()
        manager = ReminderThresholdManager(SharedPreferencesSettings(prefs))
    }

    @Test fun unsetLimitsFallBackToThreeDays() {
        assertEquals(3, manager.getAttendanceDayLimit("c1"))
        assertEquals(3, manager.getSubmissionDayLimit("c1"))
    }

    @Test fun limitIsKeptPerClassroom() {
        manager.setAttendanceDayLimit(7, "c1")
        assertEquals(7, manager.getAttendanceDayLimit("c1"))
        // Classroom c2 was never set and still reads the default 3, so limits do not leak between
        // classrooms.
        assertEquals(3, manager.getAttendanceDayLimit("c2"))
    }

    @Test fun limitOutsideOneToThirtyIsRejectedAndNotStored() {
        // Storing 10 first lets the last assertion show that the rejected 31 and 0 left the stored
        // value unchanged.
        manager.setSubmissionDayLimit(10, "c1")
        assertThrows(IllegalArgumentException::class.java) { manager.setSubmissionDayLimit(31, "c1") }
        assertThrows(IllegalArgumentException::class.java) { manager.setSubmissionDayLimit(0, "c1") }
        assertEquals(10, manager.getSubmissionDayLimit("c1"))
    }

    @Test fun resetReturnsToDefaultAndForgetsTheClassroom() {
        manager.setAttendanceDayLimit(5, "c1")
        manager.setSubmissionDayLimit(6, "c1")
        // Setting a limit records c1 in the classroom list, and the reset must both restore
        // defaults and drop c1 from that list.
        assertEquals(listOf("c1"), manager.getAllClassroomIds())
        manager.resetAllToDefault("c1")
        assertEquals(true, manager.getSettingsSummary("c1").isAllDefault)
        assertEquals(emptyList<String>(), manager.getAllClassroomIds())
    }
}
