/*
 * Renders a static, centered column: a decorative icon, a title, a quoted hadith with its
 * attribution, and a tinted pill holding a thanks message. One color value is shared by both
 * icons, the title, the attribution and the pill text. The pill background uses that color at
 * reduced alpha, so changing the color means editing each occurrence. The composable takes no
 * parameters and reads only MaterialTheme typography and colors.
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
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** About-screen section "Pahala Jariyah": the hadith on guiding to good, and thanks. */
@Composable
fun IslamicMotivationSection() {
  // CenterHorizontally centers each child as a block, but it does not center the wrapped lines
  // inside a multi-line Text.
  Column(
      modifier = Modifier.fillMaxWidth().padding(20.dp),
      verticalArrangement = Arrangement.spacedBy(12.dp),
      horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // Purely decorative: a null content description keeps accessibility services from announcing
    // it.
    Icon(
        Icons.Rounded.AutoAwesome,
        contentDescription = null,
        tint = Color(0xFF4CAF50),
        modifier = Modifier.size(32.dp)
    )
    Text(
        text = "Pahala Jariyah",
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
        color = Color(0xFF4CAF50)
    )
    // The escaped quotes print literal quotation marks. TextAlign.Center is what centers each
    // wrapped line of this long quote.
    Text(
        text = "\"Barangsiapa yang menunjukkan kepada kebaikan, maka baginya pahala seperti orang yang mengerjakannya\"",
        style = MaterialTheme.typography.bodyMedium,
        fontStyle = FontStyle.Italic,
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Center
    )
    // The attribution shares the title's color, which sets it apart from the quote's onSurface
    // color.
    Text(
        text = "— HR. Muslim",
        style = MaterialTheme.typography.labelMedium,
        fontWeight = FontWeight.Medium,
        color = Color(0xFF4CAF50)
    )
    // The background is the shared color with alpha 0.15f, so the pill reads as a faint tint
    // behind full-strength text.
    Surface(
        shape = RoundedCornerShape(8.dp),
        color = Color(0xFF4CAF50).copy(alpha = 0.15f)
    ) {
      Row(
          modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
          horizontalArrangement = Arrangement.spacedBy(6.dp),
          verticalAlignment = Alignment.CenterVertically
      ) {
        // Unlike the top icon, this one has a content description, so accessibility services read
        // it out.
        Icon(
            Icons.Rounded.AutoAwesome,
            contentDescription = "Sparkles",
            modifier = Modifier.size(16.dp),
            tint = Color(0xFF4CAF50)
        )
        Text(
            text = "Terima Kasih atas Dukungan Anda",
            style = MaterialTheme.typography.labelMedium,
            color = Color(0xFF4CAF50)
        )
      }
    }
  }
}
