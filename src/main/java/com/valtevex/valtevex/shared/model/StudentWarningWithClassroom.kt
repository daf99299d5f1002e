/*
 * Pairs one student warning with its classroom's id and name in a single serializable record.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Generates a kotlinx serializer, so WarningType must be serializable too.
 */
@Serializable
data class StudentWarningWithClassroom(
    val studentId: String,
    val studentName: String,
    val classroomId: String,
    val classroomName: String,
    val warningType: WarningType,
    val daysSince: Int,
    val threshold: Int,
    val message: String
)
