/*
 * Serializable memorization goals. Each one pairs an Indonesian description with a shorter display
 * label, and its SerialName fixes its serialized form to the constant's name.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MemorizationGoal(val description: String, val displayName: String) {
    /**
     * Because SerialName pins each value, renaming a constant does not change how it is
     * serialized.
     */
    @SerialName("ADD_NEW")
    ADD_NEW("Saya ingin menambah hafalan baru secara rutin", "Tambah Hafalan Baru"),
    @SerialName("BALANCE")
    BALANCE("Tambah baru + jaga yang lama (Direkomendasikan)", "Seimbang Keduanya"),
    @SerialName("REVIEW_ONLY")
    REVIEW_ONLY("Perkuat hafalan yang sudah ada", "Fokus Murojaah Saja"),
    @SerialName("MAINTENANCE")
    MAINTENANCE("Fokus murojaah & menjaga hafalan (Direkomendasikan untuk Hafiz)", "Mode Maintenance"),
    @SerialName("COMPLETE")
    COMPLETE("Selesaikan menghafal Al-Qur'an", "Selesaikan Sisanya")
}
