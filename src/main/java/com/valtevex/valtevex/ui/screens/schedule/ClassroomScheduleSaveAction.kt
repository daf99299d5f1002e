/*
 * Builds and sends a classroom schedule from editor field values, then closes the editor. Whether
 * it updates or creates depends on whether editingSchedule holds a schedule when invoke runs. The
 * wall-clock start and end times are turned into instants on the current local date. Both editor
 * states are reset only after the repository call returns.
 */
package com.valtevex.valtevex.ui.screens.schedule

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.CreateClassroomScheduleRequest
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.RecurrencePattern
import com.valtevex.valtevex.shared.model.RecurrenceType
import com.valtevex.valtevex.shared.model.UpdateScheduleRequest
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import com.valtevex.valtevex.ui.components.schedule.calculateDuration

import kotlin.time.Clock
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * Save schedule action - creates or updates a classroom schedule
 */
class ClassroomScheduleSaveAction(
    private val startTime: LocalTime,
    private val endTime: LocalTime,
    private val recurrencePattern: RecurrencePattern,
    private val timeLabel: String,
    private val isActive: Boolean,
    private val scheduleRepository: ScheduleRepository,
    private val classroomId: String,
    private val editingSchedule: MutableState<ClassroomSchedule?>,
    private val showScheduleEditor: MutableState<Boolean>,
    private val selectedDay: DayName
) {
    /**
     * Suspending, so it must be invoked from a coroutine; the constructor only captures values and
     * does no work.
     */
    @OptIn(ExperimentalUuidApi::class)
    suspend operator fun invoke() {
        // Calculate instant times from LocalTime
        val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        // Both times are pinned to today's date in the system zone, so 09:00 to 10:30 becomes
        // today at 09:00 and today at 10:30 local time.
        val startInstant = LocalDateTime(today, startTime).toInstant(TimeZone.currentSystemDefault())
        val endInstant = LocalDateTime(today, endTime).toInstant(TimeZone.currentSystemDefault())

        // A non-null editingSchedule selects update; null selects create with a freshly generated
        // random UUID as the schedule id.
        if (editingSchedule.value != null) {
            // Update existing schedule
            val updateData = UpdateScheduleRequest(
                time_label = timeLabel,
                start_time = startInstant,
                end_time = endInstant,
                is_recurring = recurrencePattern.type != RecurrenceType.ONCE,
                recurrence_pattern = recurrencePattern,
                is_active = isActive
            )
            // The update does not send day_name or duration, so the edited schedule keeps those
            // stored values.
            scheduleRepository.updateClassroomSchedule(editingSchedule.value!!.scheduleId, updateData)
        } else {
            // Create new schedule
            val request = CreateClassroomScheduleRequest(
                schedule_id = Uuid.random().toString(),
                owner_id = classroomId,
                day_name = selectedDay.name.lowercase(),
                time_label = timeLabel,
                start_time = startInstant,
                end_time = endInstant,
                duration = calculateDuration(startTime, endTime),
                is_recurring = recurrencePattern.type != RecurrenceType.ONCE,
                recurrence_pattern = recurrencePattern,
                is_active = isActive
            )
            // A new schedule gets the lowercased name of selectedDay as its day, and its duration
            // is computed from the raw LocalTimes.
            scheduleRepository.createClassroomSchedule(request)
        }

        // Close editor
        showScheduleEditor.value = false
        // If either repository call throws, these two lines are skipped, so the editor stays open
        // with its schedule intact.
        editingSchedule.value = null
    }
}
