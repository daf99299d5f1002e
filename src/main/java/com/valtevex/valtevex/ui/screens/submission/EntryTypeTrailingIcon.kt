package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Arrow at the end of the entry type button that follows the menu's open state.
 */
class EntryTypeTrailingIcon(
    private val expanded: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        if (p1.shouldExecute(p2 and 3 != 2, p2 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    551935231,
                    p2,
                    -1,
                    "com.valtevex.valtevex.ui.screens.submission.EntryTypeDropdownButton.<anonymous>.<anonymous> (SubmissionEditorBottomSheet.kt:759)"
                )
            }
            // Reading expanded.value here ties this icon to that state. Toggling the menu redraws
            // it: the arrow points up while open and down while closed.
            Icon(
                imageVector = if (expanded.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onPrimary,
                modifier = Modifier.size(18.dp)
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the arrow from the previous composition.
            p1.skipToGroupEnd()
        }
    }
}
