package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Absence Pattern Data Model
 */
@Serializable
data class AbsencePattern(
    val status: String,
    val count: Int = 0,
    val percentage: Float? = null
)
