package com.valtevex.valtevex.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class Destination {
    @Serializable
    data object About : Destination()
}
