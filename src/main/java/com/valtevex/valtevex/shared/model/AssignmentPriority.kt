package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Prioritas assignment
 * 
 * - HIGH: Prioritas tinggi
 * - MEDIUM: Prioritas sedang
 * - LOW: Prioritas rendah
 */
@Serializable
enum class AssignmentPriority {
    @SerialName("high")
    HIGH,
    
    @SerialName("medium")
    MEDIUM,
    
    @SerialName("low")
    LOW
}
