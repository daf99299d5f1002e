package com.valtevex.valtevex.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both IDs are encoded by property name, so renaming either changes the serialized form.
 */
@Serializable
@SerialName("com.valtevex.valtevex.navigation.Destination.MemorizationDetail")
data class MemorizationDetail(val memorizationId: String, val studentId: String) : Destination()
