/*
 * Renders one row of an ayah list, with the ayah text right-aligned in a column that takes all
 * leftover width, and a narrow column beside it holding a selection icon above the verse number.
 * The three flags only change styling and hold no state here. isFromCurrentPage enlarges padding,
 * text, icon and spacing and lets the text wrap without limit. disableEditor dims the text and
 * icon and forces the check icon. isSelected affects nothing but which icon is shown.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.quran.Ayah

@Composable
fun AyatListItemContent(
    isFromCurrentPage: Boolean,
    ayah: Ayah,
    disableEditor: Boolean,
    isSelected: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(if (isFromCurrentPage) 16.dp else 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Ayah text
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // Rows from other pages are capped at two lines with an ellipsis, while current-page
            // rows show the whole ayah however long it is.
            Text(
                text = ayah.text,
                style = if (isFromCurrentPage) {
                    MaterialTheme.typography.bodyMedium
                } else {
                    MaterialTheme.typography.bodySmall
                },
                color = when {
                    // Order matters here: disableEditor is tested first, so a disabled row is
                    // dimmed to 0.6 alpha even when it is on the current page. Enabled
                    // current-page rows get full opacity, and the rest get 0.8.
                    disableEditor -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                    isFromCurrentPage -> MaterialTheme.colorScheme.onSurface
                    else -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f)
                },
                textAlign = TextAlign.End,
                maxLines = if (isFromCurrentPage) Int.MAX_VALUE else 2,
                overflow = if (isFromCurrentPage) TextOverflow.Visible else TextOverflow.Ellipsis
            )
        }

        // Selection indicator and verse number
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Selection indicator (checked if selected or if the editor is disabled)
            Icon(
                when {
                    // Both of the first two branches give the same check icon, so the icon is
                    // checked when either flag is true. Only an unselected row in an enabled
                    // editor shows the empty radio circle.
                    isSelected -> Icons.Default.CheckCircle
                    disableEditor -> Icons.Default.CheckCircle
                    else -> Icons.Default.RadioButtonUnchecked
                },
                contentDescription = null,
                modifier = Modifier.size(if (isFromCurrentPage) 20.dp else 18.dp),
                tint = when {
                    // disableEditor again wins over the page flag, so a disabled current-page row
                    // is tinted primary at 0.6 alpha rather than with the error colour.
                    disableEditor -> MaterialTheme.colorScheme.primary.copy(alpha = 0.6f)
                    isFromCurrentPage -> MaterialTheme.colorScheme.error
                    else -> MaterialTheme.colorScheme.secondary
                }
            )

            // Verse number
            Text(
                text = ayah.numberInSurah.toString(),
                style = MaterialTheme.typography.labelSmall,
                color = if (isFromCurrentPage) {
                    // This matches the icon's error tint on current-page rows, but unlike the icon
                    // it ignores disableEditor, so the number keeps the error colour even when the
                    // editor is disabled.
                    MaterialTheme.colorScheme.error
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.8f)
                }
            )
        }
    }
}
