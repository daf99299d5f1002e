package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

class EntryTypeLeadingIcon(
    private val selectedItem: Triple<String, ImageVector, Color>?
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        if (p1.shouldExecute(p2 and 3 != 2, p2 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1887308960,
                    p2,
                    -1,
                    "com.valtevex.valtevex.ui.screens.submission.EntryTypeDropdownButton.<anonymous>.<anonymous> (SubmissionEditorBottomSheet.kt:750)"
                )
            }
            // The second element of the triple is the icon. A null selection draws nothing.
            val imageVector = selectedItem?.second
            if (imageVector != null) {
                // Each branch opens a group under its own key. Switching between icon and no icon
                // replaces the group instead of reusing its slots.
                p1.startReplaceGroup(-595598198)
                Icon(
                    imageVector = imageVector,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
            } else {
                // An empty group keeps the open and close calls paired on this branch too.
                p1.startReplaceGroup(-595598199)
            }
            // Closes whichever group the branch opened.
            p1.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            p1.skipToGroupEnd()
        }
    }
}
