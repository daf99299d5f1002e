/*
 * Serializable request body pairing a student id with a juz number.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateCompletedZiyadahRequest(
    val student_id: String,
    val juz: Int
)
