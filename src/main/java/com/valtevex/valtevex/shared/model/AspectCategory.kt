/*
 * Enumerates eight aspect categories; kotlinx.serialization reads and writes each one by its lower
 * snake_case @SerialName rather than by the constant name.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AspectCategory {
    /**
     * Input naming no listed category fails to decode, because no fallback constant exists.
     */
    @SerialName("makhorijul_huruf") MAKHORIJUL_HURUF,
    @SerialName("sifatul_huruf") SIFATUL_HURUF,
    @SerialName("ahkamul_huruf") AHKAMUL_HURUF,

    @SerialName("ahkamul_mad") AHKAMUL_MAD,
    @SerialName("ahkamul_waqaf") AHKAMUL_WAQAF,
    @SerialName("tamamul_harokat") TAMAMUL_HAROKAT,

    @SerialName("fashohah") FASHOHAH,
    @SerialName("gharibul_quran") GHARIBUL_QURAN
}
