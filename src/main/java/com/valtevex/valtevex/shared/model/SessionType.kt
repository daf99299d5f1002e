/*
 * Names three session kinds, each read and written in JSON as its lowercase name.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SessionType {
    @SerialName("tahsin") TAHSIN,
    @SerialName("tilawah") TILAWAH,
    @SerialName("talaqqi") TALAQQI
}
