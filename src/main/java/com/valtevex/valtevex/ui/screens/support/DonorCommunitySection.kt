/*
 * Lays out a fixed donor-tier list: a title row with an icon, six BadgeTierItem calls, then a
 * closing note. Each call gets an emoji, a tier name, an amount label and a color. The composable
 * takes no parameters and reads no state, so every value shown is hardcoded and it renders the
 * same each time.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * About-screen section "Bergabung dengan Komunitas Pendukung": the donor badge tiers, from the
 * smallest support up.
 */
@Composable
fun DonorCommunitySection() {
  // Children align to the start, so the closing note needs fillMaxWidth plus TextAlign.Center to
  // appear centered across the full width.
  Column(
      modifier = Modifier.fillMaxWidth().padding(20.dp),
      verticalArrangement = Arrangement.spacedBy(16.dp),
      horizontalAlignment = Alignment.Start
  ) {
    // Title
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
      // With a null content description, accessibility services skip this icon and announce only
      // the title text beside it.
      Icon(
          Icons.Rounded.EmojiEvents,
          contentDescription = null,
          tint = Color(0xFFFFD700),
          modifier = Modifier.size(20.dp)
      )
      // The Row's spacedBy(8.dp) sets the gap between the icon and this title.
      Text(
          text = "Bergabung dengan Komunitas Pendukung",
          style = MaterialTheme.typography.titleMedium,
          fontWeight = FontWeight.Bold,
          color = MaterialTheme.colorScheme.onSurface
      )
    }

    // Tier Items
    BadgeTierItem("💚", "Pendukung Valtevex", "< Rp 50K", Color(0xFFE91E63))
    // Amount thresholds are display strings only. Nothing here compares amounts, so reordering or
    // changing a tier means editing both its label and its call position.
    BadgeTierItem("🌙", "Mutasaddiq Valtevex", "≥ Rp 50K", Color(0xFFFF9800))
    BadgeTierItem("🤲", "Munfiq Valtevex", "≥ Rp 100K", Color(0xFF4caf50))
    BadgeTierItem("⭐", "Mukhlis Valtevex", "≥ Rp 250K", Color(0xFF2196f3))
    // This tier's color value is the same one used to tint the title icon.
    BadgeTierItem("🌟", "Muhsin Valtevex", "≥ Rp 500K", Color(0xFFFFD700))
    BadgeTierItem("💎", "Mujahid Valtevex", "≥ Rp 1M", Color(0xFF9c27b0))

    // Info Text
    Text(
        text = "Dapatkan badge eksklusif & update rutin tentang perkembangan Valtevex",
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth()
    )
  }
}
