package com.valtevex.valtevex.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Singleton destination: data object supplies equality and a readable toString.
 */
@Serializable @SerialName("com.valtevex.valtevex.navigation.Destination.Profile") data object Profile : Destination()
