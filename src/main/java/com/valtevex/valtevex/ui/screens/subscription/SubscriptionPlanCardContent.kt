/*
 * Lays out the body of one plan card: a text column on the left with period name, price, optional
 * struck-through original price, billing period, free-trial line and limited-offer badge, and a
 * radio button on the right. It only reads the DonationProduct and decides which optional rows to
 * emit. Selection is owned by the caller: isSelected drives the radio button and onSelect runs
 * from its click.
 */
package com.valtevex.valtevex.ui.screens.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CardGiftcard
import androidx.compose.material.icons.rounded.LocalOffer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.DonationProduct

// ── Konten dalam Plan Card: Header + Harga + Badge free trial/promosi + Radio ─

@Composable
fun ColumnScope.SubscriptionPlanCardContent(
    isSelected: Boolean,
    onSelect: () -> Unit,
    product: DonationProduct
) {
    // SpaceBetween and the weighted column push the radio button to the far right, and Top
    // alignment keeps it level with the title instead of centred on a tall column.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the column all width left after the radio button, so long text wraps
        // instead of pushing the button off the card.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            val planPeriodName = product.planPeriodName
            Text(
                text = planPeriodName,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )

            // Bottom alignment makes the large price and the smaller original price share a bottom
            // edge.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                Text(
                    text = product.price,
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold
                )

                // The old price needs both hasPromotion and a non-null originalPrice. A promotion
                // without an original price shows only the current price plus the badge below.
                if (product.hasPromotion) {
                    product.originalPrice?.let { originalPrice ->
                        Text(
                            text = originalPrice,
                            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
                            textDecoration = TextDecoration.LineThrough,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }

            val billingPeriodDisplay = product.billingPeriodDisplay
            // An empty string emits no child, so spacedBy adds no extra 8dp gap for it.
            if (billingPeriodDisplay.isNotEmpty()) {
                Text(
                    text = billingPeriodDisplay,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // Free Trial info (dari freeTrialDisplay di DonationProduct)
            val freeTrial = product.freeTrialDisplay
            // The null check both skips a missing text and smart-casts freeTrial to String for
            // Text.
            if (product.hasFreeTrial && freeTrial != null) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With a null contentDescription the icon is left out of accessibility output;
                    // the adjacent text carries the meaning.
                    Icon(
                        imageVector = Icons.Rounded.CardGiftcard,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.tertiary
                    )
                    Text(
                        text = freeTrial,
                        color = MaterialTheme.colorScheme.tertiary,
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }

            // Promosi Terbatas badge
            if (product.hasPromotion) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Rounded.LocalOffer,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.error
                    )
                    Text(
                        text = "Penawaran terbatas",
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }

        // The radio button is this block's only click target; any wider click handling has to live
        // in the caller.
        RadioButton(
            selected = isSelected,
            onClick = onSelect,
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colorScheme.primary
            )
        )
    }
}
