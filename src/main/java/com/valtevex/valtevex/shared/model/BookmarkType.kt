/*
 * Two bookmark kinds, serialized as the lowercase names start and end.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BookmarkType {
    @SerialName("start") START,
    @SerialName("end") END
}
