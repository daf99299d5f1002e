/*
 * Wraps one error string and, when invoked as composable content, draws it as text with 16dp
 * padding in the theme's onErrorContainer color.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Error message text for [ClassroomJoinGroupModal]. */
internal class ClassroomJoinErrorContent(
    private val error: String
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // In Material's color roles, onErrorContainer is the color meant for content drawn over an
        // errorContainer surface.
        Text(
            text = error,
            modifier = Modifier.padding(16.dp),
            color = MaterialTheme.colorScheme.onErrorContainer
        )
    }
}
