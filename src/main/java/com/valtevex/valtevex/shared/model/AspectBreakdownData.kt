/*
 * Serializable count with per-key integer details, which default to an empty map when absent.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class AspectBreakdownData(val count: Int, val details: Map<String, Int> = emptyMap())
