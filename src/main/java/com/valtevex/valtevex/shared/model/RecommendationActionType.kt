/*
 * Lists the kinds of recommendation action, each serialized by its snake_case name.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RecommendationActionType {
    /**
     * JSON uses these SerialName strings, so renaming a constant keeps the wire format.
     */
    @SerialName("record_memorization") RECORD_MEMORIZATION,
    @SerialName("reading_evaluation")  READING_EVALUATION,
    @SerialName("create_assignment")   CREATE_ASSIGNMENT,
    @SerialName("take_attendance")     TAKE_ATTENDANCE,
    @SerialName("contact_parent")      CONTACT_PARENT,
}
