/*
 * Fixed catalogue of donation tiers, each giving a type key, display name, emoji, whole-number
 * amount and a description of what it funds.
 */
package com.valtevex.valtevex.shared.model

data class DonationOption(
    val type: String,
    val name: String,
    val emoji: String,
    val amount: Int,
    val description: String
) {
    companion object {
        /**
         * Tiers are listed in rising order of amount, from 10000 to 1000000, and each type string
         * is a distinct snake_case key.
         */
        val OPTIONS = listOf(
            DonationOption("kopi", "Kopi", "☕", 10000, "Bantu 1 Ustadz terbantu 1 bulan"),
            DonationOption("nasi_goreng", "Nasi Goreng", "🍳", 50000, "Bantu 10 Santri akses premium 1 bulan"),
            DonationOption("ayam_geprek", "Ayam Geprek", "🍗", 100000, "Bantu 20 Santri akses premium 1 bulan"),
            DonationOption("sate_kambing", "Sate Kambing", "🍢", 250000, "Bantu 50 Santri akses premium 1 bulan"),
            DonationOption("nasi_tumpeng", "Nasi Tumpeng", "🍚", 500000, "Bantu 100 Santri akses premium 1 bulan"),
            DonationOption("kambing_guling", "Kambing Guling", "🐐", 1000000, "Bantu 1 Pesantren gratis 1 bulan")
        )
    }
}
