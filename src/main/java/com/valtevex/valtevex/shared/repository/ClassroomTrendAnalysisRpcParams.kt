/*
 * Holds the four arguments of a classroom trend analysis call, each serialized under a p_-prefixed
 * key instead of its Kotlin property name.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so every caller must supply the period type and semester as well as the
 * classroom and year.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getClassroomTrendAnalysis.RpcParams")
internal data class ClassroomTrendAnalysisRpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
    @SerialName("p_year") val year: Int,
    @SerialName("p_period_type") val periodType: String,
    @SerialName("p_semester") val semester: Int,
)
