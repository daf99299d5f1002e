package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Every count defaults to 0, so fields missing when decoding read as zero.
 */
@Serializable
data class V2Summary(
    val studentsCount: Int = 0,
    val memorizationsCount: Int = 0,
    val studentAttendancesCount: Int = 0,
    val userAttendancesCount: Int = 0,
    val userSchedulesCount: Int = 0,
    val teamSchedulesCount: Int = 0,
    val completedZiyadahCount: Int = 0,
)
