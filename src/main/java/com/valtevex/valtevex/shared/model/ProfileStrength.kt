/*
 * Lists five serializable profile strength levels, each with a display label, a hex color string
 * and a description.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
enum class ProfileStrength(val displayName: String, val color: String, val description: String) {
    /**
     * Entries are declared strongest first, so a lower ordinal means a stronger profile.
     */
    EXCELLENT("Sangat Baik", "#4CAF50", "Profil lengkap dengan rating tinggi"),
    VERY_GOOD("Baik Sekali", "#8BC34A", "Profil hampir sempurna"),
    GOOD("Baik", "#FFC107", "Profil cukup lengkap"),
    FAIR("Cukup", "#FF9800", "Profil perlu dilengkapi"),
    NEEDS_IMPROVEMENT("Perlu Perbaikan", "#F44336", "Profil belum lengkap")
}
