package com.valtevex.valtevex.shared.model

/**
 * Response containing students needing attention.
 */
@kotlinx.serialization.Serializable
data class StudentsNeedingAttention(
    val students: List<StudentNeedingAttention>,
    @kotlinx.serialization.SerialName("total_students")
    val totalStudents: Int,
    @kotlinx.serialization.SerialName("students_with_data")
    val studentsWithData: Int = 0,
) {
    /**
     * Students who have data but are not in the attention list.
     */
    val healthyStudents: Int
        get() = studentsWithData - students.size

    /**
     * Students with no data at all.
     */
    val studentsWithoutData: Int
        get() = totalStudents - studentsWithData
}
