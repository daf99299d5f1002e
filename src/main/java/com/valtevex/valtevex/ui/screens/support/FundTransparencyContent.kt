/*
 * Builds a padded panel showing how support money is split: a titled header, three allocation rows
 * and a tinted closing note. FundAllocationItem draws each row from an icon, a label, a
 * whole-number share and a theme color. The closing note comes from the shared supportRewardNote
 * lambda, placed inside a Surface.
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
import androidx.compose.material.icons.rounded.Build
import androidx.compose.material.icons.rounded.Cloud
import androidx.compose.material.icons.rounded.Code
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.Visibility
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

/**
 * The ColumnScope receiver is never read in the body, so the unused-receiver warning is
 * suppressed. The receiver still means this can only be called inside a Column.
 */
@kotlin.Suppress("UnusedReceiverParameter")
@Composable
fun ColumnScope.FundTransparencyContent() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The icon is decorative: a null contentDescription lets accessibility services skip
            // it and announce only the title.
            Icon(
                imageVector = Icons.Rounded.Visibility,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Text(
                text = "Transparansi Penggunaan Dana",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface
            )
        }
        // The three shares are 70, 20 and 10, which add up to 100, so changing one means adjusting
        // the others. Each row uses a different scheme color: primary, secondary or tertiary.
        FundAllocationItem(
            Icons.Rounded.Code,
            "Pengembangan Fitur",
            70,
            MaterialTheme.colorScheme.primary
        )
        FundAllocationItem(
            Icons.Rounded.Cloud,
            "Server & Infrastruktur",
            20,
            MaterialTheme.colorScheme.secondary
        )
        FundAllocationItem(
            Icons.Rounded.Build,
            "Maintenance & Support",
            10,
            MaterialTheme.colorScheme.tertiary
        )
        // The background is the note's own color at 10% alpha, so the full-strength icon and text
        // stand out against a faint tint.
        Surface(
            color = Color(0xFF4CAF50).copy(alpha = 0.1f),
            shape = RoundedCornerShape(8.dp)
        ) {
            // supportRewardNote is a composable lambda value, so it is invoked like a function.
            supportRewardNote()
        }
    }
}

// Green row with a heart icon thanking supporters.
internal val supportRewardNote: @Composable () -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tint is hard-coded rather than taken from the color scheme, so it does not follow
        // theme changes.
        Icon(Icons.Rounded.Favorite, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color(0xFF4CAF50))
        Text(
            "Setiap santri yang terbantu = Pahala jariyah untuk Anda",
            color = Color(0xFF4CAF50),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
