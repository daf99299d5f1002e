/*
 * Subscription billing cycle with a lenient parser from text.
 */
package com.valtevex.valtevex.shared.model

/**
 * Billing cycle for subscription
 */
enum class BillingCycle {
    MONTHLY,
    YEARLY;

    companion object {
        fun fromString(value: String?): BillingCycle? {
            // Case-insensitive match; null or unknown text such as "weekly" yields null rather
            // than throwing.
            return when (value?.uppercase()) {
                "MONTHLY" -> MONTHLY
                "YEARLY" -> YEARLY
                else -> null
            }
        }
    }
}
