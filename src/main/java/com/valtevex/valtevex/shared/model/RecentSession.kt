/*
 * Holds one student's session, decoded from or encoded to snake_case JSON keys through
 * kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Surah name and page number accept JSON null, while the other fields do not.
 */
@Serializable
data class RecentSession(
    @SerialName("session_id")   val sessionId: String,
    @SerialName("student_id")   val studentId: String,
    @SerialName("student_name") val studentName: String,
    @SerialName("session_date") val sessionDate: String,
    @SerialName("surah_name")   val surahName: String?,
    @SerialName("page_number")  val pageNumber: Int?,
    @SerialName("error_count")  val errorCount: Int,
)
