package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When a key is missing from the payload, is_recurring decodes as false and is_active as true.
 */
@Serializable

data class GroupScheduleDto(
    @SerialName("id")
    val id: Long? = null,
    @SerialName("schedule_id")
    val schedule_id: String? = null,
    @SerialName("day_name")
    val day_name: String? = null,
    @SerialName("start_time")
    val start_time: Instant? = null,
    @SerialName("end_time")
    val end_time: Instant? = null,
    @SerialName("duration")
    val duration:Long ?=null,
    @SerialName("owner_id")
    val owner_id:String ?=null,
    @SerialName("time_label")
    val time_label: String? = null,
    @SerialName("created_at")
    val created_at: Instant? = null,
    @SerialName("updated_at")
    val updated_at: Instant? = null,
    @SerialName("is_recurring")
    val is_recurring: Boolean = false,               // Default false
    @SerialName("recurrence_pattern")
    val recurrence_pattern: RecurrencePattern? = null,
    @SerialName("is_active")
    val is_active: Boolean = true,
    @SerialName("recurrence_end_date")
    val recurrence_end_date: Instant? = null,
    @SerialName("groups")
    val groups: Group? = null
){
    fun toDomain(): GroupSchedule? {
        // If either required value is null, the result is null rather than a partially filled
        // schedule.
        return if (schedule_id != null && created_at != null){
            // Try the English enum name first, then fall back to the Indonesian day name
            val dayNameEnum = if (day_name!=null){
                try {
                    // valueOf only accepts an exact constant name, so the text is uppercased
                    // first; text that still matches no constant throws and falls through to the
                    // catch.
                    DayName.valueOf(day_name.uppercase())
                }catch (e:IllegalArgumentException){
                    // Whatever fromIndonesian returns becomes dayName. When day_name is null,
                    // neither lookup runs.
                    DayName.fromIndonesian(day_name)
                }

            }else null
            // The groups field is passed through as group.
            GroupSchedule(
                id = id,
                scheduleId = schedule_id,
                dayName = dayNameEnum,
                startTime = start_time,
                endTime = end_time,
                duration = duration,
                ownerId = owner_id,
                timeLabel = time_label,
                createdAt = created_at,
                updatedAt = updated_at,
                isRecurring = is_recurring,
                recurrencePattern = recurrence_pattern,
                isActive = is_active,
                recurrenceEndDate = recurrence_end_date,
                group = groups
            )
        }else null
    }
}
