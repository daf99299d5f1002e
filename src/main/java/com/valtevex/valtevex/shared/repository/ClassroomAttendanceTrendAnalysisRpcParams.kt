/*
 * Holds four serializable arguments, with each property encoded under its p_-prefixed name rather
 * than its Kotlin name.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so all four must be supplied.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getClassroomAttendanceTrendAnalysis.RpcParams")
data class ClassroomAttendanceTrendAnalysisRpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
    @SerialName("p_year") val year: Int,
    @SerialName("p_period_type") val periodType: String,
    @SerialName("p_semester") val semester: Int,
)
