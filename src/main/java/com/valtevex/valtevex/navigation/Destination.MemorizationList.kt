package com.valtevex.valtevex.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is pinned, so moving or renaming this class keeps encodings stable.
 */
@Serializable
@SerialName("com.valtevex.valtevex.navigation.Destination.MemorizationList")
data class MemorizationList(val studentId: String) : Destination()
