/*
 * Serializable memorization levels whose wire names match the constant names, each giving
 * Indonesian UI text through two exhaustive when-based properties.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MemorizationStatus {
    @SerialName("JUST_STARTING")
    JUST_STARTING,
    
    @SerialName("BEGINNER")
    BEGINNER,
    
    @SerialName("INTERMEDIATE")
    INTERMEDIATE,
    
    @SerialName("ADVANCED")
    ADVANCED,
    
    @SerialName("HAFIZ")
    HAFIZ;

    /**
     * One self-description sentence per level; the when has no else branch, so a new constant
     * fails compilation until it is added here.
     */
    val description: String
        get() = when (this) {
            JUST_STARTING -> "Saya baru memulai menghafal Al-Qur'an"
            BEGINNER -> "Saya sudah punya hafalan sedikit"
            INTERMEDIATE -> "Saya aktif menghafal"
            ADVANCED -> "Saya sudah punya hafalan banyak"
            HAFIZ -> "Saya sudah khatam 30 juz"
        }

    /**
     * Short label carrying the level's juz range as text only; nothing here parses or checks those
     * ranges.
     */
    val displayName: String
        get() = when (this) {
            JUST_STARTING -> "Baru Mulai"
            BEGINNER -> "Pemula (< 1 Juz)"
            INTERMEDIATE -> "Menengah (1-10 Juz)"
            ADVANCED -> "Mahir (10-30 Juz)"
            HAFIZ -> "Hafiz/Hafizah (30 Juz)"
        }
}
