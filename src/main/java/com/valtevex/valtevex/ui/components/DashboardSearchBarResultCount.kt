/*
 * Renders the result-count label as an item in a lazy list, reading only the size of the list it
 * was given.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public class DashboardSearchBarResultCount(private val deduplicatedResults: ArrayList<*>) {
    @Composable
    public operator fun LazyItemScope.invoke() {
        // The label is the list size followed by a fixed Indonesian suffix, so an empty list shows
        // 0 with the same wording.
        val text = "${deduplicatedResults.size} hasil ditemukan"
        // The colour and style come from the current MaterialTheme, so the label follows the
        // active theme.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
