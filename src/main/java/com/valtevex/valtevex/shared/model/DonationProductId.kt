/*
 * Maps store product id strings to enum entries; an unknown id yields null.
 */
package com.valtevex.valtevex.shared.model

enum class DonationProductId(val productId: String) {
    PREMIUM("valtevex_premium");
    
    companion object {
        fun fromProductId(productId: String): DonationProductId? {
            return values().find { it.productId == productId }
        }
    }
}
