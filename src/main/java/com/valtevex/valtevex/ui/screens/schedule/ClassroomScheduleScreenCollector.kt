/*
 * Builds a flow collector that keeps a Compose state flag in step with one classroom's
 * isUsingTeamSchedule field each time a classroom list is emitted.
 */
package com.valtevex.valtevex.ui.screens.schedule

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.Classroom
import kotlinx.coroutines.flow.FlowCollector

public fun `ClassroomScheduleScreenCollector`(
    `$isUsingTeamSchedule`: MutableState<Boolean>,
    `$classroomId`: String
): FlowCollector<List<Classroom>> = object : FlowCollector<List<Classroom>> {
  override suspend fun emit(classrooms: List<Classroom>) {
    // Only the first classroom with the matching id counts, and a list without it leaves the state
    // as it is.
    val isUsingTeamScheduleFromFirestore: Classroom? = classrooms
        .firstOrNull { it.classroomId == `$classroomId` }
    if (isUsingTeamScheduleFromFirestore != null) {
      val isUsingTeamSchedule: Boolean = isUsingTeamScheduleFromFirestore.isUsingTeamSchedule
      val internal: Boolean = `$isUsingTeamSchedule`.value
      // If the state holds false and the classroom says true, "false → true" is printed and the
      // state becomes true.
      if (isUsingTeamSchedule != internal) {
        println("🔄 ClassroomScheduleScreenEnhanced: isUsingTeamSchedule changed: $internal → $isUsingTeamSchedule")
        `$isUsingTeamSchedule`.value = isUsingTeamSchedule
      }
    }
  }
}
