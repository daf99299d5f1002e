package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/*
 * Request parameters for the team points trend RPC used by
 * MemorizationRepositoryImpl.getTeamPointsTrend.
 *
 * groupId and periodType are required; year and month are optional
 * and left out of the payload when null.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getTeamPointsTrend.RpcParams")
data class TeamPointsTrendRpcParams(
    @SerialName("p_team_id")
    val groupId: String,

    @SerialName("p_year")
    val year: Int? = null,

    @SerialName("p_month")
    val month: Int? = null,

    @SerialName("p_period_type")
    val periodType: String
) {
    /**
     * Logs show Kotlin property names, so groupId here is the value sent as p_team_id. The
     * RpcParams label matches the serial name's last segment, not the class name.
     */
    override fun toString(): String =
        "RpcParams(groupId=$groupId, year=$year, month=$month, periodType=$periodType)"
}
