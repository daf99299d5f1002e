/*
 * Lists the payment channels and turns a stored or received name into one of them.
 */
package com.valtevex.valtevex.shared.model

enum class PaymentMethod {
    MIDTRANS,
    XENDIT,
    MANUAL_TRANSFER,
    PLAY_STORE,
    APP_STORE;

    companion object {
        /**
         * Matching ignores case, so "midtrans" gives MIDTRANS. Null or any unknown name returns
         * null instead of throwing.
         */
        fun fromString(value: String?): PaymentMethod? = when(value?.uppercase()) {
            "MIDTRANS"        -> MIDTRANS
            "XENDIT"          -> XENDIT
            "MANUAL_TRANSFER" -> MANUAL_TRANSFER
            "PLAY_STORE"      -> PLAY_STORE
            "APP_STORE"       -> APP_STORE
            else              -> null
        }
    }
}
