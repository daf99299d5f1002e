package com.valtevex.valtevex.shared.model

import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CompletedZiyadahDto @OptIn(ExperimentalTime::class) constructor(
    @SerialName("id")
    val id: Long? = null,
    @SerialName("completed_ziyadah_id")
    val completed_ziyadah_id: String,
    @SerialName("student_id")
    val student_id: String,
    @SerialName("juz")
    val juz: Int,
    @SerialName("created_at")
    val created_at: Instant,
    @SerialName("updated_at")
    val updated_at: Instant
) {
    /**
     * Copies each value as is, including a null id.
     */
    fun toDomain() = CompletedZiyadah(
        id = id,
        completedZiyadahId = completed_ziyadah_id,
        studentId = student_id,
        juz = juz,
        createdAt = created_at,
        updatedAt = updated_at
    )
}
