/*
 * Holds one month's figures as a serializable record, mapping snake_case JSON keys to Kotlin
 * property names.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only semester has a default, so input without it still decodes, giving null.
 */
@Serializable
data class MonthlyBreakdown(
    val month: Int,
    @SerialName("month_name") val monthName: String,
    val points: Float,
    val ziyadah: Int,
    @SerialName("murojaah_page") val murojaahPage: Int,
    @SerialName("murojaah_juz") val murojaahJuz: Int,
    val semester: Int? = null
)
