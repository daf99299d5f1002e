/*
 * Adds a heading, a checklist of five fixed text items and a card holding StandardMinimum to a
 * caller's Column. Each checklist item is a green check icon beside its text. As a ColumnScope
 * extension, its children flow straight into the surrounding column, so the caller's arrangement
 * and padding also shape the spacing between these blocks.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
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

@Composable
fun ColumnScope.SantriLevelASection() {
    Text(
        text = "Santri Level A layak untuk:",
        style = MaterialTheme.typography.bodyMedium,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(bottom = 8.dp)
    )

    val items = listOf(
        "Menjadi guru tahsin/tahfidz",
        "Imam shalat berjamaah",
        "Qari' di acara resmi",
        "Mengoreksi bacaan orang lain",
        "Memberikan ijazah (jika punya sanad)"
    )

    // Each item gets its own full-width row with 4.dp vertical padding, so neighbouring rows sit
    // 8.dp apart. Top alignment keeps the icon beside the first line when long text wraps.
    items.forEach { item ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The icon has no content description and a fixed color literal instead of a theme
            // color, so its tint stays the same under any color scheme.
            Icon(
                imageVector = Icons.Rounded.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color(0xFF4CAF50)
            )
            Text(
                text = item,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    Spacer(modifier = Modifier.height(12.dp))

    // The tertiaryContainer background pairs with the onTertiaryContainer text colors that
    // StandardMinimum uses.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.tertiaryContainer
    ) {
        StandardMinimum()
    }
}
