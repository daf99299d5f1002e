/*
 * compareValues ranks false before true, so negating isMonthly puts monthly products first; two of
 * the same kind return 0.
 */
package com.valtevex.valtevex.ui.screens.subscription

import com.valtevex.valtevex.shared.model.DonationProduct

/**
 * Mengurutkan produk bulanan sebelum produk non-bulanan.
 */
class SubscriptionProductComparator : Comparator<DonationProduct> {
    override fun compare(a: DonationProduct, b: DonationProduct): Int {
        val aIsYearly = !a.isMonthly
        val bIsYearly = !b.isMonthly
        return compareValues(aIsYearly, bIsYearly)
    }
}
