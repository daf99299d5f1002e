package com.valtevex.valtevex.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This data object carries no arguments, so only its pinned serial name is encoded.
 */
@Serializable @SerialName("com.valtevex.valtevex.navigation.Destination.ModeSelection") data object ModeSelection : Destination()
