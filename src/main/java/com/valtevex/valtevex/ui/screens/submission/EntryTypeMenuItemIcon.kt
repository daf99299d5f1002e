package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * Leading icon for one entry type menu row, 16.dp, smaller than the 18.dp icon on the button.
 */
class EntryTypeMenuItemIcon(
    private val icon: ImageVector
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        if (p1.shouldExecute(p2 and 3 != 2, p2 and 1)) {
            // Start and end trace calls must stay paired on the same path, and both check the
            // tracing flag.
            if (isTraceInProgress()) {
                traceEventStart(
                    1060060027,
                    p2,
                    -1,
                    "com.valtevex.valtevex.ui.screens.submission.EntryTypeDropdownButton.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SubmissionEditorBottomSheet.kt:794)"
                )
            }
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            p1.skipToGroupEnd()
        }
    }
}
