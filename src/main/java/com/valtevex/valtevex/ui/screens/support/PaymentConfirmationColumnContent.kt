/*
 * Lays out the donation confirmation form: a header with a close button, a summary card for the
 * chosen DonationOption, a message field, an anonymity switch and two action buttons. The text
 * field and switch write straight into the caller's MutableState objects, so the caller owns the
 * form values and this class keeps no state of its own. Pressing Lanjutkan reads both states at
 * that moment and hands them to onConfirm. Batal and the close button only call onDismiss and
 * leave the entered values untouched.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.DonationOption
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonSize
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexTextField

/**
 * Kolom utama yang berisi seluruh elemen konfirmasi.
 */
class PaymentConfirmationColumnContent(
    private val onDismiss: () -> Unit,
    private val option: DonationOption,
    private val messageState: MutableState<String>,
    private val isAnonymousState: MutableState<Boolean>,
    private val onConfirm: (String, Boolean) -> Unit
) {
    /**
     * Invoked as PaymentConfirmationColumnContent(...)() inside a composable. A new instance on
     * each recomposition loses nothing, since all form state lives in the passed-in MutableStates.
     */
    @Composable
    operator fun invoke() {
        // spacedBy(20.dp) puts 20dp between each pair of direct children, so the sections need no
        // padding of their own.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Header
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Konfirmasi Dukungan",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
                // Closing from the header calls the same onDismiss as Batal, so both exits behave
                // alike.
                ValtevexCloseButton(onClick = onDismiss)
            }

            Divider(color = MaterialTheme.colorScheme.outlineVariant)

            // Selected option summary
            ValtevexCard(
                colors = CardDefaults.cardColors(containerColor = Color(0xFFE91E63).copy(alpha = 0.08f)),
                border = BorderStroke(1.dp, Color(0xFFE91E63).copy(alpha = 0.2f))
            ) {
                // One fixed colour fills the summary at 8% alpha and outlines it at 20% alpha;
                // PaymentOptionDetails renders the option inside.
                PaymentOptionDetails(option = option)()
            }

            // Message input
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = "Pesan (Opsional)",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.labelLarge
                )
                // Each edit is written back to messageState, and the field displays
                // messageState.value, so what is shown always matches what the caller holds.
                ValtevexTextField(
                    value = messageState.value,
                    onValueChange = { messageState.value = it },
                    label = "Pesan",
                    placeholder = "Tulis pesan dukungan Anda...",
                    maxLines = 3
                )
            }

            // Anonymous switch
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the label column all the width the switch does not need. This
                // keeps the switch at the row's end and lets long labels wrap.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Dukungan Anonim",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Text(
                        text = "Nama Anda tidak akan ditampilkan",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // Toggling writes isAnonymousState directly; nothing is sent until Lanjutkan is
                // pressed.
                Switch(
                    checked = isAnonymousState.value,
                    onCheckedChange = { isAnonymousState.value = it }
                )
            }

            Divider(color = MaterialTheme.colorScheme.outlineVariant)

            // Action buttons
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons take weight(1f), so they split the row evenly after the 12dp gap: a
                // 300dp row gives 144dp each.
                ValtevexButton(
                    text = "Batal",
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                    style = ValtevexButtonStyle.OUTLINED,
                    size = ValtevexButtonSize.MEDIUM
                )
                // Reads the message and the anonymity flag at click time, so the latest edits are
                // passed on. An empty message is passed as an empty string and is not checked
                // here.
                ValtevexButton(
                    text = "Lanjutkan",
                    onClick = { onConfirm(messageState.value, isAnonymousState.value) },
                    modifier = Modifier.weight(1f),
                    style = ValtevexButtonStyle.PRIMARY,
                    size = ValtevexButtonSize.MEDIUM,
                )
            }
        }
    }
}
