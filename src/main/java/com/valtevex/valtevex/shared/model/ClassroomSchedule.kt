package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Only scheduleId, startTime, endTime and createdAt are required; every other field has a default.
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
         * The day becomes its lowercase enum constant name, null staying null. The embedded
         * classroom is not copied, so the DTO never carries it.
         */
        fun toDto(): ClassroomScheduleDto = ClassroomScheduleDto(
            id = this.id,
            scheduleId = this.scheduleId,
            ownerId = this.ownerId,
            dayName = this.dayName?.name?.lowercase(),
            timeLabel = this.timeLabel,
            startTime = this.startTime,
            endTime = this.endTime,
            duration = this.duration,
            createdAt = this.createdAt,
            updatedAt = this.updatedAt,
            isRecurring = this.isRecurring,
            recurrencePattern = this.recurrencePattern,
            isActive = this.isActive,
            recurrenceEndDate = this.recurrenceEndDate

        )

}
