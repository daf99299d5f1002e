package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import com.valtevex.valtevex.shared.model.AspectCategory
import com.valtevex.valtevex.shared.model.getDisplayName

/**
 * Menu opened at the pending mark: one item per aspect (the mark is confirmed with that aspect and
 * no detail or note), an end bookmark item, and a delete item when showDelete is set. Dismissing
 * the menu drops the pending mark.
 */
@Composable
fun MarkTypeDropdown(
    position: Offset,
    pageSize: IntSize,
    showDelete: Boolean,
    onDelete: () -> Unit,
    onAddBookmark: () -> Unit,
    selectedAspect: AspectCategory?,
    onAspectSelect: (AspectCategory, String?, String?) -> Unit,
    onDismiss: () -> Unit
) {
    val density = LocalDensity.current
    // The anchor sits at the pending mark, clamped to the page.
    Box(
        modifier = Modifier.offset(
            x = with(density) { position.x.coerceIn(0f, pageSize.width.toFloat()).toDp() },
            y = with(density) { position.y.coerceIn(0f, pageSize.height.toFloat()).toDp() }
        )
    ) {
        DropdownMenu(expanded = true, onDismissRequest = onDismiss) {
            AspectCategory.entries.forEach { aspect ->
                DropdownMenuItem(
                    text = {
                        Text(
                            aspect.getDisplayName(),
                            color = if (aspect == selectedAspect) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
                        )
                    },
                    onClick = { onAspectSelect(aspect, null, null) }
                )
            }
            HorizontalDivider()
            DropdownMenuItem(text = { Text("Bookmark") }, onClick = onAddBookmark)
            if (showDelete) {
                DropdownMenuItem(text = { Text("Hapus", color = MaterialTheme.colorScheme.error) }, onClick = onDelete)
            }
        }
    }
}
