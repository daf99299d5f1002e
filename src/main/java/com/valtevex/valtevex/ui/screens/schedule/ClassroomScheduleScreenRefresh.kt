/*
 * Loads schedules from the team's group only when team mode is on and a team exists, and otherwise
 * refreshes the classroom's own schedules.
 */
package com.valtevex.valtevex.ui.screens.schedule

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.repository.ScheduleRepository

internal suspend fun loadClassroomSchedules(
    hasTeam: Boolean,
    classroom: Classroom,
    scheduleRepository: ScheduleRepository,
    classroomId: String,
    isUsingTeamSchedule: MutableState<Boolean>
) {
  if (isUsingTeamSchedule.value && hasTeam) {
    val groupId: String? = classroom.groupId
    // With team mode on but no group id, nothing is loaded.
    if (groupId != null) {
      scheduleRepository.getGroupSchedulesByGroup(groupId)
    }
  } else {
    scheduleRepository.refreshClassroomSchedules(classroomId)
  }
}
