/*
 * Serializable student and classroom totals under snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both counts default to 0, so a missing key decodes as zero.
 */
@Serializable
data class GroupCounts(
    @SerialName("total_students") val totalStudents: Int = 0,
    @SerialName("total_classrooms") val totalClassrooms: Int = 0,
)
