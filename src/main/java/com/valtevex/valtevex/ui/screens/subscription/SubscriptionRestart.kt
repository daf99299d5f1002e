/*
 * Holds a screen's arguments and, when invoked inside composition, renders SubscriptionScreen for
 * classId 0 or SubscriptionContent for any other id. Either way it receives the same modifier,
 * view model, back and selection callbacks, subscribe callback and enabled flag.
 */
package com.valtevex.valtevex.ui.screens.subscription

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.shared.model.DonationProduct
import com.valtevex.valtevex.ui.viewmodel.BillingViewModel

class SubscriptionRestart(private val classId: Int, private val onBack: () -> Unit, private val modifier: Modifier, private val viewModel: BillingViewModel, private val enabled: Boolean, private val onProductSelected: (DonationProduct) -> Unit, private val onSubscribe: (String) -> Unit) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> SubscriptionScreen(
                modifier = modifier,
                viewModel = viewModel,
                onBack = onBack,
                onProductSelected = onProductSelected,
                onSubscribe = onSubscribe,
                enabled = enabled,
            )

            else -> {
                // ── Content ──────────────────────────────────────────────
                SubscriptionContent(
                    modifier = modifier,
                    viewModel = viewModel,
                    onBack = onBack,
                    onProductSelected = onProductSelected,
                    onSubscribe = onSubscribe,
                    enabled = enabled
                )
            }
        }
    }
}
