/*
 * Points totals and averages for one period, read from snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PointsTrendData(
    val period: String,
    @SerialName("period_detail")
    val periodDetail: Int? = null,
    @SerialName("total_points")
    val totalPoints: Int,
    @SerialName("average_points")
    val averagePoints: Int
)
