/*
 * Serializes a group id with optional year, month and semester as call parameters under
 * p_-prefixed keys.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getTeamStudentsStatsByPeriod.RpcParams")
data class RpcParams(
    @SerialName("p_team_id") val groupId: String,
    @SerialName("p_year") val year: Int? = null,
    @SerialName("p_month") val month: Int? = null,
    @SerialName("p_semester") val semester: Int? = null,
)
