/*
 * Lists the template categories, each serialized under a lowercase name through
 * kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TemplateCategory {
    @SerialName("tahfidz")
    TAHFIDZ,

    @SerialName("academic")
    ACADEMIC,

    @SerialName("extracurricular")
    EXTRACURRICULAR,

    @SerialName("custom")
    CUSTOM;

    /**
     * Human-readable label kept separate from the serialized name; three labels are Indonesian, so
     * ACADEMIC serializes as academic but displays as Akademik.
     */
    val displayName: String
        get() = when (this) {
            TAHFIDZ -> "Tahfidz"
            ACADEMIC -> "Akademik"
            EXTRACURRICULAR -> "Ekstrakurikuler"
            CUSTOM -> "Kustom"
        }
}
