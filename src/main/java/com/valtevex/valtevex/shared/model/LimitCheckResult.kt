/*
 * Holds a decoded limit-check response in which canCreate or canAdd carries the verdict and every
 * count, maximum and mode is optional, then derives permission and mode flags from those fields.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only reason lacks a default, so decoding fails when the JSON has no reason.
 */
@Serializable
data class LimitCheckResult(
    @SerialName("can_create") val canCreate: Boolean? = null,
    @SerialName("can_add") val canAdd: Boolean? = null,
    @SerialName("reason") val reason: String,
    @SerialName("mode") val mode: String? = null,
    @SerialName("tier") val tier: String? = null,
    @SerialName("current_classrooms") val currentClassrooms: Int? = null,
    @SerialName("current_students") val currentStudents: Int? = null,
    @SerialName("current_students_in_classroom") val currentStudentsInClassroom: Int? = null,
    @SerialName("current_students_total") val currentStudentsTotal: Int? = null,
    @SerialName("max_classrooms") val maxClassrooms: Int? = null,
    @SerialName("max_students") val maxStudents: Int? = null,
    @SerialName("max_students_per_classroom") val maxStudentsPerClassroom: Int? = null,
    @SerialName("max_students_total") val maxStudentsTotal: Int? = null,
    @SerialName("message") val message: String? = null
) {
    /**
     * True when either flag is true; both null yields false.
     */
    val isAllowed: Boolean
        get() = canCreate == true || canAdd == true

    /**
     * Not the inverse of isAllowed: both null makes both properties false, while canCreate true
     * with canAdd false makes both true.
     */
    val isBlocked: Boolean
        get() = canCreate == false || canAdd == false

    /**
     * Case-sensitive exact match; a null or other mode makes this and isGroupMode false.
     */
    val isPersonalMode: Boolean
        get() = mode == "PERSONAL"

    val isGroupMode: Boolean
        get() = mode == "GROUP"
}
