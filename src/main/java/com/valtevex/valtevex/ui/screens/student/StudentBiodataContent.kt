/*
 * Renders a student's biodata card: a header with an optional edit button, then rows for name,
 * KSID, gender and address. The name, gender and address rows go through BiodataField. The KSID
 * row is built inline so it can carry a copy button. A null field shows "-". Copying writes the
 * KSID to the given ClipboardManager and then calls onKsidCopied, so the caller decides how to
 * confirm it. The edit button appears only when canEdit is true and forwards its click to
 * onEditClick.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Female
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Male
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.StudentDetailData

@Composable
internal fun ColumnScope.StudentBiodataContent(
    student: StudentDetailData,
    canEdit: Boolean,
    onEditClick: () -> Unit,
    clipboardManager: ClipboardManager,
    onKsidCopied: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween pushes the edit button to the right edge. When canEdit is false, the title
        // group is the only child and sits at the start.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Rounded.Person, null, Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
                Text("Biodata", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            }
            if (canEdit) IconButton(onClick = onEditClick) { Icon(Icons.Rounded.Edit, "Edit Student", Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary) }
        }
        HorizontalDivider(Modifier)
        // Only null becomes "-". An empty name is shown as empty text.
        BiodataField(label = "Nama Lengkap", value = student.name ?: "-", icon = Icons.Rounded.Person)
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            Text("KSID", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the icon and text all the width left over, so the 40dp copy
                // button stays pinned at the end even with a long KSID.
                Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Rounded.Badge, null, Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
                    Text(student.ksid ?: "-", style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium)
                }
                val ksid = student.ksid?.takeIf { it.isNotBlank() }
                // remember keyed on clipboardManager, ksid and onKsidCopied keeps one lambda
                // instance across recompositions until any of the three changes. The text is set
                // before the callback runs, so the callback sees the clipboard already filled.
                if (ksid != null) IconButton(modifier = Modifier.size(40.dp), onClick = remember(clipboardManager, ksid, onKsidCopied) { { clipboardManager.setText(AnnotatedString(ksid)); onKsidCopied() } }) {
                    Icon(Icons.Default.ContentCopy, "Copy KSID", Modifier.size(20.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f))
                }
            }
        }
        HorizontalDivider(Modifier)
        // Lowercasing makes the match case-insensitive: "MALE" and "Laki-Laki" both map to
        // "Laki-laki". Null stays null and falls to the else branch.
        val g = student.gender?.lowercase()
        // The icon is Male only for the two male spellings. Every other value, including null and
        // unrecognised text shown as "-", gets the Female icon.
        BiodataField("Jenis Kelamin", when (g) { "laki-laki", "male" -> "Laki-laki"; "perempuan", "female" -> "Perempuan"; else -> "-" }, if (g in listOf("laki-laki", "male")) Icons.Rounded.Male else Icons.Rounded.Female)
        BiodataField("Alamat", student.address ?: "-", Icons.Rounded.Home)
    }
}

/** One labelled biodata row: the label above, then the icon and the value, as the KSID row. */
@Composable
internal fun BiodataField(label: String, value: String, icon: ImageVector, modifier: Modifier = Modifier) {
    // The caller's modifier applies only to the outer column. Every call in this file uses the
    // default Modifier.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
            Text(value, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium)
        }
    }
}
