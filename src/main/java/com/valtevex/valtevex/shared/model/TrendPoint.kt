/*
 * Holds one dated score with its grade, serialized under the date, score and grade JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrendPoint(
    @SerialName("date")
    val date: String,
    @SerialName("score")
    val score: Float,
    @SerialName("grade")
    val grade: String
)
