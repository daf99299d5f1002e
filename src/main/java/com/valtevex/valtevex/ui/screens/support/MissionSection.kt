/*
 * Builds a padded, full-width column that opens with a heading row and then lists three mission
 * points. Each point comes from a MissionPoint call with an icon, a short title and a longer
 * sentence. All children are left-aligned with 16 dp between them.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Accessibility
import androidx.compose.material.icons.rounded.Public
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.VolunteerActivism
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun MissionSection() {
    // Padding comes after fillMaxWidth, so the column still spans the full width and the 20 dp
    // insets its content inside.
    Column(Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Icon and heading both use the theme's primary colour, so they change together with
            // the colour scheme.
            Icon(Icons.Rounded.VolunteerActivism, null, Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
            Text("Misi Kami", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        }
        // Points appear in call order, and the column's 16 dp spacing applies to any point added
        // here.
        MissionPoint(Icons.Rounded.School, "Gratis untuk Rumah Tahfidz Kecil", "Kami tahu banyak rumah tahfidz dan TPA yang tidak memiliki budget untuk software. Valtevex hadir untuk mereka.")
        MissionPoint(Icons.Rounded.Accessibility, "Mudah Digunakan", "Dirancang untuk guru yang tidak tech-savvy. Cukup 5 menit untuk mulai mencatat hafalan.")
        MissionPoint(Icons.Rounded.Public, "Untuk Semua Kalangan", "Dari halaqah kecil di rumah hingga pesantren besar, Valtevex siap membantu.")
    }
}
