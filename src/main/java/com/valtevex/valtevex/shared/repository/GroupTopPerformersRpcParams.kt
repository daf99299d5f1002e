/*
 * Holds a group id, an optional year and month, and a row limit, each encoded under the p_ name
 * its SerialName gives.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getGroupTopPerformers.RpcParams")
internal data class GroupTopPerformersRpcParams(
    @SerialName("p_group_id")
    val groupId: String,
    @SerialName("p_year")
    val year: Int? = null,
    @SerialName("p_month")
    val month: Int? = null,
    @SerialName("p_limit")
    val limit: Int = 10,
)
