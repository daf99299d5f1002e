/*
 * Four activity kinds, serialized by kotlinx.serialization under their exact constant names.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Activity type
 */
@Serializable
enum class ActivityType {
    /**
     * The SerialName string, not the identifier, is what encoders write and decoders must match.
     */
    @SerialName("MEMORIZATION")
    MEMORIZATION,
    
    @SerialName("ATTENDANCE")
    ATTENDANCE,
    
    @SerialName("READING")
    READING,
    
    @SerialName("ASSIGNMENT")
    ASSIGNMENT
}
