/*
 * Defines the two user roles as a serializable enum, each carrying an Indonesian display name and
 * description.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
enum class UserMode(val displayName: String, val description: String) {
    EDUCATOR(
        displayName = "Pengajar",
        description = "Rancang materi, kelola tugas, pantau hafalan serta perkembangan santri"
    ),
    PARENT(
        displayName = "Orang Tua",
        description = "Pantau perkembangan hafalan anak, lihat tugas, dan ikuti progres belajar"
    );

    companion object {
        fun fromString(value: String?): UserMode? {
            // Matches on the constant name ignoring case, so "parent" yields PARENT, while null or
            // an unknown string returns null.
            return entries.find { it.name.equals(value, ignoreCase = true) }
        }
    }
}
