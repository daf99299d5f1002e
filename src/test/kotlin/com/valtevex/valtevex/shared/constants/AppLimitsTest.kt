/*
 * Pins the numeric limits and warning texts of AppLimits. Each check sits on both sides of a
 * threshold: the count just below it and the count at it. Most predicates take the current count,
 * so "can create" fails once the count equals the limit. The warning getters return null below
 * their threshold and an Indonesian message at or above it, with the count and limit written in.
 */
package com.valtevex.valtevex.shared.constants

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AppLimitsTest {

    @Test
    fun personalEducatorMayCreateAtMostThreeClassrooms() {
        // Two existing classrooms still allow a third; three allow no more.
        assertTrue(AppLimits.canCreatePersonalClassroom(2))
        assertFalse(AppLimits.canCreatePersonalClassroom(3))
    }

    @Test
    fun personalEducatorMayHaveAtMost45StudentsInTotal() {
        // The 45 counts students across all personal classrooms, not in one classroom.
        assertTrue(AppLimits.canAddStudentToPersonalClassroom(44))
        assertFalse(AppLimits.canAddStudentToPersonalClassroom(45))
    }

    @Test
    fun personalClassroomIsFullAt15Students() {
        // Capacity is reached at 15, the same count at which adding is refused.
        assertFalse(AppLimits.isPersonalClassroomAtCapacity(14))
        assertTrue(AppLimits.isPersonalClassroomAtCapacity(15))
    }

    @Test
    fun groupClassroomTakesAtMost35Students() {
        assertTrue(AppLimits.canAddStudentToGroupClassroom(34))
        assertFalse(AppLimits.canAddStudentToGroupClassroom(35))
    }

    @Test
    fun groupMayCreateAtMost50Classrooms() {
        assertTrue(AppLimits.canCreateGroupClassroom(49))
        assertFalse(AppLimits.canCreateGroupClassroom(50))
    }

    @Test
    fun groupIsFullAt15MembersAndNearlyFullFrom12() {
        // The "approaching" flag turns on at 12 and stays separate from the full check at 15.
        assertFalse(AppLimits.isGroupApproachingLimit(11))
        assertTrue(AppLimits.isGroupApproachingLimit(12))
        assertFalse(AppLimits.isGroupAtCapacity(14))
        assertTrue(AppLimits.isGroupAtCapacity(15))
    }

    @Test
    fun personalWarningNamesBothLimitsWhenBothAreReached() {
        // With both the classroom and the student limit reached, one message names both limits and
        // the larger group limits.
        assertEquals(
            "Anda sudah mencapai batas maksimal (3 kelas & 45 siswa). Buat grup untuk mendapatkan kapasitas 50 kelas & 1750 siswa!",
            AppLimits.getPersonalClassroomWarning(3, 45)
        )
    }

    @Test
    fun personalWarningApproachesFromTwoClassrooms() {
        assertEquals(
            "Mendekati batas personal (2/3 kelas). Buat grup untuk kapasitas lebih besar.",
            AppLimits.getPersonalClassroomWarning(2, 10)
        )
        // One classroom of three raises no warning; the warning starts at two.
        assertNull(AppLimits.getPersonalClassroomWarning(1, 10))
    }

    @Test
    fun groupWarningApproachesFrom45Classrooms() {
        assertEquals("Grup mendekati batas kelas (45/50 kelas).", AppLimits.getGroupClassroomWarning(45, 100))
        // The student count of 100 does not affect this warning; only the classroom count crosses
        // 45.
        assertNull(AppLimits.getGroupClassroomWarning(44, 100))
    }

    @Test
    fun classroomCapacityWarningStartsAt32Students() {
        assertNull(AppLimits.getGroupClassroomCapacityWarning(31))
        // startsWith is used because these messages carry more text after the first sentence.
        assertTrue(AppLimits.getGroupClassroomCapacityWarning(32)!!.startsWith("Kelas mendekati kapasitas (32/35 siswa)."))
        assertTrue(AppLimits.getGroupClassroomCapacityWarning(35)!!.startsWith("Kelas sudah mencapai kapasitas maksimal (35 siswa)."))
    }

    @Test
    fun readingSessionsWarnAtFourAndStopAtFivePerDay() {
        // Three sessions give no warning, four warn and name the optimum of 3, and five is the
        // stop message.
        assertNull(AppLimits.getDailyReadingSessionsWarning(3, "Ali"))
        assertEquals("Ali sudah 4 sesi bacaan hari ini. Optimal: 3 sesi per hari.", AppLimits.getDailyReadingSessionsWarning(4, "Ali"))
        assertEquals(
            "Ali sudah mencapai batas sesi bacaan hari ini (5 sesi). Istirahat dulu ya!",
            AppLimits.getDailyReadingSessionsWarning(5, "Ali")
        )
    }

    @Test
    fun memorizationSubmissionsWarnAtEightAndStopAtTenPerDay() {
        // Submissions follow the same pattern with other numbers: silent at 7, a warning at 8
        // naming an optimum of 5, and the stop message at 10.
        assertNull(AppLimits.getDailyMemorizationSubmissionsWarning(7, "Ali"))
        assertEquals("Ali sudah 8 setoran hari ini. Optimal: 5 setoran per hari.", AppLimits.getDailyMemorizationSubmissionsWarning(8, "Ali"))
        assertEquals(
            "Ali sudah mencapai batas setoran hari ini (10 setoran). Istirahat dulu ya!",
            AppLimits.getDailyMemorizationSubmissionsWarning(10, "Ali")
        )
    }
}
