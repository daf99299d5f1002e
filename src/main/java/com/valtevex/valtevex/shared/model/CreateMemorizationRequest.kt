/*
 * Holds the fields of a request to create a memorization record for a student, serialized with
 * kotlinx.serialization under snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, memorization_id, student_id and category must be present or decoding fails, while
 * the other fields may be left out and then become null.
 */
@Serializable
data class CreateMemorizationRequest(
    @SerialName("memorization_id")
    val memorization_id: String,
    @SerialName("student_id")
    val student_id: String,
    @SerialName("category")
    val category: String,
    @SerialName("submission_entry")
    val submission_entry: String? = null,
    @SerialName("field")
    val field: String? = null,
    @SerialName("value")
    val value: String? = null,
    @SerialName("reciting_score")
    val reciting_score: String? = null,
    @SerialName("memorizing_score")
    val memorizing_score: String? = null,
    @SerialName("information")
    val information: String? = null
)
