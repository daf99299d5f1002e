/*
 * Holds the enum of content kinds that a premium gate can cover and the alert that asks the user
 * to upgrade. PremiumDialog keeps no state of its own, so the caller decides when it is shown and
 * must stop showing it from onDismiss or onUpgrade.
 */
package com.valtevex.valtevex.ui.components.premium

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.PremiumFeature

/**
 * Which kind of content a premium gate covers.
 */
enum class PremiumContentType {
    GENERIC,
    STATS_CARD,
    PROGRESS_CARD
}

/**
 * Tells the user that [feature] needs Premium and lists the benefits; "Upgrade" calls
 * [onUpgrade], "Nanti Saja" dismisses.
 */
@Composable
fun PremiumDialog(
    feature: PremiumFeature,
    onDismiss: () -> Unit,
    onUpgrade: () -> Unit
) {
    // A back press or a tap outside calls onDismiss, the same as "Nanti Saja". The upgrade button
    // only calls onUpgrade and does not close the dialog itself.
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = { Icon(Icons.Rounded.Lock, contentDescription = null, tint = MaterialTheme.colorScheme.primary) },
        title = { Text("Fitur Premium") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    "Fitur ini tersedia untuk pengguna Premium.",
                    style = MaterialTheme.typography.bodyMedium
                )
                // Each entry of defaultPremiumBenefits becomes one PremiumBenefitItem, in list
                // order and 8 dp apart.
                defaultPremiumBenefits.forEach { PremiumBenefitItem(it) }
            }
        },
        confirmButton = {
            Button(onClick = onUpgrade) { Text("Upgrade ke Premium") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // The muted onSurfaceVariant color leaves the primary upgrade button as the
                // stronger choice.
                Text(
                    "Nanti Saja",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    )
}
