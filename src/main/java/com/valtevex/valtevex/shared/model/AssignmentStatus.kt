/*
 * Lists the states an assignment can take; each value is serialized to and from the lowercase
 * string in its SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Assignment status
 */
@Serializable
enum class AssignmentStatus {
    @SerialName("active")
    ACTIVE,
    
    @SerialName("completed")
    COMPLETED,
    
    @SerialName("overdue")
    OVERDUE,
    
    @SerialName("cancelled")
    CANCELLED
}
