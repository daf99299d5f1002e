/*
 * Builds the string keys under which cached data is stored, so the code that reads and the code
 * that invalidates agree on one format. A key is a set of colon-separated segments: a namespace,
 * then an entity id, then optional period parts such as year and month, or a LocalDate in its ISO
 * text form. Prefix builders return the leading part of a key family and end at a colon, ready for
 * CacheManager.invalidateByPrefix. The invalidate helpers combine exact keys and prefixes to clear
 * what is cached for one student, dashboard user, group or notification owner.
 */
package com.valtevex.valtevex.shared.cache

import kotlinx.datetime.LocalDate

/**
 * Centralized cache key generation for type-safe cache operations
 */
object CacheKeys {

    // === Classroom Keys ===
    fun classroom(classroomId: String) =
        "classroom:$classroomId"

    /**
     * This prefix is only the namespace, so it also covers the stats and attendance keys below,
     * since they begin with classroom: as well.
     */
    fun classroomPrefix() =
        "classroom:"

    /**
     * Period values are written as plain Ints, so March 2024 for classroom c1 becomes
     * classroom:stats:c1:2024:3. Callers must use the same month numbering when reading and when
     * invalidating, or the keys will not match.
     */
    fun classroomStats(classroomId: String, year: Int, month: Int) =
        "classroom:stats:$classroomId:$year:$month"

    fun classroomAttendanceBreakdown(classroomId: String, year: Int, month: Int) =
        "classroom:attendance:$classroomId:$year:$month"

    fun classroomStatsPrefix(classroomId: String) =
        "classroom:stats:$classroomId:"

    fun classroomAttendanceBreakdownPrefix(classroomId: String) =
        "classroom:attendance:$classroomId:"

    // === Group Keys ===
    fun group(groupId: String) =
        "group:$groupId"

    fun groupBreakdown(groupId: String, year: Int, month: Int) =
        "group:breakdown:$groupId:$year:$month"

    fun groupAttendanceBreakdown(groupId: String, year: Int, month: Int) =
        "group:attendance:$groupId:$year:$month"

    fun groupTopPerformers(groupId: String, year: Int, month: Int) =
        "group:performers:$groupId:$year:$month"

    fun groupBreakdownPrefix(groupId: String) =
        "group:breakdown:$groupId:"

    fun groupAttendanceBreakdownPrefix(groupId: String) =
        "group:attendance:$groupId:"

    fun groupMembers(groupId: String) =
        "group:members:$groupId"

    fun groupCounts(groupId: String) =
        "group:counts:$groupId"

    // === Member Keys ===
    fun memberAttendanceBreakdown(memberId: String, year: Int, month: Int) =
        "member:attendance:$memberId:$year:$month"

    /**
     * Ends right after the member id, so it matches every year and month of that member's
     * attendance breakdown.
     */
    fun memberAttendanceBreakdownPrefix(memberId: String) =
        "member:attendance:$memberId:"

    /**
     * The date is written in LocalDate's string form, for example 2024-03-15. The key uses the
     * attendance:member namespace rather than group:, so group-level prefixes do not reach it.
     */
    fun groupMemberAttendance(memberId: String, scheduleId: String, date: LocalDate) =
        "attendance:member:$memberId:$scheduleId:$date"

    fun groupMemberAttendancePrefix(memberId: String) =
        "attendance:member:$memberId:"

    /**
     * There is one entry per user within a group; invalidateGroup clears all of them through the
     * group:member:<groupId>: prefix.
     */
    fun groupMemberData(groupId: String, userId: String) =
        "group:member:$groupId:$userId"

    // === Schedule Keys ===
    fun groupSchedules(groupId: String, date: LocalDate) =
        "schedules:group:$groupId:$date"

    /**
     * This one-argument overload uses the group:schedules namespace, while the dated overload
     * above and groupSchedulesPrefix use schedules:group. The prefix therefore matches only the
     * dated schedule entries.
     */
    fun groupSchedules(groupId: String) =
        "group:schedules:$groupId"

    fun groupSchedulesPrefix(groupId: String) =
        "schedules:group:$groupId:"

    // === Notification Keys ===
    fun adminMemberJoinRequests(userId: String) =
        "notifications:admin:member:$userId"

    fun adminClassroomJoinRequests(userId: String) =
        "notifications:admin:classroom:$userId"

    fun myMemberJoinRequests(userId: String) =
        "notifications:my:member:$userId"

    fun myClassroomJoinRequests(userId: String) =
        "notifications:my:classroom:$userId"

    fun adminAbsenceRequests(userId: String) =
        "notifications:admin:absence:$userId"

    fun myAbsenceRequests(userId: String) =
        "notifications:my:absence:$userId"

    fun notificationPrefix(userId: String) =
        "notifications:$userId:"

    // === Absence Request Keys ===
    fun absenceRequest(memberId: String, scheduleId: String, date: LocalDate) =
        "absence:$memberId:$scheduleId:$date"

    /**
     * Matches every schedule and date of one member, for example
     * absence:m1:<scheduleId>:2024-03-15.
     */
    fun absenceRequestPrefix(memberId: String) =
        "absence:$memberId:"

    // === Dashboard Keys ===
    fun educatorClassrooms(userId: String) =
        "dashboard:classrooms:$userId"

    fun educatorGroups(userId: String) =
        "dashboard:groups:$userId"

    fun educatorAgenda(userId: String, date: LocalDate) =
        "dashboard:agenda:$userId:$date"

    fun dashboardPrefix(userId: String) =
        "dashboard:$userId:"

    // Dashboard Warnings Keys
    fun educatorWarningsSummary(userId: String) =
        "dashboard:warnings:summary:$userId"

