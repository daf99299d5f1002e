package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

@Serializable
data class MemorizationLogDto(
    @SerialName("id")
    val id: Long? = null,
    @SerialName("student_id")
    val student_id: String? = null,
    @SerialName("year")
    val year: Int? = null,
    @SerialName("month")
    val month: Int? = null,
    @SerialName("total_ziyadah")
    val total_ziyadah: Int = 0,
    @SerialName("total_murojaah_page")
    val total_murojaah_page: Int = 0,
    @SerialName("total_murojaah_juz")
    val total_murojaah_juz: Int = 0,
    @SerialName("updated_at")
    val updated_at: Instant? = null,
    @SerialName("student")
    val student: Student? = null,
) {
    /**
     * Absent ids, dates and student stay null in the domain object, while the three totals fall
     * back to 0, so callers never see null counts.
     */
    fun toDomain() = MemorizationLog(
        id = id,
        studentId = student_id,
        year = year,
        month = month,
        totalZiyadah = total_ziyadah,
        totalMurojaahPage = total_murojaah_page,
        totalMurojaahJuz = total_murojaah_juz,
        updatedAt = updated_at,
        student = student,
    )
}
