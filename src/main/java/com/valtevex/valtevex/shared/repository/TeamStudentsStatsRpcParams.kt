package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/*
 * Request parameters for the team students stats RPC used by
 * MemorizationRepositoryImpl.getTeamStudentsStats.
 *
 * groupId is required; year and month are optional and left out of
 * the payload when null.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getTeamStudentsStats.RpcParams")
data class TeamStudentsStatsRpcParams(
    @SerialName("p_team_id")
    val groupId: String,

    @SerialName("p_year")
    val year: Int? = null,

    @SerialName("p_month")
    val month: Int? = null
) {
    /**
     * This uses the same RpcParams label as the trend params, so in logs only the missing
     * periodType tells the two requests apart.
     */
    override fun toString(): String =
        "RpcParams(groupId=$groupId, year=$year, month=$month)"
}
