/*
 * Serializable report header of plain strings; a missing appName decodes to its default.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class ReportMetadata(
    val title: String,
    val subtitle: String,
    val generatedAt: String,
    val periodLabel: String,
    val appName: String = "Valtevex",
)
