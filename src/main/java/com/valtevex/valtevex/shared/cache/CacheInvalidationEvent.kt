package com.valtevex.valtevex.shared.cache

import kotlinx.datetime.LocalDate

/**
 * Domain events that trigger cache invalidation.
 */
sealed class CacheInvalidationEvent {

    /**
     * Memorization was recorded for a student in the given year and month.
     */
    data class MemorizationSubmitted(
        val groupId: String,
        val classroomId: String?,
        val studentId: String,
        val year: Int,
        val month: Int
    ) : CacheInvalidationEvent()

    /**
     * An existing memorization entry was updated.
     */
    data class MemorizationUpdated(
        val groupId: String,
        val classroomId: String?,
        val studentId: String,
        val year: Int,
        val month: Int
    ) : CacheInvalidationEvent()

    /**
     * An existing memorization entry was deleted.
     */
    data class MemorizationDeleted(
        val groupId: String,
        val classroomId: String?,
        val studentId: String,
        val year: Int,
        val month: Int
    ) : CacheInvalidationEvent()

    /**
     * Attendance was recorded for a member on a specific date.
     */
    data class AttendanceSubmitted(
        val groupId: String,
        val classroomId: String?,
        val memberId: String,
        val date: LocalDate
    ) : CacheInvalidationEvent()

    /**
     * Attendance of a member on a specific date was updated.
     */
    data class AttendanceUpdated(
        val groupId: String,
        val classroomId: String?,
        val memberId: String,
        val date: LocalDate
    ) : CacheInvalidationEvent()

    /**
     * Group data was changed.
     */
    data class GroupUpdated(val groupId: String) : CacheInvalidationEvent()

    /**
     * Classroom data was changed.
     */
    data class ClassroomUpdated(val classroomId: String) : CacheInvalidationEvent()

    /**
     * A member was added to a group in the given year and month.
     */
    data class MemberAddedToGroup(
        val groupId: String,
        val year: Int,
        val month: Int
    ) : CacheInvalidationEvent()

    /**
     * A student was added to a classroom in the given year and month.
     */
    data class StudentAddedToClassroom(
        val classroomId: String,
        val year: Int,
        val month: Int
    ) : CacheInvalidationEvent()

    /**
     * The selected period of a group changed from [oldYear]/[oldMonth]
     * to [newYear]/[newMonth].
     */
    data class PeriodChanged(
        val groupId: String,
        val oldYear: Int,
        val oldMonth: Int,
        val newYear: Int,
        val newMonth: Int
    ) : CacheInvalidationEvent()
}
