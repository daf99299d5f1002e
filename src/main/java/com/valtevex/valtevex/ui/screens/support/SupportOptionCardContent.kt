/*
 * Renders the inside of one donation option card, stacked in a padded column with 8dp gaps. An
 * optional highlight badge comes first, then the emoji, name and amount row, then an impact line
 * chosen from the option's amount. The isRecommended flag decides both whether the badge shows and
 * which colour the amount uses, so both places stay in step.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.DonationOption

@Composable
internal fun ColumnScope.SupportOptionCardContent(
    isRecommended: Boolean,
    option: DonationOption,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The badge is emitted only for recommended options; when it is absent the column adds no
        // gap for it, so the card is one row shorter.
        if (isRecommended) {
            Surface(
                shape = RoundedCornerShape(4.dp),
                color = Color(0xFFE91E63),
            ) {
                Text(
                    "POPULER",
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                    color = Color.White,
                    fontWeight = FontWeight.ExtraBold,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the emoji and text block take all remaining width of the outer row,
            // so long option names wrap instead of pushing past the card edge.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(option.emoji, style = MaterialTheme.typography.headlineMedium)
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        option.name,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // The amount is shown as "Rp " followed by formatRupiahFull's output;
                    // recommended cards reuse the badge's pink so the price matches the badge.
                    Text(
                        "Rp ${formatRupiahFull(option.amount)}",
                        color = if (isRecommended) Color(0xFFE91E63) else MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has a null content description, so screen readers skip it and only the
            // description text that follows is read.
            Icon(Icons.AutoMirrored.Rounded.TrendingUp, null, Modifier.size(14.dp), tint = MaterialTheme.colorScheme.primary)
            // Impact text picked by the highest amount tier reached
            val description = when {
                // Thresholds are checked from highest to lowest and the first match wins, so
                // reordering them would let a lower tier capture larger amounts. For example,
                // 300_000 fails the 1_000_000 and 500_000 checks and stops at the 250_000 tier.
                // Any amount below 10_000, including zero or a negative value, falls through to
                // the general fallback message.
                option.amount >= 1_000_000 -> "Bantu 1 Pesantren gratis selamanya"
                option.amount >= 500_000 -> "Bantu 100 Santri akses premium 1 bulan"
                option.amount >= 250_000 -> "Bantu 50 Santri akses premium 1 bulan"
                option.amount >= 100_000 -> "Bantu 20 Santri akses premium 1 bulan"
                option.amount >= 50_000 -> "Bantu 10 Santri akses premium 1 bulan"
                option.amount >= 25_000 -> "Bantu 5 Santri akses premium 1 bulan"
                option.amount >= 10_000 -> "Bantu 1 Ustadz terbantu selama 1 bulan"
                else -> "Setiap dukungan sangat berarti"
            }
            Text(
                description,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}
