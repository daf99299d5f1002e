/*
 * Shows the current classroom and lets the user pick another from a dropdown menu. The open or
 * closed state lives here, while the selection is owned by the caller, who receives each choice
 * through onSelect and passes it back as selected.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom

/**
 * A one-line classroom picker: a button showing [selected] (a null entry reads [allLabel], or
 * "Semua Kelas") that opens a menu of [items]. Opening the menu hands the classrooms it lists to
 * [onItemsShown]; a [readOnly] one stays closed.
 */
@Composable
fun ValtevexCompactDropdown(
    selected: Classroom?,
    onSelect: (Classroom?) -> Unit,
    items: List<Classroom?>,
    allLabel: String?,
    icon: ImageVector?,
    onItemsShown: (List<Classroom>) -> Unit,
    readOnly: Boolean
) {
    // Held with remember, so it resets to closed when the composable leaves the composition.
    var expanded by remember { mutableStateOf(false) }
    // Falls back in order: the classroom's name, then allLabel, then "Semua Kelas". The fallback
    // text therefore applies to the null entry and to an empty allLabel being absent.
    val label = { classroom: Classroom? -> classroom?.name ?: allLabel ?: "Semua Kelas" }
    Box {
        // The items handed to onItemsShown drop null entries, e.g. [null, A, B] gives [A, B],
        // while the menu still lists the null entry as the "all" choice.
        OutlinedButton(
            onClick = { if (!readOnly) { expanded = true; onItemsShown(items.filterNotNull()) } },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                icon?.let {
                    Icon(it, contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(8.dp))
                }
                // weight(1f) gives the label the leftover width, so the arrow stays at the right
                // end and long names are ellipsized.
                Text(label(selected), maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                Icon(Icons.Rounded.ArrowDropDown, contentDescription = null)
            }
        }
        // Tapping outside closes the menu without calling onSelect.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Each entry calls onSelect first and then closes the menu; a null entry selects null.
            items.forEach { item ->
                DropdownMenuItem(text = { Text(label(item)) }, onClick = { onSelect(item); expanded = false })
            }
        }
    }
}
