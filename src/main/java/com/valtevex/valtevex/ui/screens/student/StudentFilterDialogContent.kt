/*
 * Builds a composable lambda that lists every StudentFilter value, in declaration order, as a
 * full-width row with a radio button and the filter's display name. The selection is not stored
 * here. The radio mark shows the selectedFilter passed in, and a click only reports the filter
 * through onFilterSelected. The caller must update its own state and rebuild this lambda for the
 * mark to move.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Returns the filter dialog content: one selectable row with a radio button per filter
 * @param onFilterSelected: Called with the filter whose row or radio button was clicked
 */
fun studentFilterDialogContent(
    selectedFilter: StudentFilter,
    onFilterSelected: (StudentFilter) -> Unit
): @Composable () -> Unit {
    return {
        Column {
            // values() returns the constants in declaration order, so each new StudentFilter
            // constant adds a row automatically.
            for (filter in StudentFilter.values()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onFilterSelected(filter) }
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The row and the radio button call the same callback, so tapping either one
                    // reports this filter.
                    RadioButton(
                        selected = selectedFilter == filter,
                        onClick = { onFilterSelected(filter) }
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = filter.displayName,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    }
}
