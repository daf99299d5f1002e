package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserScheduleDto(
    @SerialName("id")
    val id: Long? = null,
    @SerialName("schedule_id")
    val schedule_id: String,
    @SerialName("day_name")
    val day_name: String? = null,
    @SerialName("start_time")
    val start_time: Instant? = null,
    @SerialName("end_time")
    val end_time: Instant? = null,
    @SerialName("duration")
    val duration: Long? = null,
    @SerialName("owner_id")
    val owner_id: String? = null,
    @SerialName("time_label")
    val time_label: String? = null,
    @SerialName("belongs_to")
    val belongs_to: String? = null,
    @SerialName("created_at")
    val created_at: Instant,
    @SerialName("updated_at")
    val updated_at: Instant? = null,
    @SerialName("user")
    val user: User? = null,
    @SerialName("classroom")
    val classroom: Classroom? = null
) {
    /**
     * Null day_name stays null and never reaches parsing.
     */
    fun toDomain(): UserSchedule {
        return UserSchedule(
            id = id,
            scheduleId = schedule_id,
            // Accepts English enum names, falling back to Indonesian day names
            dayName = day_name?.let {
                try { 
                    // Kotlin's uppercase() ignores the device locale, so "friday" becomes FRIDAY
                    // and matches that constant wherever the app runs.
                    DayName.valueOf(it.uppercase()) 
                } catch (e: IllegalArgumentException) { 
                    // Reached only when valueOf throws, meaning the uppercased text is not a
                    // DayName constant name.
                    DayName.fromIndonesian(it)
                }
            },
            startTime = start_time,
            endTime = end_time,
            duration = duration,
            ownerId = owner_id,
            timeLabel = time_label,
            belongsTo = belongs_to,
            createdAt = created_at,
            updatedAt = updated_at,
            user = user,
            classroom = classroom
        )
    }
}
