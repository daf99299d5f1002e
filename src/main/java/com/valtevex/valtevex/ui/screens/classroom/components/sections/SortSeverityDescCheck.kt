/*
 * Draws an 18dp rounded check icon only while the ui state's warning sort order is SEVERITY_DESC,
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
import com.valtevex.valtevex.shared.model.WarningSortBy
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState

@Composable
internal fun SortSeverityDescCheck(uiState: State<ClassroomDetailUiState>) {
    // Only an exact SEVERITY_DESC match shows the icon, and reading uiState.value during
    // composition makes it recompose whenever the sort order changes.
    if (uiState.value.warningSortBy == WarningSortBy.SEVERITY_DESC) Icon(
        imageVector = Icons.Rounded.Check,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
}
