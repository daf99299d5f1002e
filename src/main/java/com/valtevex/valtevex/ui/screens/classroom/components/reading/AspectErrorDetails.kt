/*
 * Renders the error breakdown of reading evaluations: an expandable row for each aspect with a
 * proportion bar, one row for each subcategory under it, and a dialog explaining a subcategory.
 * Subcategory keys are turned into names and explanations through
 * ErrorDetailTemplates.getDetailById; when no template matches, the raw key is used instead. Each
 * aspect row keeps its own expanded state. A chosen subcategory is passed up through
 * onSubcategoryClick, so the caller decides when to show ErrorDetailDialog.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.reading

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.domain.model.ErrorDetailTemplates

/** The name a reading-error subcategory is shown by: its template's name, else the key itself. */
fun errorSubcategoryName(key: String): String = ErrorDetailTemplates.getDetailById(key)?.subcategory ?: key

/**
 * One reading aspect: its error count and share of [totalCount] as a bar in [color]. A tap opens
 * its subcategories (the most frequent first); tapping one passes its key to [onSubcategoryClick].
 */
@Composable
fun AspectErrorItemWithDetails(
    title: String,
    errorCount: Int,
    totalCount: Int,
    color: Color,
    subcategories: Map<String, Int>,
    onSubcategoryClick: (String) -> Unit
) {
    // The row starts collapsed. The state belongs to this item alone, so the parent cannot open or
    // close it.
    var expanded by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Clicking is disabled when there are no subcategories, so a row with nothing to reveal
        // neither toggles nor shows the arrow icon.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = subcategories.isNotEmpty()) { expanded = !expanded }
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(title, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
            Text("$errorCount", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
            if (subcategories.isNotEmpty()) {
                Icon(if (expanded) Icons.Rounded.KeyboardArrowUp else Icons.Rounded.KeyboardArrowDown, contentDescription = null)
            }
        }
        // The bar shows errorCount divided by totalCount; for example, 6 of 24 fills a quarter of
        // it. When totalCount is 0 the bar is 0 instead of a float division by zero, which would
        // give NaN or Infinity.
        LinearProgressIndicator(
            progress = { if (totalCount > 0) errorCount.toFloat() / totalCount else 0f },
            modifier = Modifier.fillMaxWidth(),
            color = color
        )
        if (expanded) {
            // Subcategories are listed by count, highest first. sortedByDescending is stable, so
            // equal counts keep the map's order; for example, {a=2, b=5, c=2} lists b, a, c.
            subcategories.entries.sortedByDescending { it.value }.forEach { (key, count) ->
                ErrorDetailItem(key, count) { onSubcategoryClick(key) }
            }
        }
    }
}

/** One subcategory of an aspect with its error count; a tap opens its explanation. */
@Composable
fun ErrorDetailItem(subcategory: String, count: Int, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(start = 12.dp, top = 6.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(errorSubcategoryName(subcategory), style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
        // A count of 3 is shown as "3x".
        Text("${count}x", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Icon(Icons.Rounded.ChevronRight, contentDescription = null)
    }
}

/**
 * The explanation of the reading error [title] (a subcategory key): description, examples and
 * tips from the error templates, or a note when the templates hold none.
 */
@Composable
fun ErrorDetailDialog(title: String, onDismiss: () -> Unit) {
    // The template is looked up again on each recomposition. When it is null, the raw key becomes
    // the title and a "no explanation yet" note replaces the body.
    val detail = ErrorDetailTemplates.getDetailById(title)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { if (detail != null) ErrorDetailSubcategoryText(detail)() else Text(title, fontWeight = FontWeight.Bold) },
        text = {
            if (detail != null) ErrorDetailBody(detail)()
            else Text("Belum ada penjelasan untuk kesalahan ini.", style = MaterialTheme.typography.bodyMedium)
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Tutup") } }
    )
}
