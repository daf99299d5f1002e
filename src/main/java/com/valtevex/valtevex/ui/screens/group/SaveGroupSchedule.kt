/*
 * Saves the schedule editor's values for a group by updating the schedule being edited or creating
 * a new one, then closes the editor. Start and end times are pinned to today's date in the system
 * zone to build instants and a duration in minutes. Whether editingSchedule holds a value decides
 * between update and create, and both paths send the same timing and recurrence fields.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.CreateGroupScheduleRequest
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.RecurrencePattern
import com.valtevex.valtevex.shared.model.RecurrenceType
import com.valtevex.valtevex.shared.model.UpdateScheduleRequest
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import java.util.Locale
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

@OptIn(ExperimentalTime::class, ExperimentalUuidApi::class)
internal suspend fun saveGroupSchedule(
    startTime: LocalTime,
    endTime: LocalTime,
    recurrencePattern: RecurrencePattern,
    timeLabel: String,
    isActive: Boolean,
    repository: ScheduleRepository,
    groupId: String,
    editingSchedule: MutableState<GroupSchedule?>,
    showScheduleEditor: MutableState<Boolean>
) {
    // Today's date combined with the chosen start and end times
    val zone = TimeZone.currentSystemDefault()
    val now = Clock.System.now()
    val today = now.toLocalDateTime(zone).date
    
    // An end time earlier than the start gives a negative duration, since no day is added.
    val startInstant = LocalDateTime(today, startTime).toInstant(zone)
    val endInstant = LocalDateTime(today, endTime).toInstant(zone)
    
    val durationMillis = (endInstant - startInstant).inWholeMilliseconds
    // Integer division drops leftover seconds: 09:00 to 10:30 gives 5,400,000 ms, so 90 minutes.
    val durationMinutes = durationMillis / 60000

    val existing = editingSchedule.value
    
    if (existing != null) {
        // Locale.ROOT keeps the lowercased enum name independent of the device locale. A schedule
        // without a day sends null.
        val dbDayName = existing.dayName?.name?.lowercase(Locale.ROOT)

        // A ONCE pattern is sent as non-recurring with a null pattern. Any other type is sent with
        // is_recurring true and the pattern itself.
        repository.updateGroupSchedule(
            existing.scheduleId,
            UpdateScheduleRequest(
                day_name = dbDayName,
                start_time = startInstant,
                end_time = endInstant,
                time_label = timeLabel,
                duration = durationMinutes,
                is_recurring = recurrencePattern.type != RecurrenceType.ONCE,
                recurrence_pattern = if (recurrencePattern.type != RecurrenceType.ONCE) recurrencePattern else null,
                is_active = isActive
            )
        )
    } else {
        // Each create sends a fresh random UUID as the schedule id; the group owns the schedule.
        repository.createGroupSchedule(
            CreateGroupScheduleRequest(
                schedule_id = Uuid.random().toString(),
                day_name = null,
                owner_id = groupId,
                start_time = startInstant,
                end_time = endInstant,
                time_label = timeLabel,
                duration = durationMinutes,
                is_recurring = recurrencePattern.type != RecurrenceType.ONCE,
                recurrence_pattern = if (recurrencePattern.type != RecurrenceType.ONCE) recurrencePattern else null,
                is_active = isActive
            )
        )
    }
    // These lines run only after the repository call returns, so if that call throws, the editor
    // stays open with its schedule still set.
    showScheduleEditor.value = false
    editingSchedule.value = null
    repository.getGroupSchedulesByGroup(groupId)
}
