/*
 * Passes all three arguments unchanged to PremiumDialog, so both names show the same dialog.
 */
package com.valtevex.valtevex.ui.components.premium

import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.model.PremiumFeature

@Composable
fun UpgradeToPremiumDialog(
    feature: PremiumFeature,
    onDismiss: () -> Unit,
    onUpgrade: () -> Unit,
) {
    PremiumDialog(feature, onDismiss, onUpgrade)
}
