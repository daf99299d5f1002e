/*
 * Enumerates target units; serialization uses the lowercase SerialName strings rather than the
 * constant names.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Target types
@Serializable
enum class TargetType {
    @SerialName("pages") PAGES,
    @SerialName("ayat") AYAT,
    @SerialName("juz") JUZ,
    @SerialName("surah") SURAH
}
