/*
 * Holds the arguments for a remote call that fetches a group's quality overview, encoded with
 * kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The encoded keys are the p_-prefixed serial names, not the Kotlin property names.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getGroupQualityOverview.RpcParams")
internal data class GroupQualityOverviewRpcParams(
  @SerialName("p_group_id") val groupId: String,
  @SerialName("p_year") val year: Int? = null,
  @SerialName("p_month") val month: Int? = null,
)
