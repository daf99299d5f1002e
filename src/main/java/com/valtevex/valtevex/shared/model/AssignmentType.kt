/*
 * Lists assignment kinds, serialized as the lowercase strings ziyadah, murojaah and both.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AssignmentType {
    @SerialName("ziyadah") ZIYADAH,
    @SerialName("murojaah") MUROJAAH,
    @SerialName("both") BOTH
}
