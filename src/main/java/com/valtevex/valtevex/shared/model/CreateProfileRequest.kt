/*
 * A kotlinx.serialization data class holding the values of a profile creation request, with
 * reminder time and juz range fields allowed to be null.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Because the last three properties have defaults, decoding accepts input that omits them and
 * leaves them null.
 */
@Serializable
data class CreateProfileRequest(
    val initialStatus: MemorizationStatus,
    val mainGoal: MemorizationGoal,
    val dailyTargetLines: Int,
    val reviewMethod: ReviewMethod,
    val reminderTime: String?,
    val reminderEnabled: Boolean,
    val currentJuz: Int,
    val currentPage: Int,
    
    // Optional fields
    val memorizedJuzRangeFrom: Int? = null,
    val memorizedJuzRangeTo: Int? = null,
    val additionalJuzList: List<Int>? = null
)
