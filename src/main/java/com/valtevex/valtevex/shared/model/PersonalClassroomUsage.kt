/*
 * Serializable personal-mode usage report combining metrics, limits and warnings, where mode
 * defaults to PERSONAL and message may be absent.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class PersonalClassroomUsage(
    val mode: String = "PERSONAL",
    val usage: PersonalUsageMetrics,
    val limits: PersonalLimits,
    val warnings: PersonalWarnings,
    val message: String? = null
)
