/*
 * Serializable request body holding one optional juz number, which decodes as null when the key is
 * absent.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateCompletedZiyadahRequest(
    val juz: Int? = null
)
