package com.valtevex.valtevex.ui.screens.support

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Clears [paymentSuccess] after a 3 second delay. */
internal suspend fun clearPaymentSuccessAfterDelay(paymentSuccess: MutableState<Any?>) {
    // Cancellation during the delay skips the reset, leaving the value set.
    delay(3000)
    paymentSuccess.value = null
}
