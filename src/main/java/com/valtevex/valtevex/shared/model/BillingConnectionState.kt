/*
 * Sealed billing connection states: three singleton objects without data, and Error, the only one
 * carrying a message.
 */
package com.valtevex.valtevex.shared.model

/**
 * Billing connection state
 */
sealed class BillingConnectionState {
    object Connected : BillingConnectionState()
    object Disconnected : BillingConnectionState()
    object Connecting : BillingConnectionState()
    data class Error(val message: String) : BillingConnectionState()
}
