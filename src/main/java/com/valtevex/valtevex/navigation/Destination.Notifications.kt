package com.valtevex.valtevex.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The pinned serial name must stay distinct from every other Destination subtype's.
 */
@Serializable @SerialName("com.valtevex.valtevex.navigation.Destination.Notifications") data object Notifications : Destination()
