package com.valtevex.valtevex.navigation

import kotlinx.serialization.Serializable

/**
 * This argument-free object's serial name follows its package and class name.
 */
@Serializable
data object Login : Destination()
