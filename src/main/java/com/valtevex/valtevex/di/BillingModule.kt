package com.valtevex.valtevex.di

import com.valtevex.valtevex.billing.MidtransBillingManager
import com.valtevex.valtevex.shared.model.DonationProduct
import com.valtevex.valtevex.shared.model.DonationProductId
import com.valtevex.valtevex.ui.viewmodel.AndroidBillingViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Billing Module — Midtrans billing (payments go through the backend PaymentService) with its two
 * static products, and the billing view model.
 */
val billingModule = module {
    single {
        MidtransBillingManager(androidContext(), get()).apply {
            println("\uD83D\uDCB3 MidtransBillingManager: Initializing...")
            customerName = ""
            customerEmail = ""
            groupId = ""
            // The long amount is the displayed rupiah price times one million; the yearly plan shows
            // 228,000 (12 × 19,000) as the full price.
            val products = listOf(
                DonationProduct(
                    DonationProductId.PREMIUM, "valtevex-premium-monthly", null, "Valtevex Premium - Bulanan",
                    "Akses fitur premium selama 1 bulan", "Rp 19.000", 19000000000L, "IDR", null, null, "P1M",
                    null
                ),
                DonationProduct(
                    DonationProductId.PREMIUM, "valtevex-premium-yearly", null, "Valtevex Premium - Tahunan",
                    "Akses fitur premium selama 1 tahun (hemat 13%)", "Rp 199.000", 199000000000L, "IDR",
                    "Rp 228.000", 228000000000L, "P1Y", null
                )
            )
            _products.value = products
            println("\u2705 MidtransBillingManager: Set up ${products.size} static products")
            println("\u2705 MidtransBillingManager: Ready with ${_products.value.size} products")
        }
    }
    factory { AndroidBillingViewModel(get(), get()) }
}
