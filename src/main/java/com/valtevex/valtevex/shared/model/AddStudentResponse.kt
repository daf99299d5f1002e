package com.valtevex.valtevex.shared.model

/**
 * Outcome of add_student_to_parent. success false carries the server's error text; the student
 * fields are set when the link was made.
 */
data class AddStudentResponse(
    val success: Boolean,
    val error: String? = null,
    val studentId: String? = null,
    val studentName: String? = null,
    val isPrimary: Boolean? = null
)
