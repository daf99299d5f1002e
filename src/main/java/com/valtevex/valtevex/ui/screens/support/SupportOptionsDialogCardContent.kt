/*
 * Wraps the support-option dialog body in a ValtevexCard that fills the width and up to 85 percent
 * of the available height, then passes both callbacks unchanged to
 * SupportOptionsDialogColumnContent.
 */
package com.valtevex.valtevex.ui.screens.support

import com.valtevex.valtevex.shared.model.DonationOption
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexCard

internal class SupportOptionsDialogCardContent(
    private val onSupportClick: (DonationOption) -> Unit,
    private val onDismiss: () -> Unit
) {
    // Our dialog content
    @Composable
    operator fun invoke() {
        ValtevexCard(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.85f) // Limit height
                .padding(20.dp)
        ) {
            // apply makes the new instance the receiver, which its member-extension invoke needs
            // alongside a ColumnScope receiver.
            SupportOptionsDialogColumnContent(onSupportClick, onDismiss).apply { invoke() }
        }
    }
}
