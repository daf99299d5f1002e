/*
 * Loads each member's attendance for the selected schedule and date, then publishes all results as
 * one map keyed by member id. A loading flag is raised before the lookups and lowered after the
 * map is written. The lookups run one after another through the supplied suspend function, so the
 * map is set only after every member has been tried.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberAttendance
import kotlinx.datetime.LocalDate

/**
 * This must run inside a coroutine, and it writes its results straight into the Compose state the
 * caller passes in.
 */
internal suspend fun loadAttendances(
        members: List<Member>,
        selectedSchedule: MutableState<GroupSchedule?>,
        isLoadingAttendances: MutableState<Boolean>,
        getAttendanceByScheduleAndDate: suspend (
                String,
                String,
                LocalDate
        ) -> Result<MemberAttendance?>,
        selectedDate: MutableState<LocalDate>,
        memberAttendances: MutableState<Map<String, MemberAttendance?>>
) {
    // The schedule is read once so that every member is loaded for the same schedule
    val schedule = selectedSchedule.value
    println(
            "🔍 LaunchedEffect triggered - schedule: ${schedule?.timeLabel}, members: ${members.size}"
    )

    // With no schedule or no members there is nothing to query, so the else branch clears the map
    // instead.
    if (schedule != null && members.isNotEmpty()) {
        println("✅ Loading attendances for ${members.size} members...")
        isLoadingAttendances.value = true

        // A failed lookup adds no key, while a successful lookup that finds nothing stores null;
        // for example, three members with one failure give a two-entry map.
        val attendances = mutableMapOf<String, MemberAttendance?>()
        members.forEach { member ->
            getAttendanceByScheduleAndDate(
                            member.memberId,
                            schedule.scheduleId,
                            selectedDate.value
                    )
                    .onSuccess { attendance ->
                        attendances[member.memberId] = attendance
                        println(
                                "   ✅ Loaded attendance for ${member.displayName}: ${attendance != null}"
                        )
                    }
        }
        memberAttendances.value = attendances
        isLoadingAttendances.value = false
        println("✅ Finished loading attendances. isLoadingAttendances = false")
    } else {
        println(
                "⚠️ Skipping attendance load - schedule: $schedule, members: ${members.size}"
        )
        memberAttendances.value = emptyMap()
    }
}
