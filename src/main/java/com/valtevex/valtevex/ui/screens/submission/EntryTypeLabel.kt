package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight

/**
 * Label for the entry type dropdown button. A null selection means nothing has been picked yet.
 */
class EntryTypeLabel(
    private val selectedItem: Triple<String, ImageVector, Color>?
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        if (p1.shouldExecute(p2 and 3 != 2, p2 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1598462851,
                    p2,
                    -1,
                    "com.valtevex.valtevex.ui.screens.submission.EntryTypeDropdownButton.<anonymous>.<anonymous> (SubmissionEditorBottomSheet.kt:743)"
                )
            }
            // With no selection the placeholder "Pilih Jenis" is shown. Otherwise the first
            // element of the triple is shown.
            Text(
                text = selectedItem?.first ?: "Pilih Jenis",
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.labelLarge
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            p1.skipToGroupEnd()
        }
    }
}
