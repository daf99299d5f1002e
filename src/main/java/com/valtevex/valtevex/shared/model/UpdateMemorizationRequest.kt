/*
 * Carries an update request whose six fields are all optional strings.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input that omits any of these keys.
 */
@Serializable
data class UpdateMemorizationRequest(
    val category: String? = null,
    val submission_entry: String? = null,
    val field: String? = null,
    val value: String? = null,
    val reciting_score: String? = null,
    val memorizing_score: String? = null
)
