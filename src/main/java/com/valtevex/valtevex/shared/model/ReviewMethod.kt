/*
 * Lists the review scheduling modes, each serialized under its own constant name, and gives each
 * an Indonesian label and description through exhaustive when expressions.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ReviewMethod {
    @SerialName("SMART_AI")
    SMART_AI,

    @SerialName("FIXED")
    FIXED,

    @SerialName("RANDOM")
    RANDOM,

    @SerialName("MANUAL")
    MANUAL;

    /**
     * Computed on every access rather than stored; a new constant fails to compile until it gets a
     * label here.
     */
    val displayName: String
        get() = when (this) {
            SMART_AI -> "Murojaah Pintar (AI)"
            FIXED -> "Jadwal Tetap"
            RANDOM -> "Murojaah Acak"
            MANUAL -> "Pilih Manual"
        }

    val description: String
        get() = when (this) {
            // Only SMART_AI's text marks itself as the recommended option.
            SMART_AI -> "Kami akan jadwalkan murojaah berdasarkan spaced repetition & performa Anda (Direkomendasikan)"
            FIXED -> "Murojaah berurutan (Juz 1, 2, 3...) dengan rotasi tetap"
            RANDOM -> "Kejutkan saya dengan halaman acak setiap hari"
            MANUAL -> "Saya akan pilih sendiri apa yang mau dimurojaah"
        }
}
