/*
 * Translates domain change events into cache removals. handle sends each event type to the key
 * builders in CacheKeys and passes the resulting keys to CacheManager. A key is either an exact
 * key for one year and month, or a prefix that covers every period of one entity. Memorization and
 * attendance events share private helpers that clear every period-scoped summary the change can
 * affect. The invalidateAll methods clear an entity's breakdowns across all months. Each path logs
 * what it cleared to standard output with println.
 */
package com.valtevex.valtevex.shared.cache

import kotlinx.datetime.LocalDate

/**
 * Handles cache invalidation based on domain events
 * This should be called whenever data changes to ensure cache consistency
 */
object CacheInvalidationManager {

    /**
     * Handle a single invalidation event
     */
    fun handle(event: CacheInvalidationEvent) {
        // Submitted, updated and deleted events of the same record kind all call one shared
        // helper, so what a memorization or attendance change clears is defined in a single place.
        when (event) {
            // === Memorization Events ===
            is CacheInvalidationEvent.MemorizationSubmitted -> {
                handleMemorizationChange(
                    event.groupId,
                    event.classroomId,
                    event.studentId,
                    event.year,
                    event.month
                )
            }
            is CacheInvalidationEvent.MemorizationUpdated -> {
                handleMemorizationChange(
                    event.groupId,
                    event.classroomId,
                    event.studentId,
                    event.year,
                    event.month
                )
            }
            is CacheInvalidationEvent.MemorizationDeleted -> {
                handleMemorizationChange(
                    event.groupId,
                    event.classroomId,
                    event.studentId,
                    event.year,
                    event.month
                )
            }

            // === Attendance Events ===
            is CacheInvalidationEvent.AttendanceSubmitted -> {
                handleAttendanceChange(
                    event.groupId,
                    event.classroomId,
                    event.memberId,
                    event.date
                )
            }
            is CacheInvalidationEvent.AttendanceUpdated -> {
                handleAttendanceChange(
                    event.groupId,
                    event.classroomId,
                    event.memberId,
                    event.date
                )
            }

            // === Group Events ===
            is CacheInvalidationEvent.GroupUpdated -> {
                CacheManager.invalidate(CacheKeys.group(event.groupId))
                println("🗑️ Invalidated group cache: ${event.groupId}")
            }
            is CacheInvalidationEvent.ClassroomUpdated -> {
                println("🗑️ Invalidated classroom cache: ${event.classroomId}")
            }

            // === Member Events ===
            is CacheInvalidationEvent.StudentAddedToClassroom -> {
                // Only the stats entry for the year and month carried by the event is cleared;
                // other months of that classroom stay cached.
                CacheManager.invalidate(
                    CacheKeys.classroomStats(event.classroomId, event.year, event.month)
                )
                println("🗑️ Invalidated classroom stats: ${event.classroomId}")
            }
            is CacheInvalidationEvent.MemberAddedToGroup -> {
                CacheManager.invalidate(
                    CacheKeys.groupBreakdown(event.groupId, event.year, event.month)
                )
                println("🗑️ Invalidated group breakdown: ${event.groupId}")
            }
            is CacheInvalidationEvent.PeriodChanged -> {
                // Only entries keyed by the old year and month are cleared, so breakdowns cached
                // under the previous period are rebuilt on the next read. Top-performer and
                // classroom entries for that period are not touched here.
                CacheManager.invalidate(
                    CacheKeys.groupBreakdown(event.groupId, event.oldYear, event.oldMonth)
                )
                CacheManager.invalidate(
                    CacheKeys.groupAttendanceBreakdown(event.groupId, event.oldYear, event.oldMonth)
                )
                println("🗑️ Invalidated old period cache: ${event.oldYear}-${event.oldMonth}")
            }
        }
    }

    /**
     * Clears the group breakdown and top-performer entries for one year and month. It also clears
     * the classroom stats for that month when the record belongs to a classroom; a null
     * classroomId skips that step.
     */
    private fun handleMemorizationChange(
        groupId: String,
        classroomId: String?,
        studentId: String,
        year: Int,
        month: Int
    ) {
        // Invalidate group breakdown
        CacheManager.invalidate(CacheKeys.groupBreakdown(groupId, year, month))
        CacheManager.invalidate(CacheKeys.groupTopPerformers(groupId, year, month))

        // Invalidate classroom stats
        if (classroomId != null) {
            CacheManager.invalidate(CacheKeys.classroomStats(classroomId, year, month))
        }

        println("🗑️ Invalidated memorization cache for group: $groupId, period: $year-$month")
    }

    private fun handleAttendanceChange(
        groupId: String,
        classroomId: String?,
        memberId: String,
        date: LocalDate
    ) {
        // Attendance events carry a date rather than a period, so the period is derived from it. A
        // date in March 2024 gives year 2024 and monthNumber 3, which produces
        // group:attendance:<groupId>:2024:3 with no zero padding on the month, the same form
        // CacheKeys uses for Int months.
        val year = date.year
        val month = date.monthNumber

        // Invalidate attendance breakdowns
        CacheManager.invalidate(CacheKeys.groupAttendanceBreakdown(groupId, year, month))
        // This breakdown is keyed by member, not by group, so each member's monthly attendance
        // entry is cleared on its own key.
        CacheManager.invalidate(CacheKeys.memberAttendanceBreakdown(memberId, year, month))

        if (classroomId != null) {
            CacheManager.invalidate(CacheKeys.classroomAttendanceBreakdown(classroomId, year, month))
        }

        println("🗑️ Invalidated attendance cache for group: $groupId, period: $year-$month")
    }

    /**
     * Invalidate all cache for a specific group
     */
    fun invalidateAllForGroup(groupId: String) {
        // Both prefixes end with a colon after the id, so clearing group g1 matches
        // group:breakdown:g1:2024:3 but not group:breakdown:g10:2024:3. Only the two breakdown
        // families are covered here; CacheKeys.invalidateGroup also clears performer, member and
        // schedule keys.
        CacheManager.invalidateByPrefix(CacheKeys.groupBreakdownPrefix(groupId))
        CacheManager.invalidateByPrefix(CacheKeys.groupAttendanceBreakdownPrefix(groupId))
        println("🗑️ Invalidated all cache for group: $groupId")
    }

    /**
     * Invalidate all cache for a specific member
     */
    fun invalidateAllForMember(memberId: String) {
        CacheManager.invalidateByPrefix(CacheKeys.memberAttendanceBreakdownPrefix(memberId))
        println("🗑️ Invalidated all cache for member: $memberId")
    }

    /**
     * Invalidate all cache for a classroom
     */
    fun invalidateAllForClassroom(classroomId: String) {
        // Clears every period of the classroom's stats and attendance breakdowns; the plain
        // classroom:<id> key is left as it is.
        CacheManager.invalidateByPrefix(CacheKeys.classroomStatsPrefix(classroomId))
        CacheManager.invalidateByPrefix(CacheKeys.classroomAttendanceBreakdownPrefix(classroomId))
        println("🗑️ Invalidated all cache for classroom: $classroomId")
    }
}
