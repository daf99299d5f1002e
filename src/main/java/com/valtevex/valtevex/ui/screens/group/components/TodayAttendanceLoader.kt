/*
 * Fills four Compose states with a group's schedules for one day and, for the current member, each
 * schedule's attendance and absence request. Cached schedules and attendance are published first,
 * so the sheet can draw before the fetches answer. The fetches then run in sequence: the schedules
 * first, then attendance and absence request for each schedule. Fresh results replace the maps
 * wholesale and refill the caches.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.ui.cache.CacheManager
import com.valtevex.valtevex.ui.cache.GroupMemberAttendanceCache
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlin.time.Duration.Companion.minutes

// Loads today's schedules for the group, then the current member's attendance
// and absence request for each schedule. Cached data is shown first when available.
internal suspend fun loadTodayAttendance(
    currentMember: Member?,
    groupId: String,
    today: LocalDate,
    currentTime: LocalTime,
    getActiveSchedulesForDay: suspend (LocalDate) -> Result<List<GroupSchedule>>,
    getAttendanceByScheduleAndDate: suspend (String, String, LocalDate) -> Result<MemberAttendance?>,
    getAbsenceRequestByScheduleAndDate: suspend (String, String, LocalDate) -> Result<AbsencePermissionRequest?>,
    isLoading: MutableState<Boolean>,
    schedules: MutableState<List<GroupSchedule>>,
    attendanceMap: MutableState<Map<String, MemberAttendance?>>,
    absenceRequestMap: MutableState<Map<String, AbsencePermissionRequest?>>
) {
    // With no member nothing is loaded, and isLoading keeps whatever value it already had.
    val member = currentMember ?: return
    isLoading.value = true

    // Try to load from cache first
    val cacheKey = "schedules:group:$groupId:$today"
    val cached = CacheManager.get<List<GroupSchedule>>(cacheKey)
    if (cached != null) {
        schedules.value = cached.sortSchedulesByProximity(currentTime)
        println("📦 TodayAttendanceBottomSheet: Loaded ${cached.size} schedules from cache (with recurrence support)")
        val attendanceResults = mutableMapOf<String, MemberAttendance?>()
        cached.forEach { schedule ->
            val cachedAttendance = CacheManager.get<MemberAttendance>(
                "attendance:member:${member.memberId}:${schedule.scheduleId}:$today"
            )
            if (cachedAttendance != null) {
                attendanceResults[schedule.scheduleId] = cachedAttendance
            }
        }
        // Only attendance is restored from the cache, and absence requests wait for the fetch.
        // With no cache hits, the existing map is left as it was.
        if (attendanceResults.isNotEmpty()) {
            attendanceMap.value = attendanceResults
        }
    }

    // Load schedules for today
    val schedulesResult = getActiveSchedulesForDay(today)

    if (schedulesResult.isSuccess) {
        val todaySchedules = schedulesResult.getOrThrow()
        val sortedSchedules = todaySchedules.sortSchedulesByProximity(currentTime)
        schedules.value = sortedSchedules

        // Cache schedules for 10 minutes
        CacheManager.put(cacheKey, sortedSchedules, 10.minutes)
        println("📦 GroupScheduleCache: Cached ${sortedSchedules.size} schedules for group $groupId, date $today")

        // Load attendance and absence requests for each schedule
        val attendanceResults = mutableMapOf<String, MemberAttendance?>()
        val absenceRequestResults = mutableMapOf<String, AbsencePermissionRequest?>()

        // The calls are awaited one after another, so three schedules mean six calls before
        // anything is published. A failed call leaves its scheduleId out of the map. A successful
        // null result stores an explicit null entry.
        sortedSchedules.forEach { schedule ->
            // Attendance
            getAttendanceByScheduleAndDate(member.memberId, schedule.scheduleId, today)
                .onSuccess { attendance ->
                    attendanceResults[schedule.scheduleId] = attendance
                    if (attendance != null) {
                        GroupMemberAttendanceCache.put(
                            member.memberId,
                            schedule.scheduleId,
                            today,
                            attendance
                        )
                    }
                }
            // Absence request
            getAbsenceRequestByScheduleAndDate(member.memberId, schedule.scheduleId, today)
                .onSuccess { req ->
                    absenceRequestResults[schedule.scheduleId] = req
                }
        }
        // The new maps drop any entries taken from the cache, so a schedule whose fetch failed
        // loses its cached attendance here.
        attendanceMap.value = attendanceResults
        absenceRequestMap.value = absenceRequestResults
        isLoading.value = false
    } else {
        // On failure, any cached schedules and attendance stay on screen, and absenceRequestMap is
        // not touched.
        isLoading.value = false
    }
}
