/*
 * Holds the arguments for a remote call that aggregates a group's points, encoded with
 * kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Year and month default to null, so a caller can pass only the group id.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getGroupPointsAggregate.RpcParams")
internal data class GroupPointsAggregateRpcParams(
  @SerialName("p_group_id") val groupId: String,
  @SerialName("p_year") val year: Int? = null,
  @SerialName("p_month") val month: Int? = null,
)
