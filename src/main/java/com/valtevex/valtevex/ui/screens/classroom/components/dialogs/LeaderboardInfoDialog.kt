/*
 * Shows the leaderboard ranking explanation as a Material alert dialog, and provides two small
 * layouts for its body. FormulaSection stacks one scoring factor's icon and title, its formula, a
 * note and an example. FairPointItem puts one reason on a single icon-and-text row. The dialog
 * holds no state: the caller decides when it is shown and hides it through onDismiss.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Explains how the attendance leaderboard is ranked: attendance percentage and session coverage.
 */
@Composable
fun LeaderboardInfoDialog(onDismiss: () -> Unit) {
    // A tap outside, a back press and the Mengerti button all call onDismiss. The dialog never
    // hides itself, so the caller must stop composing it in that callback.
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = `LeaderboardInfoDialogSingletons`.infoIcon,
        title = { Text("Cara Perhitungan Peringkat", fontWeight = FontWeight.Bold) },
        text = `LeaderboardInfoDialogSingletons`.content,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Mengerti") } }
    )
}

/**
 * One scoring factor: its title with an icon, the formula, a note and a worked example.
 */
@Composable
fun FormulaSection(icon: ImageVector, title: String, formula: String, note: String, example: String) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // contentDescription is null because the title text next to the icon already names the
            // factor, so accessibility services treat the icon as decorative.
            Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(20.dp))
            Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        }
        Text(formula, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.primary)
        Text(note, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(example, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * One reason why the ranking is fair, with a small leading icon.
 */
@Composable
fun FairPointItem(icon: ImageVector, text: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon is 16dp, smaller than the 20dp icon in FormulaSection, which suits the
        // bodySmall text beside it.
        Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(16.dp))
        Text(text, style = MaterialTheme.typography.bodySmall)
    }
}
