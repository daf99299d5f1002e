/*
 * Serializable record of a student's name and classroom, a point total, and a list of issue
 * strings.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class GroupStudentAttentionData(
    val studentName: String,
    val classroomName: String,
    val totalPoints: Int,
    val issues: List<String>
)
