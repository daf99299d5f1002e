package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.common.base.Objects
import com.valtevex.valtevex.shared.model.SubmissionType

/**
 * Leading icon for one row of the category dropdown. The category is fixed for each instance.
 */
class CategoryMenuItemIcon(
    private val category: SubmissionType
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // When the low two bits equal 2, the caller reports that nothing changed and the body may
        // be skipped. Bit 0 forces it to run.
        if (p1.shouldExecute(p2 and 3 != 2, p2 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1184629889,
                    p2,
                    -1,
                    "com.valtevex.valtevex.ui.screens.submission.CategoryDropdownButton.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SubmissionEditorBottomSheet.kt:702)"
                )
            }
            Icon(
                imageVector = Objects.icon(category, p1),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the icon drawn by the previous composition.
            p1.skipToGroupEnd()
        }
    }
}
