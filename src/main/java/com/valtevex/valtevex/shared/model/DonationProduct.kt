/*
 * Holds one store subscription offer and derives display values from its raw micros amounts and
 * period codes. Amounts in micros are divided by one million for whole units. Current and original
 * amounts are compared to detect a promotion and its percentage. Period codes are turned into
 * Indonesian labels for the billing period and any free trial.
 */
package com.valtevex.valtevex.shared.model

data class DonationProduct(
    val productId: DonationProductId,
    val basePlanId: String,
    val offerId: String?,
    val name: String,
    val description: String,
    val price: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
    val originalPrice: String?,
    val originalPriceAmountMicros: Long?,
    val billingPeriod: String?, // "P1M" = monthly, "P1Y" = yearly
    val freeTrialPeriod: String?, // "P14D" = 14 days, "P7D" = 7 days, "P3M" = 3 months, dll
) {
    // Helper properties
    val hasPromotion: Boolean get() = offerId != null && originalPriceAmountMicros != null && originalPriceAmountMicros > priceAmountMicros
    val isMonthly: Boolean get() = basePlanId.contains("monthly") || billingPeriod == "P1M"
    val isYearly: Boolean get() = basePlanId.contains("yearly") || billingPeriod == "P1Y"
    /**
     * Integer division drops the fraction: 15_500_000_000 micros gives 15500, and 1_500_000 gives
     * 1.
     */
    val amountInRupiah: Int get() = (priceAmountMicros / 1_000_000).toInt()
    val originalAmountInRupiah: Int? get() = originalPriceAmountMicros?.let { (it / 1_000_000).toInt() }
    
    // Free trial helper
    val hasFreeTrial: Boolean get() = freeTrialPeriod != null
    val freeTrialDisplay: String? get() = freeTrialPeriod?.let { period ->
        println("\ud83d\udd0d Parsing freeTrialPeriod: '$period'") // Debug log
        
        when {
            // matches needs the whole string to fit, so P14D passes but P14DX does not; substring
            // then strips the leading P and the trailing unit letter, leaving 14.
            period.matches(Regex("P\\d+D")) -> {
                // Format: P7D, P14D, etc (days)
                val daysStr = period.substring(1, period.length - 1)
                // Digit runs too long for an Int fall back to 0, which yields a zero-length label.
                val days = daysStr.toIntOrNull() ?: 0
                when (days) {
                    1 -> "Gratis 1 hari pertama"
                    7 -> "Gratis 7 hari pertama"
                    14 -> "Gratis 14 hari pertama"
                    30 -> "Gratis 30 hari pertama"
                    else -> "Gratis $days hari pertama"
                }
            }
            period.matches(Regex("P\\d+W")) -> {
                // Format: P1W, P2W, etc (weeks)
                val weeksStr = period.substring(1, period.length - 1)
                val weeks = weeksStr.toIntOrNull() ?: 0
                when (weeks) {
                    1 -> "Gratis 1 minggu pertama"
                    2 -> "Gratis 2 minggu pertama"
                    else -> "Gratis $weeks minggu pertama"
                }
            }
            period.matches(Regex("P\\d+M")) -> {
                // Format: P1M, P3M, P6M, etc (months)
                val monthsStr = period.substring(1, period.length - 1)
                val months = monthsStr.toIntOrNull() ?: 0
                when (months) {
                    1 -> "Gratis 1 bulan pertama"
                    3 -> "Gratis 3 bulan pertama"
                    6 -> "Gratis 6 bulan pertama"
                    else -> "Gratis $months bulan pertama"
                }
            }
            period.matches(Regex("P\\d+Y")) -> {
                // Format: P1Y, P2Y, etc (years)
                val yearsStr = period.substring(1, period.length - 1)
                val years = yearsStr.toIntOrNull() ?: 0
                when (years) {
                    1 -> "Gratis 1 tahun pertama"
                    else -> "Gratis $years tahun pertama"
                }
            }
            else -> {
                // Any code outside the four single-unit day, week, month and year patterns, such
                // as P1D2W, lands here.
                println("\u26a0\ufe0f Unknown freeTrialPeriod format: '$period'")
                "Gratis trial" // Generic fallback
            }
        }
    }
    
    /**
     * Worked example: original 100_000_000 and price 75_000_000 micros give 25_000_000 /
     * 100_000_000 * 100 = 25; toInt truncates, so 33.3 becomes 33.
     */
    val discountPercentage: Int? get() {
        return if (!hasPromotion || originalPriceAmountMicros == null) null
        else ((originalPriceAmountMicros - priceAmountMicros).toDouble() / originalPriceAmountMicros.toDouble() * 100).toInt()
    }
    
    /**
     * Monthly is tested first, so a plan matching both checks shows the monthly label; an empty
     * string means neither matched.
     */
    val billingPeriodDisplay: String get() = when {
        isMonthly -> "per bulan"
        isYearly -> "per tahun"
        else -> ""
    }
    
    val planPeriodName: String get() = when {
        isMonthly -> "Bulanan"
        isYearly -> "Tahunan"
        else -> "Premium"
    }
}