    fun educatorStudentWarnings(userId: String) =
        "dashboard:warnings:detail:$userId"

    // Dashboard Assignments Keys
    fun educatorAssignmentsSummary(userId: String) =
        "dashboard:assignments:summary:$userId"

    fun educatorAssignmentsList(userId: String) =
        "dashboard:assignments:list:$userId"

    // === Student Keys ===
    fun studentDetail(studentId: String) =
        "student:detail:$studentId"

    fun studentDetailPrefix(studentId: String) =
        "student:detail:$studentId:"

    /**
     * The period segment is used only when both year and month are given. If either one is null
     * the key ends in all, so (s1, 2024, null) gives student:memorization:stats:s1:all, the same
     * key as passing no period at all.
     */
    fun studentMemorizationStats(studentId: String, year: Int? = null, month: Int? = null) =
        if (year != null && month != null) "student:memorization:stats:$studentId:$year:$month"
        else "student:memorization:stats:$studentId:all"

    fun studentAttendanceStats(studentId: String, year: Int? = null, month: Int? = null) =
        if (year != null && month != null) "student:attendance:stats:$studentId:$year:$month"
        else "student:attendance:stats:$studentId:all"

    fun studentPointsMonth(studentId: String, year: Int, month: Int) =
        "student:points:month:$studentId:$year:$month"

    /**
     * The semester number is added as given, next to the year, so the same semester number in
     * different years gives different keys.
     */
    fun studentPointsSemester(studentId: String, year: Int, semester: Int) =
        "student:points:semester:$studentId:$year:$semester"

    fun studentPointsYear(studentId: String, year: Int) =
        "student:points:year:$studentId:$year"

    fun studentAttendanceLog(studentId: String, year: Int, month: Int) =
        "student:attendance:log:$studentId:$year:$month"

    fun studentAttendanceTimeBreakdown(studentId: String, year: Int, month: Int) =
        "student:attendance:time:$studentId:$year:$month"

    fun studentAttendanceSemester(studentId: String, year: Int, semester: Int) =
        "student:attendance:semester:$studentId:$year:$semester"

    fun studentAttendanceYear(studentId: String, year: Int) =
        "student:attendance:year:$studentId:$year"

    // === Invalidation helpers ===
    fun invalidateStudent(studentId: String) {
        // Each student key family is cleared by its leading segments plus the student id. This
        // also removes the exact student:detail key and the all variants of the stats keys,
        // because those start with the same text.
        CacheManager.invalidateByPrefix("student:detail:$studentId")
        CacheManager.invalidateByPrefix("student:attendance:stats:$studentId")
        CacheManager.invalidateByPrefix("student:memorization:stats:$studentId")
        CacheManager.invalidateByPrefix("student:points:month:$studentId")
        CacheManager.invalidateByPrefix("student:points:semester:$studentId")
        CacheManager.invalidateByPrefix("student:points:year:$studentId")
        CacheManager.invalidateByPrefix("student:attendance:log:$studentId")
        CacheManager.invalidateByPrefix("student:attendance:time:$studentId")
        CacheManager.invalidateByPrefix("student:attendance:semester:$studentId")
        CacheManager.invalidateByPrefix("student:attendance:year:$studentId")
    }

    /**
     * Fixed per-user dashboard keys are removed exactly, while agenda entries carry a date in
     * their key and so are cleared by the dashboard:agenda:<userId>: prefix.
     */
    fun invalidateDashboard(userId: String) {
        CacheManager.invalidate(educatorClassrooms(userId))
        CacheManager.invalidate(educatorGroups(userId))
        CacheManager.invalidateByPrefix("dashboard:agenda:$userId:")

        // Warnings
        CacheManager.invalidate(educatorWarningsSummary(userId))
        CacheManager.invalidate(educatorStudentWarnings(userId))

        // Assignments
        CacheManager.invalidate(educatorAssignmentsSummary(userId))
        CacheManager.invalidate(educatorAssignmentsList(userId))

        println("🗑️ CacheKeys: Invalidated all dashboard cache for user $userId")
    }

    /**
     * Undated group keys are removed exactly, and here groupSchedules resolves to the one-argument
     * group:schedules overload. Per-user member data and the dated breakdown, attendance and
     * performer families are cleared by prefix, each ending in a colon after the group id.
     */
    fun invalidateGroup(groupId: String) {
        CacheManager.invalidate(group(groupId))
        CacheManager.invalidate(groupMembers(groupId))
        CacheManager.invalidate(groupCounts(groupId))
        CacheManager.invalidate(groupSchedules(groupId))
        CacheManager.invalidateByPrefix("group:member:$groupId:")
        CacheManager.invalidateByPrefix(groupBreakdownPrefix(groupId))
        CacheManager.invalidateByPrefix(groupAttendanceBreakdownPrefix(groupId))
        CacheManager.invalidateByPrefix("group:performers:$groupId:")
    }

    /**
     * Each of the six per-user notification lists has one fixed key, so all six are removed
     * exactly rather than by prefix.
     */
    fun invalidateNotifications(userId: String) {
        CacheManager.invalidate(adminMemberJoinRequests(userId))
        CacheManager.invalidate(adminClassroomJoinRequests(userId))
        CacheManager.invalidate(myMemberJoinRequests(userId))
        CacheManager.invalidate(myClassroomJoinRequests(userId))
        CacheManager.invalidate(adminAbsenceRequests(userId))
        CacheManager.invalidate(myAbsenceRequests(userId))
        println("🗑️ CacheKeys: Invalidated all notifications for user $userId")
    }
}
