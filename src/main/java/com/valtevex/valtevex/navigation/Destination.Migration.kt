package com.valtevex.valtevex.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * userId and email become encoded keys, so rename them with care.
 */
@Serializable
@SerialName("com.valtevex.valtevex.navigation.Destination.Migration")
data class Migration(val userId: String, val email: String) : Destination()
