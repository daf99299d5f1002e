/*
 * Holds the student selection dialog's fixed title, list label and school icon as shared
 * composable lambdas in one object, so each is built once and reused by every caller.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object `ComposableSingletons$StudentSelectionDialogKt` {
    @JvmField
    val titleText: @Composable () -> Unit = {
            Text("Pilih Siswa", fontWeight = FontWeight.Companion.Bold, style =
                MaterialTheme.typography.titleLarge)
          }

    @JvmField
    val studentListLabel: @Composable () -> Unit = {
            Text(
                "Daftar Siswa",
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
          }

    /**
     * Delegates to the invoke operator of StudentSelectionDialogSchoolIcon.
     */
    @JvmField
    val schoolIcon: @Composable () -> Unit = {
            StudentSelectionDialogSchoolIcon()
          }
}
