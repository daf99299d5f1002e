package com.valtevex.valtevex.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * groupName is nullable, so this route can be built and encoded without a name.
 */
@Serializable
@SerialName("com.valtevex.valtevex.navigation.Destination.GroupThresholdSettings")
data class GroupThresholdSettings(
    val groupId: String,
    val groupName: String?
) : Destination()
