/*
 * Lists the message kinds, each with a lowercase wire name and a display label.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MessageType {
    @SerialName("text") TEXT,
    @SerialName("system") SYSTEM,
    @SerialName("announcement") ANNOUNCEMENT;

    /**
     * The exhaustive when makes any added constant fail to compile until it gets a label.
     */
    val description: String get() = when (this) {
        TEXT -> "Pesan"
        SYSTEM -> "Sistem"
        ANNOUNCEMENT -> "Pengumuman"
    }
}
