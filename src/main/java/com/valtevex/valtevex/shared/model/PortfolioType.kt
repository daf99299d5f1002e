/*
 * Lists portfolio categories, each with a display label and emoji icon.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PortfolioType(val displayName: String, val icon: String) {
    /**
     * Serialized as the lowercase SerialName, so renaming a constant leaves the stored form
     * unchanged.
     */
    @SerialName("video") VIDEO("Video Mengajar", "🎥"),
    @SerialName("audio") AUDIO("Rekaman Tilawah", "🎵"),
    @SerialName("certificate") CERTIFICATE("Sertifikat", "📜"),
    @SerialName("testimonial") TESTIMONIAL("Testimoni Siswa", "💬"),
    @SerialName("achievement") ACHIEVEMENT("Prestasi", "🏆"),
    @SerialName("article") ARTICLE("Artikel/Tulisan", "📝")
}
