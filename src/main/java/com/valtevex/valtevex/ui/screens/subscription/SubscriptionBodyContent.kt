/*
 * Forwards the subscription body's inputs to SubscriptionContent, passing a no-op lambda as its
 * fourth argument and inverting the purchase flag.
 */
package com.valtevex.valtevex.ui.screens.subscription

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.ui.viewmodel.BillingViewModel

@Composable
internal fun SubscriptionBodyContent(
    innerPadding: PaddingValues,
    onNavigateBack: () -> Unit,
    billingViewModel: BillingViewModel,
    isProcessingPurchase: Boolean,
    loadProducts: (Boolean) -> Unit,
    onSubscribe: (String) -> Unit
) {
    // The last argument is !isProcessingPurchase, so it is true only while no purchase is
    // processing; isProcessingPurchase = true passes false.
    SubscriptionContent(
        Modifier.padding(),
        billingViewModel,
        onNavigateBack,
        { },
        onSubscribe,
        !isProcessingPurchase
    )
}
