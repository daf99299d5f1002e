package com.valtevex.valtevex.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Changing this serial name stops routes encoded under the old one from decoding.
 */
@Serializable
@SerialName("com.valtevex.valtevex.navigation.Destination.GroupTargetSettings")
data class GroupTargetSettings(
    val groupId: String,
    val currentTarget: Int
) : Destination()
