/*
 * Keeps the title, icon, color, warning list and per-warning callback for the classroom
 * WarningGroup, and calls WarningGroup again with them when invoked during composition.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.valtevex.valtevex.shared.model.EnhancedStudentWarning
import com.valtevex.valtevex.ui.screens.classroom.components.cards.warnings.WarningGroup

class WarningGroupRecomposeLambda(
    private val title: String,
    private val vector: ImageVector,
    private val color: Color,
    private val list: List<EnhancedStudentWarning>,
    private val function: (EnhancedStudentWarning) -> Unit
) {
    @Composable
    operator fun invoke() {
        // The callback is only passed on: this object never calls it, and any use of it happens
        // inside WarningGroup.
        WarningGroup(title, vector, color, list, function)
    }
}
