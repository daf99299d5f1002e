/*
 * Wraps the payment confirmation column in a padded card on the theme background. It passes its
 * callbacks and the caller's two MutableState objects unchanged to
 * PaymentConfirmationColumnContent.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.DonationOption
import com.valtevex.valtevex.ui.components.ValtevexCard

/**
 * Card container yang membungkus konfirmasi pembayaran.
 */
class PaymentConfirmationCardContent(
    private val onDismiss: () -> Unit,
    private val option: DonationOption,
    private val messageState: MutableState<String>,
    private val isAnonymousState: MutableState<Boolean>,
    private val onConfirm: (String, Boolean) -> Unit
) {
    /**
     * Because this is an operator invoke, an instance is rendered by calling it, as in
     * PaymentConfirmationCardContent(...)(), from inside a composable.
     */
    @Composable
    operator fun invoke() {
        // fillMaxHeight(0.85f) followed by wrapContentHeight lets the card take its content's
        // height, up to 85% of the available height; with 800dp available, the cap is 680dp.
        ValtevexCard(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxHeight(0.85f)
                .wrapContentHeight(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background)
        ) {
            PaymentConfirmationColumnContent(
                onDismiss = onDismiss,
                option = option,
                messageState = messageState,
                isAnonymousState = isAnonymousState,
                onConfirm = onConfirm
            )()
        }
    }
}
