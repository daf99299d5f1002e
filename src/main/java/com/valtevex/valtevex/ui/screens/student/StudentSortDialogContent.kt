/*
 * Lists every StudentSorter as a radio row, in the enum's declaration order, and reports a tap
 * through onSorterSelected. The checked row is the one equal to the selectedSorter given at
 * construction. The dialog keeps no state of its own, so the mark moves only when the caller
 * builds it again with the new value.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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

class StudentSortDialogContent(
    private val onSorterSelected: (StudentSorter) -> Unit,
    private val selectedSorter: StudentSorter
) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            (StudentSorter.values()).forEach { sorter ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSorterSelected(sorter) }
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The radio and the whole clickable row call the same callback, so tapping
                    // either the label or the button selects that sorter.
                    RadioButton(
                        selected = selectedSorter == sorter,
                        onClick = { onSorterSelected(sorter) }
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = sorter.displayName,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    }
}
