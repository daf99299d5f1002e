/*
 * Holds one classroom's reading summary, mapped to snake_case JSON keys through
 * kotlinx.serialization; only the classroom id is required.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to the defaults, so counts read as zero and the optional fields as null; the
 * average is stored as given, not computed from the counts.
 */
@Serializable
data class ClassroomReadingSummary(
    @SerialName("classroom_id")             val classroomId:               String,
    @SerialName("classroom_name")           val classroomName:             String? = null,
    @SerialName("total_students")           val totalStudents:             Int = 0,
    @SerialName("total_sessions")           val totalSessions:             Int = 0,
    @SerialName("students_evaluated")       val studentsEvaluated:         Int = 0,
    @SerialName("average_sessions_per_student") val averageSessionsPerStudent: Double? = null,
    @SerialName("common_errors")            val commonErrors:              List<CommonError>? = null,
    @SerialName("recent_sessions")          val recentSessions:            List<RecentSession>? = null,
)
