package com.valtevex.valtevex.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Initialization : Destination()
