package com.valtevex.valtevex.shared.util

import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.RecurrencePattern
import com.valtevex.valtevex.shared.model.getDisplayName
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Utility class for detecting schedule conflicts between classroom and group schedules.
 *
 * A conflict exists when two schedules:
 * - Occur on the same day(s)
 * - Have overlapping time periods
 *
 * All time conversions use kotlinx-datetime library.
 */
object ScheduleConflictDetector {

    /**
     * Check if schedule times overlap.
     * Times overlap if one schedule starts before the other ends.
     */
    private fun timesOverlap(
        start1: Instant,
        end1: Instant,
        start2: Instant,
        end2: Instant
    ): Boolean {
        // Only the time of day in the system time zone is compared; the date is dropped, so
        // instants on different dates are compared by clock time alone.
        val start1Time = start1.toLocalDateTime(TimeZone.currentSystemDefault()).time
        val end1Time = end1.toLocalDateTime(TimeZone.currentSystemDefault()).time
        val start2Time = start2.toLocalDateTime(TimeZone.currentSystemDefault()).time
        val end2Time = end2.toLocalDateTime(TimeZone.currentSystemDefault()).time

        // Times overlap if:
        // start1 < end2 AND start2 < end1
        return start1Time < end2Time && start2Time < end1Time
    }

    /**
     * Calculate the number of overlapping minutes between two time ranges.
     */
    private fun calculateOverlapMinutes(
        start1: Instant,
        end1: Instant,
        start2: Instant,
        end2: Instant
    ): Long {
        val start1Time = start1.toLocalDateTime(TimeZone.currentSystemDefault()).time
        val end1Time = end1.toLocalDateTime(TimeZone.currentSystemDefault()).time
        val start2Time = start2.toLocalDateTime(TimeZone.currentSystemDefault()).time
        val end2Time = end2.toLocalDateTime(TimeZone.currentSystemDefault()).time

        // Calculate overlap
        val overlapStartSeconds = maxOf(start1Time.toSecondOfDay(), start2Time.toSecondOfDay())
        val overlapEndSeconds = minOf(end1Time.toSecondOfDay(), end2Time.toSecondOfDay())

        // Disjoint ranges return 0 instead of a negative count.
        if (overlapEndSeconds <= overlapStartSeconds) return 0L

        // Integer division drops partial minutes, so an overlap under 60 seconds yields 0.
        return ((overlapEndSeconds - overlapStartSeconds) / 60).toLong() // Convert to minutes
    }

    /**
     * Get common conflicting days between two schedules.
     */
    private fun getConflictingDays(
        schedule1DayName: DayName?,
        schedule1IsRecurring: Boolean,
        schedule1Pattern: RecurrencePattern?,
        schedule2DayName: DayName?,
        schedule2IsRecurring: Boolean,
        schedule2Pattern: RecurrencePattern?
    ): List<DayName> {
        // Get days for schedule 1
        val schedule1Days = if (schedule1IsRecurring && schedule1Pattern != null) {
            // A recurring schedule with a pattern uses every day the pattern includes and ignores
            // dayName. Without a pattern it falls back to dayName.
            DayName.entries.filter { schedule1Pattern.includesDay(it) }
        } else {
            // A null dayName gives no days, so this schedule never conflicts.
            listOfNotNull(schedule1DayName)
        }

        // Get days for schedule 2
        val schedule2Days = if (schedule2IsRecurring && schedule2Pattern != null) {
            DayName.entries.filter { schedule2Pattern.includesDay(it) }
        } else {
            listOfNotNull(schedule2DayName)
        }

        // Return intersection
        return schedule1Days.intersect(schedule2Days.toSet()).toList()
    }

    /**
     * Detect conflicts between a new schedule and existing classroom schedules.
     *
     * @param newSchedule The schedule being created or updated
     * @param existingSchedules All existing classroom schedules
     * @param excludeScheduleId Optional schedule ID to exclude (for updates)
     * @return List of detected conflicts
     */
    fun detectConflicts(
        newSchedule: ClassroomSchedule,
        existingSchedules: List<ClassroomSchedule>,
        excludeScheduleId: String? = null
    ): List<ScheduleConflict> {
        val conflicts = mutableListOf<ScheduleConflict>()

        for (existingSchedule in existingSchedules) {
            // Skip if this is the schedule being updated
            if (existingSchedule.scheduleId == excludeScheduleId) {
                continue
            }

            // Skip if this is the same schedule (shouldn't happen but safety check)
            if (existingSchedule.scheduleId == newSchedule.scheduleId) {
                continue
            }

            // Skip inactive schedules
            if (!existingSchedule.isActive) {
                continue
            }

            // Check if schedules conflict
            val conflictingDays = getConflictingDays(
                newSchedule.dayName,
                newSchedule.isRecurring,
                newSchedule.recurrencePattern,
                existingSchedule.dayName,
                existingSchedule.isRecurring,
                existingSchedule.recurrencePattern
            )

            // Days are checked before times, so schedules on different days never conflict,
            // whatever their hours.
            if (conflictingDays.isEmpty()) {
                continue
            }

            // Touching ranges such as 08:00–09:00 and 09:00–10:00 do not overlap, because the
            // comparison is strict.
            if (timesOverlap(
                    newSchedule.startTime, newSchedule.endTime,
                    existingSchedule.startTime, existingSchedule.endTime
                )
            ) {
                val overlapMinutes = calculateOverlapMinutes(
                    newSchedule.startTime, newSchedule.endTime,
                    existingSchedule.startTime, existingSchedule.endTime
                )

                conflicts.add(
                    ScheduleConflict(
                        conflictingScheduleId = existingSchedule.scheduleId,
                        conflictingScheduleLabel = existingSchedule.timeLabel ?: "Jadwal",
                        overlapMinutes = overlapMinutes,
                        conflictingDays = conflictingDays
                    )
                )
            }
        }

        return conflicts
    }

