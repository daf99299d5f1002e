/*
 * Four activity states, each serialized under a string equal to its constant name.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Activity status
 */
@Serializable
enum class ActivityStatus {
    /**
     * SerialName fixes the wire string, so renaming the constant keeps serialized values
     * unchanged.
     */
    @SerialName("SUCCESS")
    SUCCESS,
    
    @SerialName("WARNING")
    WARNING,
    
    @SerialName("INFO")
    INFO,
    
    @SerialName("PENDING")
    PENDING
}
