/*
 * Models one classroom schedule entry (timing, day, recurrence settings and an optional embedded
 * classroom) and converts it into a ClassroomScheduleDto with snake_case field names. Conversion
 * copies each field straight across.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Only scheduleId, startTime, endTime and createdAt lack defaults, so every construction must
 * supply them.
 */
@Serializable
data class ClassroomSchedule(
    val id:Int? = null,
    val scheduleId:String,
    val ownerId:String? = null,
    val dayName: DayName? = null,
    val timeLabel:String? = null,
    val startTime: Instant,
    val endTime: Instant,
    val duration:Int? = null,
    val createdAt: Instant,
    val updatedAt: Instant?=null,
    val isRecurring:Boolean = false,
    val recurrencePattern: RecurrencePattern?=null,
    val isActive:Boolean = true,
    val recurrenceEndDate: Instant? = null,

    //Embedded fields
    val classroom: Classroom?=null,

    ){
        /**
         * dayName becomes its enum constant's name in lower case, or stays null when unset; the
         * embedded classroom is not carried into the DTO.
         */
        fun toDto(): ClassroomScheduleDto = ClassroomScheduleDto(
            id = this.id,
            schedule_id = this.scheduleId,
            owner_id = this.ownerId,
            day_name = this.dayName?.name?.lowercase(),
            time_label = this.timeLabel,
            start_time = this.startTime,
            end_time = this.endTime,
            duration = this.duration,
            created_at = this.createdAt,
            updated_at = this.updatedAt,
            is_recurring = this.isRecurring,
            recurrence_pattern = this.recurrencePattern,
            is_active = this.isActive,
            recurrence_end_date = this.recurrenceEndDate

        )

}