    /**
     * Detect conflicts for a group schedule.
     *
     * @param newSchedule The group schedule being created or updated
     * @param existingSchedules All existing group schedules
     * @param excludeScheduleId Optional schedule ID to exclude (for updates)
     * @return List of detected conflicts
     */
    fun detectConflictsForGroup(
        newSchedule: GroupSchedule,
        existingSchedules: List<GroupSchedule>,
        excludeScheduleId: String? = null
    ): List<ScheduleConflict> {
        val conflicts = mutableListOf<ScheduleConflict>()

        for (existingSchedule in existingSchedules) {
            // Skip if this is the schedule being updated
            if (existingSchedule.scheduleId == excludeScheduleId) {
                continue
            }

            // Skip if this is the same schedule (shouldn't happen but safety check)
            if (existingSchedule.scheduleId == newSchedule.scheduleId) {
                continue
            }

            // Skip inactive schedules
            if (!existingSchedule.isActive) {
                continue
            }

            // Group schedules must have time fields set
            if (newSchedule.startTime == null || newSchedule.endTime == null ||
                existingSchedule.startTime == null || existingSchedule.endTime == null
            ) {
                continue
            }

            // Check if schedules conflict
            val conflictingDays = getConflictingDays(
                newSchedule.dayName,
                newSchedule.isRecurring,
                newSchedule.recurrencePattern,
                existingSchedule.dayName,
                existingSchedule.isRecurring,
                existingSchedule.recurrencePattern
            )

            if (conflictingDays.isEmpty()) {
                continue
            }

            if (timesOverlap(
                    newSchedule.startTime, newSchedule.endTime,
                    existingSchedule.startTime, existingSchedule.endTime
                )
            ) {
                val overlapMinutes = calculateOverlapMinutes(
                    newSchedule.startTime, newSchedule.endTime,
                    existingSchedule.startTime, existingSchedule.endTime
                )

                conflicts.add(
                    ScheduleConflict(
                        conflictingScheduleId = existingSchedule.scheduleId,
                        conflictingScheduleLabel = existingSchedule.timeLabel ?: "Jadwal",
                        overlapMinutes = overlapMinutes,
                        conflictingDays = conflictingDays
                    )
                )
            }
        }

        return conflicts
    }

    /**
     * Check if a schedule has any conflicts.
     *
     * @param newSchedule The schedule to check
     * @param existingSchedules Existing schedules to check against
     * @param excludeScheduleId Optional schedule ID to exclude
     * @return true if conflicts exist
     */
    fun hasConflicts(
        newSchedule: ClassroomSchedule,
        existingSchedules: List<ClassroomSchedule>,
        excludeScheduleId: String? = null
    ): Boolean {
        // This covers classroom schedules only; group schedules need detectConflictsForGroup.
        return detectConflicts(newSchedule, existingSchedules, excludeScheduleId).isNotEmpty()
    }

    /**
     * Generate a human-readable summary of conflicts.
     *
     * @param conflicts List of detected conflicts
     * @return User-friendly conflict message
     */
    fun getConflictSummary(conflicts: List<ScheduleConflict>): String {
        // An empty list gives an empty string, not a sentence.
        if (conflicts.isEmpty()) return ""

        val count = conflicts.size
        // Days are counted once across all conflicts. Two conflicts that are both on the same
        // single day give "pada 1 hari".
        val uniqueDays = conflicts.flatMap { it.conflictingDays }.distinct().size

        return buildString {
            append("Jadwal ini bentrok dengan $count jadwal lain")
            if (uniqueDays > 0) {
                append(" pada $uniqueDays hari")
            }
            append(".")
        }
    }

    /**
     * Generate detailed conflict description for a specific conflict.
     *
     * @param conflict The conflict to describe
     * @return Detailed conflict description
     */
    fun getDetailedConflictMessage(conflict: ScheduleConflict): String {
        val daysStr = conflict.conflictingDays.joinToString(", ") { it.getDisplayName() }
        // A zero overlap leaves out the minutes part instead of showing "0 menit".
        val minutesStr = if (conflict.overlapMinutes > 0) {
            " (${conflict.overlapMinutes} menit)"
        } else {
            ""
        }

        return "${conflict.conflictingScheduleLabel} - $daysStr$minutesStr"
    }
}
