/*
 * Draws an 18dp rounded check icon only while grouped warnings are switched on in the ui state,
 * and emits nothing otherwise.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState

@Composable
internal fun GroupedOnCheck(uiState: State<ClassroomDetailUiState>) {
    // Reading uiState.value during composition makes the icon appear or vanish as
    // showGroupedWarnings flips, and the null description keeps it decorative.
    if (uiState.value.showGroupedWarnings) Icon(
        imageVector = Icons.Rounded.Check,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
}
