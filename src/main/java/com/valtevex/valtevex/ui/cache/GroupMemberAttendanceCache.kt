package com.valtevex.valtevex.ui.cache

import com.valtevex.valtevex.shared.model.MemberAttendance
import kotlinx.datetime.LocalDate
import kotlin.time.Duration.Companion.minutes

/**
 * Group Member Attendance Cache
 *
 * Keeps a member's attendance for a schedule and date for 5 minutes.
 */
object GroupMemberAttendanceCache {

    fun put(memberId: String, scheduleId: String, date: LocalDate, data: MemberAttendance) {
        // The date is part of the key, so one member and schedule get a separate entry for each
        // day. The key is "attendance:member:" + memberId + ":" + scheduleId + ":" + date.
        val key = "attendance:member:$memberId:$scheduleId:$date"
        // Entries expire five minutes after they are written.
        CacheManager.put(key, data, 5.minutes)
        // The log line names only the member and schedule, not the date.
        println("📦 GroupMemberAttendanceCache: Cached attendance for member $memberId, schedule $scheduleId")
    }
}
