/*
 * Serializable two-value context kind, encoded as lowercase names.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ContextType {
    @SerialName("classroom") CLASSROOM,
    @SerialName("group")     GROUP
}
