/*
 * Checks ScheduleConflictDetector on hand-built ClassroomSchedule values. The tests expect a
 * conflict for active schedules on the same dayName whose times overlap, carrying the other
 * schedule's id, label, overlap minutes and days. Times that only touch, other days, inactive
 * schedules and an excluded id give none. The summary and detailed texts are checked as exact
 * Indonesian strings.
 */
package com.valtevex.valtevex.shared.util

import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.DayName
import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ScheduleConflictDetectorTest {

    /**
     * All times fall on one fixed date in the system zone, so only the hour and minute differ. A
     * schedule's day comes from dayName, not from this date.
     */
    private fun at(hour: Int, minute: Int = 0): Instant =
        LocalDateTime(LocalDate(2025, 1, 6), LocalTime(hour, minute)).toInstant(TimeZone.currentSystemDefault())

    /**
     * The label comes from the id, so an expected ScheduleConflict can name it, e.g. "Sesi a".
     */
    private fun schedule(id: String, day: DayName, from: Instant, to: Instant, active: Boolean = true) =
        ClassroomSchedule(
            scheduleId = id, dayName = day, timeLabel = "Sesi $id",
            startTime = from, endTime = to, createdAt = from, isActive = active
        )

    @Test
    fun overlappingTimesOnTheSameDayConflictByTheOverlapMinutes() {
        val existing = schedule("a", DayName.MONDAY, at(8), at(9))
        val conflicts = ScheduleConflictDetector.detectConflicts(schedule("b", DayName.MONDAY, at(8, 30), at(10)), listOf(existing))
        // Existing 8:00–9:00 and new 8:30–10:00 share 8:30–9:00, so the overlap is 30 minutes.
        assertEquals(listOf(ScheduleConflict("a", "Sesi a", 30, listOf(DayName.MONDAY))), conflicts)
    }

    @Test
    fun touchingTimesDoNotConflict() {
        val existing = schedule("a", DayName.MONDAY, at(8), at(9))
        // One schedule ending at 9:00 and the next starting at 9:00 do not overlap.
        assertFalse(ScheduleConflictDetector.hasConflicts(schedule("b", DayName.MONDAY, at(9), at(10)), listOf(existing)))
    }

    @Test
    fun differentDaysDoNotConflict() {
        val existing = schedule("a", DayName.MONDAY, at(8), at(9))
        assertFalse(ScheduleConflictDetector.hasConflicts(schedule("b", DayName.TUESDAY, at(8), at(9)), listOf(existing)))
    }

    @Test
    fun inactiveAndExcludedSchedulesAreSkipped() {
        val inactive = schedule("a", DayName.MONDAY, at(8), at(9), active = false)
        val edited = schedule("c", DayName.MONDAY, at(8), at(9))
        val new = schedule("b", DayName.MONDAY, at(8), at(9))
        // Without the exclusion, "c" conflicts, so this first check shows that an excluded id is
        // skipped; "a" is inactive and is skipped in both checks.
        assertFalse(ScheduleConflictDetector.hasConflicts(new, listOf(inactive, edited), excludeScheduleId = "c"))
        assertTrue(ScheduleConflictDetector.hasConflicts(new, listOf(inactive, edited)))
    }

    @Test
    fun summaryCountsSchedulesAndDistinctDays() {
        val conflicts = listOf(
            ScheduleConflict("a", "Pagi", 30, listOf(DayName.MONDAY)),
            ScheduleConflict("b", "Sore", 0, listOf(DayName.MONDAY))
        )
        // Two conflicts, both on Monday, give 2 schedules on 1 distinct day; an empty list gives
        // an empty string.
        assertEquals("Jadwal ini bentrok dengan 2 jadwal lain pada 1 hari.", ScheduleConflictDetector.getConflictSummary(conflicts))
        assertEquals("", ScheduleConflictDetector.getConflictSummary(emptyList()))
    }

    @Test
    fun detailedMessageNamesTheDaysAndLeavesOutZeroMinutes() {
        assertEquals("Pagi - Senin (30 menit)", ScheduleConflictDetector.getDetailedConflictMessage(ScheduleConflict("a", "Pagi", 30, listOf(DayName.MONDAY))))
        // With 0 minutes the part in parentheses is left out; MONDAY is written Senin in both
        // messages.
        assertEquals("Pagi - Senin", ScheduleConflictDetector.getDetailedConflictMessage(ScheduleConflict("a", "Pagi", 0, listOf(DayName.MONDAY))))
    }
}
