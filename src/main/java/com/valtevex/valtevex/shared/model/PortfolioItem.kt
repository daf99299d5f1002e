/*
 * Describes one serializable portfolio entry, categorized by PortfolioType.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * url and thumbnailUrl may be absent in input; createdAt maps to created_at.
 */
@Serializable
data class PortfolioItem(
    val id: String,
    val title: String,
    val description: String,
    val type: PortfolioType,
    val url: String = "",
    val thumbnailUrl: String = "",
    @SerialName("created_at") val createdAt: Instant
)
