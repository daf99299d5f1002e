/*
 * Serializable record of a student's rank, identity and number of completed juz.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class StudentJuzCompletionData(
    val rank: Int,
    val studentId: String,
    val name: String,
    val completedJuz: Int
)
