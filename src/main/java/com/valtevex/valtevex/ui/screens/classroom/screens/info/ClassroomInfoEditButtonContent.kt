/*
 * Renders a glass-style edit icon button that asks the view model to open the edit modal.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.info

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

class ClassroomInfoEditButtonContent(private val viewModel: ClassroomDetailViewModel) {
    @Composable
    fun RowScope.Content() {
        // remember keyed on the view model keeps the same click lambda across recompositions. A
        // new lambda is created only when the view model instance changes.
        ValtevexIconButton(
            icon = Icons.Rounded.Edit,
            onClick = remember(viewModel) { { viewModel.showEditModal() } },
            isGlass = true
        )
    }
}
