/*
 * Builds the contents of a dropdown menu with one item for each SubmissionType entry. Each item
 * gets a label and an icon from per-category lambdas, and a click handler that reports the chosen
 * category and then closes the menu by setting expanded to false. Only the item equal to
 * selectedCategory gets a trailing indicator. The class is used as a content lambda that receives
 * the column scope, the Composer and an int of change flags.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.valtevex.valtevex.shared.model.SubmissionType

/**
 * expanded is shared mutable state, so writing false here closes the menu for whatever reads this
 * same state instance.
 */
class CategoryMenuContent(
    val onCategoryChanged: (SubmissionType) -> Unit,
    val selectedCategory: SubmissionType,
    val expanded: MutableState<Boolean>
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        p1: ColumnScope,
        p2: Composer,
        p3: Int
    ) {
        // When the composer says the body need not run, the else branch calls skipToGroupEnd,
        // which keeps the items from the previous pass unchanged; trace start and end are paired
        // only inside the executed branch.
        if (p2.shouldExecute(p3 and 0x11 != 16, p3 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -21956301,
                    p3,
                    -1,
                    "com.valtevex.valtevex.ui.screens.submission.CategoryDropdownButton.<anonymous>.<anonymous> (SubmissionEditorBottomSheet.kt:687)"
                )
            }
            // Items follow the declaration order of SubmissionType.entries, and each pass walks
            // the same fixed set, so each remembered slot lines up with the same category every
            // time.
            SubmissionType.entries.forEach { category ->
                val label = rememberComposableLambda(580903998, true, CategoryMenuItemLabel(category))
                // The click handler is kept until the callback or the category changes
                val changed = p2.changed(onCategoryChanged) or p2.changed(category.ordinal)
                // On the first pass rememberedValue returns Composer.Empty, so a handler is always
                // built then; on later passes the stored one is reused unless a key changed.
                var onClick = p2.rememberedValue()
                if (changed || onClick === Composer.Empty) {
                    // The callback runs before the menu is closed.
                    onClick = {
                        onCategoryChanged(category)
                        expanded.value = false
                    }
                    p2.updateRememberedValue(onClick)
                }
                // For example, if selectedCategory is the second entry, only that row receives
                // selectedIndicator, and every other row passes null, so it has no trailing icon.
                DropdownMenuItem(
                    text = label as @Composable () -> Unit,
                    onClick = onClick as () -> Unit,
                    leadingIcon = rememberComposableLambda(
                        1184629889,
                        true,
                        CategoryMenuItemIcon(category)
                    ) as @Composable () -> Unit,
                    trailingIcon = if (selectedCategory == category) selectedIndicator else null
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            p2.skipToGroupEnd()
        }
    }
}
