package com.valtevex.valtevex.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name keeps the encoded type tag fixed even if this class moves.
 */
@Serializable
@SerialName("com.valtevex.valtevex.navigation.Destination.GroupSchedule")
data class GroupSchedule(val groupId: String) : Destination()
