/*
 * Holds three fixed Compose content lambdas for cards on the educator point system onboarding
 * screen. Each one draws a 20dp-padded row with a 32dp icon beside a column holding a bold title
 * and a body line. All text and the icon in a lambda share one "on…Container" colour, so each is
 * meant for a surface of the matching container colour.
 */
package com.valtevex.valtevex.ui.screens.onboarding.educator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BarChart
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Card contents of the educator point system onboarding screen: an icon beside a title and a description.
object ComposableSingletonsEducatorPointSystemScreenKt {
    @JvmField
    val qualityCardContent: @Composable ColumnScope.() -> Unit = {
        Row(Modifier.padding(20.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // A null contentDescription hides the icon from accessibility services, so screen
            // readers get only the two text lines.
            Icon(Icons.Rounded.Star, contentDescription = null, modifier = Modifier.size(32.dp), tint = MaterialTheme.colorScheme.onSecondaryContainer)
            Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                Text(text = "Kualitas Penting", style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSecondaryContainer, fontWeight = FontWeight.Bold)
                Text(text = "Hafalan bagus = poin lebih banyak", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSecondaryContainer)
            }
        }
    }

    /**
     * Uses the tertiary pair, unlike the secondary and primary colours of the other two cards.
     */
    @JvmField
    val exampleCardContent: @Composable ColumnScope.() -> Unit = {
        Row(Modifier.padding(20.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Rounded.BarChart, contentDescription = null, modifier = Modifier.size(32.dp), tint = MaterialTheme.colorScheme.onTertiaryContainer)
            Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                Text(text = "Contoh: Fulan Bulan Ini", style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onTertiaryContainer, fontWeight = FontWeight.Bold)
                // These figures are literal text, not computed. 5×3=15 and 8×2=16 add up to the 31
                // on the last line. The per-page values must stay in step with the 3 and 2 in
                // pointsCardContent if either changes.
                Text(text = "Ziyadah: 5 halaman × 3 poin = 15 poin\nMurojaah: 8 halaman × 2 poin = 16 poin\nKualitas A: 100% bonus = 31 poin", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onTertiaryContainer)
            }
        }
    }

    @JvmField
    val pointsCardContent: @Composable ColumnScope.() -> Unit = {
        Row(Modifier.padding(20.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Rounded.MenuBook, contentDescription = null, modifier = Modifier.size(32.dp), tint = MaterialTheme.colorScheme.onPrimaryContainer)
            Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                Text(text = "Setoran = Poin", style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onPrimaryContainer, fontWeight = FontWeight.Bold)
                // This line states the same per-page point values that the example card multiplies
                // by.
                Text(text = "Ziyadah 3 poin, Murojaah 2 poin", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onPrimaryContainer)
            }
        }
    }
}
