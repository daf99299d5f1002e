/*
 * Lists verification states, each carrying an Indonesian label and description for display.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Being serializable, values encode by constant name, not displayName.
 */
@Serializable
enum class VerificationStatus(val displayName: String, val description: String) {
    PENDING("Menunggu Verifikasi", "Dokumen sedang dalam proses verifikasi"),
    VERIFIED("Terverifikasi", "Profil telah diverifikasi oleh tim Nuravia"),
    REJECTED("Ditolak", "Verifikasi ditolak, silakan perbaiki dokumen"),
    NOT_SUBMITTED("Belum Diajukan", "Belum mengajukan verifikasi")
}
