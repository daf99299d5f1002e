/*
 * Lays out the body of the remove-student confirmation: a question that names the child by
 * displayName, followed by a rounded, half-transparent panel with a fixed note.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.ParentStudent

@Composable
fun ParentDashboardRemoveStudentContent(student: ParentStudent) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // displayName is inserted between escaped quotation marks, and onSurfaceVariant gives the
        // question a softer colour than the default text colour.
        Text(
            text = "Apakah Anda yakin ingin menghapus \"${student.displayName}\" dari daftar pantauan?",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // Alpha 0.5f halves the surfaceVariant colour's opacity so the background behind the panel
        // shows through; the 12 dp gap above the panel comes from the Column's spacedBy.
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
        ) {
            ComposableSingletonsParentDashboardKt.removeStudentNote()
        }
    }
}
