/*
 * Serializable holder for a single juz number, with no other fields.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.Serializable

@Serializable
data class CompletedZiyadahJuzOnly(
    val juz: Int
)
